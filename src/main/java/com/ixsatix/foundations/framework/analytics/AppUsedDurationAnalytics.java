/*
 * Measures app usage by receiving Activity lifecycle callbacks once it is registered with the
 * Application, and passes every total to the shared AppUsedPersistentManager. A counter of started
 * activities decides when the app leaves the foreground; when it reaches zero, clearAll stores the
 * time from entering the foreground to the last activity stamp. Each resume and pause refreshes
 * that stamp, and a pending foreground entry that resumes with the screen on stamps the foreground
 * time and posts an AppUsedDurationEvent. Separately, flushForegroundDuration adds the
 * pause-to-resume gap of a single activity instance.
 */
package com.ixsatix.foundations.framework.analytics;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.os.PowerManager;

import com.ixsatix.foundations.framework.event.AppUsedDurationEvent;
import com.ixsatix.foundations.sdk.log.LogUtils;

import org.greenrobot.eventbus.EventBus;

/**
 * 应用使用统计类，以 Activity 前后台为准，记录 App 使用时长
 */
public class AppUsedDurationAnalytics implements Application.ActivityLifecycleCallbacks {

    private static final String TAG = "AppUsedAnalytics";

    private int startedActivityCount;             // 激活的Activity个数
    /**
     * Set when an activity stops for a configuration change, so that its recreated instance's
     * start is not counted a second time.
     */
    private boolean configurationChanging;
    private boolean inForeground;                 // 是否在前台
    private boolean foregroundPending;            // app是否在等待翻回前台进行处理
    /**
     * Millisecond buffer that flushForegroundDuration hands to storage and then resets to 0.
     */
    private long usedDurationMillis;
    /**
     * Together with the name and time below, this marks the last paused activity instance; -1 and
     * null mean no pause is recorded.
     */
    private int pausedActivityHash;
    private String pausedActivityName;
    private long pausedTimestamp;
    /**
     * Shares the process-wide singleton, so every instance of this class writes to the same store.
     */
    private AppUsedPersistentManager persistentManager = AppUsedPersistentManager.getInstance();

    public AppUsedDurationAnalytics() {
        this.startedActivityCount = 0;
        this.configurationChanging = false;
        this.inForeground = false;
        this.foregroundPending = false;
        this.usedDurationMillis = 0;
    }

    /**
     * The holder class is initialized only on the first getInstance call, and JVM class
     * initialization makes that one creation thread-safe.
     */
    static final class AnalyticsHolder {
        static final AppUsedDurationAnalytics INSTANCE = new AppUsedDurationAnalytics();
    }

    public static AppUsedDurationAnalytics getInstance() {
        return AnalyticsHolder.INSTANCE;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        LogUtils.w(TAG, "onActivityCreated");
    }
    @Override
    public void onActivityStarted(Activity activity) {
        LogUtils.w(TAG, "onActivityStarted");
        // The first start after all activities stopped, or any start while still in the
        // background, waits for the next resume to confirm the app is in the foreground.
        if (startedActivityCount == 0 || !inForeground) {
            foregroundPending = true;
        }

        // Balances the stop that skipped its decrement during a configuration change: rotating one
        // activity leaves the count at 1 and does not raise it to 2.
        if (configurationChanging) {
            configurationChanging = false;
        } else {
            startedActivityCount++;
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {
        LogUtils.w(TAG, "onActivityResumed");
        persistentManager.saveActiveTs();
        // Runs before the foreground check, so a gap for this same paused instance is recorded
        // even when the screen is off.
        flushForegroundDuration(activity);

        // When the screen is off, foregroundPending stays true, so a later resume with the screen
        // on can still mark entry into the foreground.
        if (foregroundPending && isScreenInteractive(activity)) {
            inForeground = true;
            persistentManager.saveForegroundTs();
            EventBus.getDefault().post(new AppUsedDurationEvent());
        }

        // Clears the pending flag only after entry has been confirmed; if the screen was off, it
        // stays pending.
        if (inForeground) {
            foregroundPending = false;
        }
    }

    @Override
    public void onActivityPaused(Activity activity) {
        LogUtils.w(TAG, "onActivityPaused");
        persistentManager.saveActiveTs();
        pausedActivityName = getActivityName(activity);
        pausedActivityHash = activity.hashCode();
        pausedTimestamp = System.currentTimeMillis();
    }

    @Override
    public void onActivityStopped(Activity activity) {
        LogUtils.w(TAG, "onActivityStopped");
        // Flushes before the counter changes, so any gap for this instance is saved before
        // clearAll may run.
        flushForegroundDuration(activity);
        if (activity.isChangingConfigurations()) {
            configurationChanging = true;
        } else {
            startedActivityCount -= 1;
            // Two visible activities give a count of 2, and only when both stop does the app leave
            // the foreground and persist the foreground span.
            if (startedActivityCount == 0) {
                inForeground = false;
                persistentManager.clearAll();
            }
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        LogUtils.w(TAG, "onActivityDestroyed");
    }

    private void flushForegroundDuration(Activity activity) {
        // Counts only when the same instance that was last paused comes back, matched by class
        // name and hashCode.
        if (getActivityName(activity).equals(pausedActivityName) && activity.hashCode() == pausedActivityHash) {
            long now = System.currentTimeMillis();
            // Gaps of 1000 ms or less are ignored; paused at 10000 and flushed at 12500 adds 2500
            // ms, which saveUsedDurationTs records as 2 seconds.
            if (now - pausedTimestamp > 1000) {
                usedDurationMillis += now - pausedTimestamp;
            }
        }

        // Resets the marker so that one pause is never counted twice, whichever activity runs the
        // next flush.
        pausedActivityHash = -1;
        pausedActivityName = null;
        pausedTimestamp = 0;

        // Passes the unsaved amount in milliseconds. The persistent manager converts it to seconds
        // before adding.
        if (usedDurationMillis > 0) {
            persistentManager.saveUsedDurationTs(usedDurationMillis);
            usedDurationMillis = 0;
        }
    }

    private String getActivityName(Activity activity) {
        return activity.getClass().getCanonicalName();
    }

    private boolean isScreenInteractive(Context context) {
        PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        // A missing PowerManager is treated as a screen that is not interactive, which keeps the
        // foreground entry pending.
        return pm != null && pm.isInteractive();
    }

}
