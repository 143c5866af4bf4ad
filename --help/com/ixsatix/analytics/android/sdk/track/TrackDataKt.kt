@file:JvmName("TrackDataKt")

package com.ixsatix.analytics.android.sdk.track

import app.activity.TopActivityManager
import com.ixsatix.analytics.android.sdk.SensorsDataAutoTrackHelper

internal fun getPageName(): String {
    // Empty when no alive activity; optString also gives empty when "page" is absent.
    val topActivity = TopActivityManager.instance.getTopAliveActivity() ?: return ""
    return SensorsDataAutoTrackHelper.buildPageAndPageName(topActivity).optString("page")
}
