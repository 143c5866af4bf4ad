package com.huaban.android.events

/**
 * The chat page left the screen; count is how many chats were open.
 */
data class ChatPauseEvent(val count: Int)
