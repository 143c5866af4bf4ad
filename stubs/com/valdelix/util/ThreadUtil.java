// Stand-in for the valdelix media engine SDK: the one command thread that media tasks run on, in order.
package com.valdelix.util;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ThreadUtil {
    private static final ExecutorService COMMAND_THREAD = Executors.newSingleThreadExecutor(r -> {
        Thread thread = new Thread(r, "valdelix-command");
        thread.setDaemon(true);
        return thread;
    });

    public static void runOnCommandThread(Runnable task) {
        COMMAND_THREAD.execute(task);
    }

    public static void runOnUIThread(Runnable task) {
        new Handler(Looper.getMainLooper()).post(task);
    }
}
