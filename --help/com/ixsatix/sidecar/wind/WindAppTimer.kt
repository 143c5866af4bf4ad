package com.ixsatix.sidecar.wind

/**
 * When the app started (ms), set by GDSidecarLaunch first thing; 0 until then. ReportInterceptor
 * reports request times as seconds since this moment.
 */
object WindAppTimer {
    @JvmField
    var APP_START_TIME = 0L
}
