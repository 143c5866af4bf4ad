package com.ixsatix.analytics.android.sdk.track

/**
 * The pageName default is computed at construction from the current top activity.
 */
data class TrackData(
    val eventId: Int,
    val eventName: String,
    val params: MutableMap<String, Any?> = HashMap<String, Any?>(),
    val pageName: String = getPageName(),
)
