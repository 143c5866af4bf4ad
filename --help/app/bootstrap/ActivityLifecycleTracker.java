package app.bootstrap;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

/**
 * Counts activities that are started but not yet stopped. Listeners fire only on the 0→1 and 1→0
 * transitions, so moving between activities raises no events. The count is static and shared by
 * every instance, so registering this callback twice counts each activity twice.
 */
public class ActivityLifecycleTracker implements Application.ActivityLifecycleCallbacks {
    public static interface ForegroundListener
    {
        public void appEnterBackGround();
        public void appEnterForeground(Activity activity);
    }
    /**
     * Listeners are never removed, and each one fires on every transition.
     */
    private static List<ForegroundListener> listeners = new ArrayList<>();
    public static void register(ForegroundListener listener)
    {
        listeners.add(listener);
    }
    private static int activeCount = 0;

    private void notifyEnterBackground()
    {
        for(ForegroundListener listener:listeners)
        {
            listener.appEnterBackGround();
        }
    }
    private void notifyEnterForeground(Activity activity)
    {
        for(ForegroundListener listener:listeners)
        {
            listener.appEnterForeground(activity);
        }
    }
    /**
     * This also returns true before any activity has started.
     */
    public static boolean isInBackground()
    {
        return activeCount==0;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

    }

    @Override
    public void onActivityStarted(Activity activity) {
        activeCount = activeCount+1;
        if(activeCount==1)
            notifyEnterForeground(activity);
    }

    @Override
    public void onActivityResumed(Activity activity) {

    }

    @Override
    public void onActivityPaused(Activity activity) {

    }

    @Override
    public void onActivityStopped(Activity activity) {
        activeCount = activeCount-1;
        if(activeCount==0)
        {
            notifyEnterBackground();
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {

    }
}
