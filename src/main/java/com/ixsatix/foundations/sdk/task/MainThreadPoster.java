package com.ixsatix.foundations.sdk.task;

import app.thread.MainThread;

/**
 * Runs work on the main thread after a delay, under a tag by which pending work is taken back; the
 * posting is app.thread.MainThread's.
 */
public final class MainThreadPoster {

    private MainThreadPoster() {
    }

    public static void postDelayed(Runnable runnable, String tag, long delayMillis) {
        // One token object per tag text, so that remove finds what was posted under an equal tag.
        MainThread.postDelayedWithToken(runnable, tag.intern(), delayMillis);
    }

    public static void remove(String tag) {
        MainThread.removeCallbacks(tag.intern());
    }
}
