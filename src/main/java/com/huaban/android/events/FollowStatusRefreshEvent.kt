package com.huaban.android.events

/**
 * What the user userId follows changed: the profile reloads its counts.
 */
data class FollowStatusRefreshEvent(val userId: Long)
