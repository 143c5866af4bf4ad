package com.huaban.android.events

/**
 * The signed-in user followed or unfollowed the explore exploreId.
 */
data class FollowedExploreChangedEvent(val exploreId: Long)
