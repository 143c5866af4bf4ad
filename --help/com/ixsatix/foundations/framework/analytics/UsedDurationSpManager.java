package com.ixsatix.foundations.framework.analytics;

import com.ixsatix.shadowinterface.manager.ShadowManager;

/**
 * Values are stored in seconds under the "foundations_used_duration" storage. The duration
 * defaults to 0, and the cap defaults to 1200 when it was never set.
 */
public class UsedDurationSpManager {

    private static final String SP_NAME = "foundations_used_duration";
    private static final String KEY_APP_USED_DURATION = "app_used_duration";
    private static final String KEY_APP_MAX_USED =   "app_max_used";

    public static Long getAppUsedDuration() {
        return ShadowManager.getGDKVStorageBridge().getInstance(SP_NAME).getLong(KEY_APP_USED_DURATION, 0L);
    }

    public static Long getMaxAppUsedDuration() {
        return ShadowManager.getGDKVStorageBridge().getInstance(SP_NAME).getLong(KEY_APP_MAX_USED, 1200L);
    }

    public static void putAppUsedDuration(long secondsDuration) {
        ShadowManager.getGDKVStorageBridge().getInstance(SP_NAME).putLongSync(KEY_APP_USED_DURATION, secondsDuration);
    }

    public static void putMaxAppUsedDuration(long maxUsed) {
        ShadowManager.getGDKVStorageBridge().getInstance(SP_NAME).putLongSync(KEY_APP_MAX_USED, maxUsed);
    }
}
