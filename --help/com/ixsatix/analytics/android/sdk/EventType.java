package com.ixsatix.analytics.android.sdk;

/**
 * Kinds of records that DataCreator builds: wind events, log lines and APM samples.
 */
enum EventType {
    TRACK,
    TRACK_LOG,
    TRACK_APM
}
