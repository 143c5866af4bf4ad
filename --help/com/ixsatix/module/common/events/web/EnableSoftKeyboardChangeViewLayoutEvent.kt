package com.ixsatix.module.common.events.web

import com.ixsatix.module.common.events.BaseEvent

/**
 * web层控制键盘弹起后 布局是否可改变
 */
class EnableSoftKeyboardChangeViewLayoutEvent @JvmOverloads constructor(var enable: Boolean = false) : BaseEvent() {
}
