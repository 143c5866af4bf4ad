package com.ixsatix.analytics.android.sdk.track

/**
 * Pairs a TrackData with group and id strings for onExposeTrack.
 */
data class ExposeTrackData(
    val group: String,
    val id: String,
    val trackData: TrackData
)
