package com.huaban.android.events

/**
 * A board of the signed-in user was created, changed or (deleted true) removed.
 */
data class BoardChangedEvent(val boardId: Long?, val isDelete: Boolean = false)
