package com.huaban.android.events

/**
 * Carries the changed pin ID. It is null when posted without one.
 */
data class MyPinChangedEvent(val pinId: Long? = null)
