package com.huaban.android.events

/**
 * A collection of the signed-in user was created or changed, or (isDelete) removed; null when several changed.
 */
data class CollectionChangedEvent(val collection: com.huaban.android.common.Models.HBCollection?, val isDelete: Boolean)
