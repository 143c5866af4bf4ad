package com.ixsatix.foundations.framework.application;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

/**
 * Tracks foreground state by counting activities that are started but not yet stopped. A count of
 * 0 means background.
 */
public class AppStateLifecycleCallback implements Application.ActivityLifecycleCallbacks {
    /**
     * Static, so every registered callback instance shares the same count and listener list.
     * Listeners run in the order they were added, and one added twice runs twice.
     */
    private static List<AppStateListener> listeners = new ArrayList<>();
    private static int activeCount = 0;

    private void notifyEnterBackground() {
        // Listeners must not add or remove listeners from inside a callback, because the list is
        // being iterated.
        for (AppStateListener listener : listeners) {
            listener.appEnterBackGround();
        }
    }

    private void notifyEnterForeground(Activity activity) {
        for (AppStateListener listener : listeners) {
            listener.appEnterForeground(activity);
        }
    }

    public static void addAppStateChangeListener(AppStateListener appStateListener) {
        listeners.add(appStateListener);
    }

    public static boolean isAppInBackground() {
        return activeCount == 0;
    }

    public static void removeAppStateChangeListener(AppStateListener listener) {
        AppStateLifecycleCallback.listeners.remove(listener);
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {

    }

    @Override
    public void onActivityPaused(Activity activity) {

    }

    @Override
    public void onActivityResumed(Activity activity) {

    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

    }

    @Override
    public void onActivityStarted(Activity activity) {
        // Android starts the next activity before stopping the previous one. Moving between
        // screens therefore goes 1→2→1 and never notifies. Only the 0→1 step does.
        activeCount++;
        if (activeCount == 1) {
            notifyEnterForeground(activity);
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
        activeCount--;
        // Fires only when the last started activity stops.
        if (activeCount == 0) {
            notifyEnterBackground();
        }
    }

    public interface AppStateListener {
        void appEnterBackGround();

        void appEnterForeground(Activity activity);
    }
}
