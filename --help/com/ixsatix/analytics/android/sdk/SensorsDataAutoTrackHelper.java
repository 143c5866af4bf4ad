package com.ixsatix.analytics.android.sdk;

import android.app.Activity;

import org.json.JSONObject;

public class SensorsDataAutoTrackHelper {

    /**
     * The page of an activity: "page" is its screen url when it tracks itself as a
     * ScreenAutoTracker, else its class name; "page_name" is its title.
     */
    public static JSONObject buildPageAndPageName(Activity activity) {
        JSONObject page = new JSONObject();
        try {
            String url = activity instanceof ScreenAutoTracker ? ((ScreenAutoTracker) activity).getScreenUrl() : null;
            page.put("page", url != null ? url : activity.getClass().getCanonicalName());
            CharSequence title = activity.getTitle();
            if (title != null) {
                page.put("page_name", title.toString());
            }
        } catch (Exception e) {
            SALog.printStackTrace(e);
        }
        return page;
    }
}
