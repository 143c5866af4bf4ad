package com.ixsatix.module.ttxs.message;

import com.ixsatix.gdstorage.preference.PreferenceStore;

public class MessageAppPreference {

    private static final String PREFS_NAME = "com.ixsatix.module.ttxs.message";
    private static final String SILENT_PUSH_KEY = "is_silent_push";

    public static boolean getSilentPush() {
        // Defaults to true: silent push counts as on until setSilentPush stores a value.
        return PreferenceStore.getInstance(PREFS_NAME).getBoolean(SILENT_PUSH_KEY, true);
    }

    public static void setSilentPush(boolean isSilentPush) {
        PreferenceStore.getInstance(PREFS_NAME).putBoolean(SILENT_PUSH_KEY, isSilentPush);
    }
}
