package com.huaban.android.events

/**
 * The signed-in user's job changed to jobId.
 */
data class JobChangedEvent(val jobId: Long)
