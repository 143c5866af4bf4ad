package com.em.ads.utils;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.os.Process;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * View, activity and process helpers of the ad layer.
 */
public class ViewUtils {

    public static boolean isActivityDestroyed(Activity activity) {
        return activity == null || activity.isFinishing() || activity.isDestroyed();
    }

    /** This process's name, "" when unknown. */
    public static String getProcessName(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> infos = am == null ? null : am.getRunningAppProcesses();
        if (infos != null) {
            for (ActivityManager.RunningAppProcessInfo info : infos) {
                if (info.pid == Process.myPid()) {
                    return info.processName;
                }
            }
        }
        return "";
    }

    /** Shows the container an ad was put into. */
    public static void adjustContainer(ViewGroup container) {
        if (container != null) {
            container.setVisibility(View.VISIBLE);
        }
    }

    public static void onAdShown(ViewGroup container) {
        adjustContainer(container);
    }

    public static void processContainer(ViewGroup container) {
        adjustContainer(container);
    }

    public static String toLogString(List<?> list) {
        return list == null ? "null" : "size=" + list.size();
    }

    public static String describeList(List<?> list) {
        return toLogString(list);
    }

    public static String listToString(List<?> list) {
        return String.valueOf(list);
    }
}
