/*
 * Tracks foreground app usage from activity lifecycle callbacks. A count of started activities
 * marks when the app enters and leaves the foreground. Config-change restarts are kept out of that
 * count. A session starts on the first resume with the screen on: it marks the timer's end point
 * and posts SessionStartEvent. When the count drops to zero, the session ends and
 * UsageTimer.stopTiming stores the session span. Separately, the time from a pause to the same
 * activity's next resume or stop is added to stored usage. The singleton UsageTimer holds the
 * marks and the stored total.
 */
package usage;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.os.PowerManager;

import event.SessionStartEvent;

import org.greenrobot.eventbus.EventBus;
import app.common.log.AppLogger;

public class AppUsageTracker implements Application.ActivityLifecycleCallbacks {
    private int startedActivityCount = 0;
    private int currentActivityHash;
    private String currentActivityName;
    private long lastPauseTime;
    private boolean configurationChanging = false;
    private boolean sessionStarting = false;
    private boolean sessionActive = false;
    private long totalUsedMillis = 0L;

    private UsageTimer usageTimer = UsageTimer.getInstance();

    private void accumulateUsage(Activity activity) {
        // Both class name and hashCode must match the activity last paused, so only that
        // instance's pause counts. For example, a pause at 10000 ms followed by a stop at 13500 ms
        // adds 3500 ms. Gaps of one second or less are ignored.
        if (getActivityName(activity).equals(currentActivityName) && activity.hashCode() == currentActivityHash) {
            long now = System.currentTimeMillis();
            if (now - lastPauseTime > 1000L) {
                totalUsedMillis += (now - lastPauseTime);
            }
        }
        // Pause state is cleared even when nothing was added, so each pause is counted at most
        // once.
        currentActivityHash = -1;
        currentActivityName = null;
        lastPauseTime = 0L;
        // saveUsage adds to the stored total, so it receives only the time not yet saved.
        if (totalUsedMillis > 0L) {
            usageTimer.saveUsage(totalUsedMillis);
            totalUsedMillis = 0L;
        }
    }

    private String getActivityName(Activity activity) {
        return activity.getClass().getCanonicalName();
    }

    public static AppUsageTracker getInstance() {
        return AppUsageTrackerHolder.instance;
    }

    private boolean isScreenInteractive(Context context) {
        PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        if (powerManager != null) {
            return powerManager.isInteractive();
        }
        // With no PowerManager the screen counts as not interactive, which postpones the session
        // start to a later resume.
        return false;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        AppLogger.debug("AppUsedAnalytics", "onActivityCreated");
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        AppLogger.debug("AppUsedAnalytics", "onActivityDestroyed");
    }

    @Override
    public void onActivityPaused(Activity activity) {
        AppLogger.debug("AppUsedAnalytics", "onActivityPaused");
        usageTimer.markStart();
        currentActivityName = getActivityName(activity);
        currentActivityHash = activity.hashCode();
        lastPauseTime = System.currentTimeMillis();
    }

    @Override
    public void onActivityResumed(Activity activity) {
        AppLogger.debug("AppUsedAnalytics", "onActivityResumed");
        usageTimer.markStart();
        accumulateUsage(activity);
        // Requires a preceding onActivityStarted to have set sessionStarting. If the screen is
        // off, the flag stays set and the next resume tries again.
        if (sessionStarting && isScreenInteractive(activity)) {
            sessionActive = true;
            usageTimer.markEnd();
            EventBus.getDefault().post(new SessionStartEvent());
        }
        if (sessionActive) {
            sessionStarting = false;
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
        AppLogger.debug("AppUsedAnalytics", "onActivityStarted");
        // A start arms a session either when nothing was started before or when no session is
        // active yet.
        if (startedActivityCount == 0 || !sessionActive) {
            sessionStarting = true;
        }
        // Consumes the flag set by a config-change stop without incrementing. For example, a
        // rotation with count 1 leaves count at 1 instead of 2.
        if (configurationChanging) {
            configurationChanging = false;
        } else {
            startedActivityCount++;
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
        AppLogger.debug("AppUsedAnalytics", "onActivityStopped");
        accumulateUsage(activity);
        // A config-change stop keeps the count unchanged, because the recreated activity's start
        // will not increment it.
        if (activity.isChangingConfigurations()) {
            configurationChanging = true;
        } else {
            startedActivityCount--;
            if (startedActivityCount == 0) {
                sessionActive = false;
                usageTimer.stopTiming();
            }
        }
    }

    abstract static class AppUsageTrackerHolder {
        static final AppUsageTracker instance = new AppUsageTracker();
    }
}
