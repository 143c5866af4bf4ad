package com.huaban.android.events

/**
 * The signed-in user followed or unfollowed a user.
 */
class FollowedUserChangedEvent
