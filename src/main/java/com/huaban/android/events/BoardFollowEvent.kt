package com.huaban.android.events

/**
 * The signed-in user followed or unfollowed the board boardId.
 */
data class BoardFollowEvent(val boardId: Long)
