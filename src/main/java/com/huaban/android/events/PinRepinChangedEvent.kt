package com.huaban.android.events

/**
 * A pin's repin count changed by changedValue.
 */
data class PinRepinChangedEvent(val pinId: Long?, val changedValue: Int)
