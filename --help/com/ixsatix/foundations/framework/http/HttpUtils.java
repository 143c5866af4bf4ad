package com.ixsatix.foundations.framework.http;

import android.content.Context;
import android.os.Build;

import com.huaban.android.app.BuildConfig;
import com.ixsatix.foundations.sdk.core.BrandUtils;
import com.ixsatix.shadowinterface.manager.ShadowManager;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The user agent and client description that the app's requests and web pages carry.
 */
public final class HttpUtils {

    private HttpUtils() {
    }

    /** The app's part of the user agent: "<app name>/<version>". */
    public static String getUserAgentSuffix(Context context) {
        return ShadowManager.getContainerBridge().getUserAgentAppName() + "/" + BuildConfig.VERSION_NAME;
    }

    /** The system's user agent followed by the app's part. */
    public static String getUserAgent(Context context) {
        String system = System.getProperty("http.agent");
        String suffix = getUserAgentSuffix(context);
        return system == null || system.isEmpty() ? suffix : system + " " + suffix;
    }

    /** The app, its version and the device, as a JSON text. */
    public static String getClientInfo(Context context) {
        JSONObject info = new JSONObject();
        try {
            info.put("app", ShadowManager.getContainerBridge().getAppName());
            info.put("version", BuildConfig.VERSION_NAME);
            info.put("os", "android");
            info.put("osVersion", Build.VERSION.RELEASE);
            info.put("model", Build.MODEL);
            info.put("deviceId", BrandUtils.getDeviceId(context));
        } catch (JSONException ignored) {
        }
        return info.toString();
    }
}
