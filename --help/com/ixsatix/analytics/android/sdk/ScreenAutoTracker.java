package com.ixsatix.analytics.android.sdk;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A screen that names itself for page tracking: its url and the properties sent with its page
 * events.
 */
public interface ScreenAutoTracker {
    String getScreenUrl();

    JSONObject getTrackProperties() throws JSONException;
}
