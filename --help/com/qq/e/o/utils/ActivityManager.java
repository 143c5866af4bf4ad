package com.qq.e.o.utils;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * Follows the ad SDK's own screens (ADActivity reports to it): which is in the foreground, and
 * closing those of an ad type (the "activity_delegate_name" extra).
 */
public class ActivityManager {
    private static final List<Activity> ACTIVITIES = new ArrayList<>();
    private static Activity foreground;

    public static void onCreated(Activity activity) {
        ACTIVITIES.add(activity);
    }

    public static void onResumed(Activity activity) {
        foreground = activity;
    }

    public static void onPaused(Activity activity) {
        if (foreground == activity) {
            foreground = null;
        }
    }

    public static void onDestroyed(Activity activity) {
        ACTIVITIES.remove(activity);
        onPaused(activity);
    }

    public static boolean isActivityForeground(Class<? extends Activity> type) {
        return foreground != null && type.isInstance(foreground);
    }

    public static void removeAllActivities(String adType) {
        for (Activity activity : new ArrayList<>(ACTIVITIES)) {
            if (adType.equals(activity.getIntent().getStringExtra("activity_delegate_name"))) {
                activity.finish();
            }
        }
    }
}
