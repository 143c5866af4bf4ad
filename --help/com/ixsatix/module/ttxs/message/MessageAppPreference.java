package com.ixsatix.module.ttxs.message;

import app.common.storage.KeyValueStore;

public class MessageAppPreference {

    private static final String PREFS_NAME = "com.ixsatix.module.ttxs.message";
    private static final String SILENT_PUSH_KEY = "is_silent_push";

    public static boolean getSilentPush() {
        // Defaults to true: silent push counts as on until setSilentPush stores a value.
        return KeyValueStore.get(PREFS_NAME).getBoolean(SILENT_PUSH_KEY, true);
    }

    public static void setSilentPush(boolean isSilentPush) {
        KeyValueStore.get(PREFS_NAME).putBoolean(SILENT_PUSH_KEY, isSilentPush);
    }
}
