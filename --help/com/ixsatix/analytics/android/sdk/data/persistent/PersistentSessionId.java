package com.ixsatix.analytics.android.sdk.data.persistent;

import android.content.SharedPreferences;

import com.ixsatix.analytics.android.sdk.util.SensorsDataUtils;

/**
 * The app session id, kept in SharedPreferences so that it outlives a restart until it is reset.
 */
public class PersistentSessionId {
    private static final String KEY = "app_session_id";
    private final SharedPreferences preferences;
    private String value;

    public PersistentSessionId(SharedPreferences preferences) {
        this.preferences = preferences;
    }

    public synchronized String get() {
        if (value == null) {
            value = preferences.getString(KEY, null);
            if (value == null) {
                commit(SensorsDataUtils.getSessionId());
            }
        }
        return value;
    }

    public synchronized void commit(String sessionId) {
        value = sessionId;
        preferences.edit().putString(KEY, sessionId).apply();
    }
}
