package app.ffmpeg;

import android.app.Activity;

/**
 * Small helpers for the screens and listeners the analytics and the image loader look up.
 */
public final class ActivityUtils {

    private ActivityUtils() {
    }

    /** Whether the activity is still there to be read: not null, not finishing, not destroyed. */
    public static boolean checkActivity(Activity activity) {
        return activity != null && !activity.isFinishing() && !activity.isDestroyed();
    }

    /** Calls a registered listener that takes no arguments. */
    public static void notifyListener(Object listener) {
        if (listener instanceof Runnable) {
            ((Runnable) listener).run();
        }
    }
}
