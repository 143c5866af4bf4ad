package com.huaban.android.events

/**
 * Carries the affected pin ID. It is null when posted without one.
 */
data class BlockOrUnBlockUserSuccessEvent(val pinId: Long? = null)
