package com.huaban.android.events

/**
 * The boards or pins of the user userId changed: the profile's lists reload.
 */
data class UserBoardsRefreshEvent(val userId: Long)
