package com.ixsatix.foundations.framework.http;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

/**
 * The id of this installation of the app: made once, kept until the app's data is cleared.
 */
public final class HttpDeviceInfo {

    private static final String PREFS = "http_device_info";
    private static final String KEY_INSTALL_ID = "install_id";

    private HttpDeviceInfo() {
    }

    public static synchronized String getInstallId(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String id = prefs.getString(KEY_INSTALL_ID, null);
        if (id == null) {
            id = UUID.randomUUID().toString();
            prefs.edit().putString(KEY_INSTALL_ID, id).apply();
        }
        return id;
    }
}
