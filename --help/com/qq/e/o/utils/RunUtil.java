package com.qq.e.o.utils;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The ad SDK's background executor and main-thread executor.
 */
public class RunUtil {
    private static final RunUtil INSTANCE = new RunUtil();

    private final ExecutorService background = Executors.newCachedThreadPool();
    private final Handler main = new Handler(Looper.getMainLooper());
    private final Executor mainExecutor = main::post;

    public static RunUtil get() {
        return INSTANCE;
    }

    public Executor mainThread() {
        return mainExecutor;
    }

    public void execute(Runnable runnable) {
        background.execute(runnable);
    }
}
