// Stand-in for the Umeng analytics SDK (not served): no Umeng server here, so events and pages are written to the log when UMConfigure's log is on.
package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

import com.umeng.commonsdk.UMConfigure;

import java.util.Map;

/**
 * Sends nothing: each call writes an info line to the log only while UMConfigure's log is on,
 * except reportError, which always logs a warning; the page mode only appears in page-start lines.
 */
public class MobclickAgent {
    private static final String TAG = "MobclickAgent";

    public enum PageMode {
        AUTO, MANUAL, LEGACY_AUTO, LEGACY_MANUAL
    }

    private static PageMode pageMode = PageMode.AUTO;

    private static void log(String message) {
        if (UMConfigure.isDebugLog()) {
            Log.i(TAG, message);
        }
    }

    public static void setPageCollectionMode(PageMode mode) {
        pageMode = mode;
    }

    public static void onEvent(Context context, String eventId) {
        log("event " + eventId);
    }

    public static void onEvent(Context context, String eventId, Map<String, String> attributes) {
        log("event " + eventId + " " + attributes);
    }

    public static void onPageStart(String page) {
        log("page start " + page + " (" + pageMode + ")");
    }

    public static void onPageEnd(String page) {
        log("page end " + page);
    }

    public static void onResume(Context context) {
        log("resume " + context.getClass().getName());
    }

    public static void onPause(Context context) {
        log("pause " + context.getClass().getName());
    }

    public static void onError(Context context) {
        log("error reporting on");
    }

    public static void reportError(Context context, Throwable error) {
        Log.w(TAG, "reportError", error);
    }

    public static void onProfileSignIn(String userId) {
        log("sign in " + userId);
    }
}
