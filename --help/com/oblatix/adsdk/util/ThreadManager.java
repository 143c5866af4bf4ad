package com.oblatix.adsdk.util;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The SDK's thread pools: a short one for quick work and a long one for downloads and reports.
 */
public class ThreadManager {
    private static final ExecutorService SHORT_POOL = Executors.newFixedThreadPool(3);
    private static final ExecutorService LONG_POOL = Executors.newCachedThreadPool();

    public static ExecutorService getShortPool() {
        return SHORT_POOL;
    }

    public static ExecutorService getLongPool() {
        return LONG_POOL;
    }
}
