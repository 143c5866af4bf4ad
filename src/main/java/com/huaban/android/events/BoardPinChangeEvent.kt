package com.huaban.android.events

/**
 * The pin pinId of the board boardId was changed or removed.
 */
data class BoardPinChangeEvent(val boardId: Long, val pinId: Long)
