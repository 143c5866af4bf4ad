package com.valdelix.util;

import java.util.HashMap;

/**
 * setStaticsMode goes to native code. start, end and average have empty bodies in Java.
 */
public class GDTimeStatics {
    private static final String STATICS_TAG = "GDMedia-Android-Statics";
    private static final boolean mStaticsMode = false;
    private static HashMap<String, Long> mKeyStartTimeMap = new HashMap<>();
    private static HashMap<String, Long> mKeyTotalTimeMap = new HashMap<>();
    private static HashMap<String, Long> mKeyTotalCountMap = new HashMap<>();

    public static native void setStaticsMode(boolean on);

    public static void start(String key) {
    }

    public static void end(String key, boolean printLog) {
    }

    /**
     * The same as end(key, true).
     */
    public static void end(String key) {
        end(key, true);
    }

    public static void average(String key) {
    }
}
