package com.huaban.android.events

/**
 * A pin was liked (changedValue > 0) or unliked.
 */
data class PinLikeChangedEvent(val pinId: Long, val changedValue: Int)
