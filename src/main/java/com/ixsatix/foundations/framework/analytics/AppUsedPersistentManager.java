/*
 * Keeps in-memory activity and foreground timestamps and adds elapsed time in whole seconds to a
 * stored total through UsedDurationSpManager. clearAll turns the time between the two stamps into
 * seconds, and saveUsedDurationTs and setUsedDurationTime cap each stored total at
 * maxUsedDuration.
 */
package com.ixsatix.foundations.framework.analytics;

import android.util.Log;

public class AppUsedPersistentManager {

    private final String TAG = "PersistentManager";
    private long activeTimestamp;     //  最近活跃时间
    private long foregroundTimestamp; //  进入前台时间
    private long maxUsedDuration;

    public AppUsedPersistentManager() {
        this.activeTimestamp = 0;
        this.foregroundTimestamp = 0;
        // Read once when the singleton is built; later changes go through setMaxUsedDurationTs,
        // which updates both memory and storage.
        this.maxUsedDuration = UsedDurationSpManager.getMaxAppUsedDuration();
    }

    static final class PersistentManagerHolder {
        static final AppUsedPersistentManager INSTANCE = new AppUsedPersistentManager();
    }

    public static AppUsedPersistentManager getInstance() {
        return PersistentManagerHolder.INSTANCE;
    }

    public long getLastUsedDurationTime() {
        long result = 0;
        // Any storage failure is reported and read as 0, so the next save starts counting again
        // from zero.
        try {
            result = UsedDurationSpManager.getAppUsedDuration();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }

    public void saveActiveTs() {
        activeTimestamp = System.currentTimeMillis();
    }

    public void saveForegroundTs() {
        foregroundTimestamp = System.currentTimeMillis();
    }

    public void saveUsedDurationTs(long mills) {
        long lastUseTime = getLastUsedDurationTime();
        // Integer division drops any part below one second: 2999 ms adds 2.
        setUsedDurationTime(lastUseTime + (mills / 1000));
    }

    public void setUsedDurationTime(long usedTs) {
        Log.w(TAG, "setReduceTime: " + usedTs);
        // With the default cap of 1200, a stored 1180 plus 65 gives 1245, which is stored as 1200.
        usedTs = usedTs >= maxUsedDuration ? maxUsedDuration : usedTs;
        UsedDurationSpManager.putAppUsedDuration(usedTs);
    }

    public void setMaxUsedDurationTs(long maxUsedDuration) {
        this.maxUsedDuration = maxUsedDuration;
        UsedDurationSpManager.putMaxAppUsedDuration(maxUsedDuration);
    }

    public void clearAll() {
        if (foregroundTimestamp > 0) {
            // Skipped when no foreground entry was stamped; foreground at 0 and last activity at
            // 65400 ms stores 65 more seconds.
            saveUsedDurationTs(activeTimestamp - foregroundTimestamp);
        }
        Log.w(TAG, "clearAll: " + getLastUsedDurationTime());
        activeTimestamp = 0;
        foregroundTimestamp = 0;
    }

    public void exitApp() {
        // Stamps activity at the moment of exit, so the saved span runs right up to that point.
        saveActiveTs();
        clearAll();
    }

}
