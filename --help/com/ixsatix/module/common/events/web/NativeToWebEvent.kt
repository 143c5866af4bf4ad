package com.ixsatix.module.common.events.web

import com.ixsatix.module.common.events.BaseEvent

/**
 * jsonData defaults to null, so the no-argument Java constructor leaves it unset.
 */
class NativeToWebEvent @JvmOverloads constructor(var jsonData: String? = null) : BaseEvent() {

}
