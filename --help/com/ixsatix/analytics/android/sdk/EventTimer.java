package com.ixsatix.analytics.android.sdk;

/**
 * Start time of a timed event.
 */
class EventTimer {
    final long startTime;

    EventTimer(long startTime) {
        this.startTime = startTime;
    }
}
