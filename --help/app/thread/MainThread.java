package app.thread;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;

public abstract class MainThread {
    private static Handler mainHandler;

    public static void post(Runnable runnable) {
        ensureHandler();
        // On the main thread the runnable runs at once, ahead of anything already queued; on any
        // other thread it is queued.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            mainHandler.post(runnable);
        }

    }

    public static void postDelayed(Runnable runnable, long delayMillis) {
        ensureHandler();
        // The deadline uses uptimeMillis, the clock Handler schedules on, so time spent in deep
        // sleep is not counted.
        mainHandler.postAtTime(runnable, SystemClock.uptimeMillis() + delayMillis);
    }

    public static void postDelayedWithToken(Runnable runnable, Object token, long delayMillis) {
        ensureHandler();
        // The obtained message is not sent; the runnable is posted with the token instead.
        Message message = Message.obtain(mainHandler, runnable);
        message.obj = token;
        // Posting with the token lets removeCallbacks(token) cancel this runnable.
        mainHandler.postAtTime(runnable, token, SystemClock.uptimeMillis() + delayMillis);
    }

    /**
     * Synchronized so that concurrent first calls create only one Handler.
     */
    private static synchronized void ensureHandler() {
        if (mainHandler == null) {
            mainHandler = new Handler(Looper.getMainLooper());
        }

    }

    public static void removeCallbacks(Object token) {
        ensureHandler();
        // A null token removes every callback and message on this handler.
        mainHandler.removeCallbacksAndMessages(token);
    }
}
