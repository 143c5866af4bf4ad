package usage;

import com.ixsatix.shadowinterface.manager.ShadowManager;

/**
 * All values live in the "foundations_used_duration" key-value instance and are in seconds.
 */
public abstract class UsageStorage {
    public static Long getAppUsedDuration() {
        return ShadowManager.getGDKVStorageBridge().getInstance("foundations_used_duration").getLong("app_used_duration", 0L);
    }

    public static Long getMaxUsedDuration() {
        // Falls back to 1200 when no maximum is stored.
        return ShadowManager.getGDKVStorageBridge().getInstance("foundations_used_duration").getLong("app_max_used", 1200L);
    }

    public static void setAppUsedDuration(long seconds) {
        // Written with putLongSync rather than an asynchronous put.
        ShadowManager.getGDKVStorageBridge().getInstance("foundations_used_duration").putLongSync("app_used_duration", seconds);
    }
}
