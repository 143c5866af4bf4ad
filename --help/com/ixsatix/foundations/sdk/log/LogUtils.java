package com.ixsatix.foundations.sdk.log;

import android.util.Log;

import com.ixsatix.foundations.sdk.core.StringUtils;

public final class LogUtils {
    private static boolean showLog;
    /**
     * Chunk size in chars, not bytes, used only by the LEVEL_LONG path.
     */
    private static final int MAX_LENGTH = 3 * 1024;

    private static final int LEVEL_DEBUG = 0;
    private static final int LEVEL_INFO = 1;
    private static final int LEVEL_ERROR = 2;
    private static final int LEVEL_WARN = 3;
    private static final int LEVEL_VERBOSE = 4;
    private static final int LEVEL_LONG = 5;

    /**
     * LEVEL_DEBUG 打印等级
     *
     * @param tag    过滤标签
     * @param params 可变参数
     */
    public static void d(String tag, Object... params) {
        printLog(LEVEL_DEBUG, tag, params);
    }

    /**
     * LEVEL_ERROR 打印等级
     *
     * @param tag    过滤标签
     * @param params 可变参数
     */
    public static void e(String tag, Object... params) {
        printLog(LEVEL_ERROR, tag, params);
    }

    /**
     * 超长日志打印
     *
     * @param tag        过滤标签
     * @param params     可变参数
     */
    public static void f(String tag, Object... params) {
        printLog(LEVEL_LONG, tag, params);
    }

    /**
     * LEVEL_INFO 打印等级
     *
     * @param tag    过滤标签
     * @param params 可变参数
     */
    public static void i(String tag, Object... params) {
        printLog(LEVEL_INFO, tag, params);
    }

    /**
     * 设置是否开启日志功能
     *
     * @param showLog 是否显示日志
     */
    public static void setShowLog(boolean showLog) {
        LogUtils.showLog = showLog;
    }

    /**
     * 打印异常调用栈
     *
     * @param throwable 异常信息
     */
    public static void throwsException(Throwable throwable) {
        // Gated by the same showLog switch as the level methods, so stack traces are off by
        // default.
        if (showLog) {
            throwable.printStackTrace();
        }
    }

    /**
     * LEVEL_VERBOSE 打印等级
     *
     * @param tag    过滤标签
     * @param params 可变参数
     */
    public static void v(String tag, Object... params) {
        printLog(LEVEL_VERBOSE, tag, params);
    }

    /**
     * LEVEL_WARN 打印等级
     *
     * @param tag    过滤标签
     * @param params 可变参数
     */
    public static void w(String tag, Object... params) {
        printLog(LEVEL_WARN, tag, params);
    }

    private static void printLog(int level, String tag, Object... params) {
        // showLog is false until setShowLog(true) is called, so by default nothing is formatted or
        // logged.
        if (!showLog) {
            return;
        }
        String msg = StringUtils.formatObjectsByLn(params);
        // A level with no case here is silently dropped. Only the public wrappers pass levels,
        // each using one of the constants above.
        switch (level) {
            case LEVEL_DEBUG:
                Log.d(tag, msg);
                break;
            case LEVEL_INFO:
                Log.i(tag, msg);
                break;
            case LEVEL_ERROR:
                Log.e(tag, msg);
                break;
            case LEVEL_WARN:
                Log.w(tag, msg);
                break;
            case LEVEL_VERBOSE:
                Log.v(tag, msg);
                break;
            case LEVEL_LONG:
                // Messages over MAX_LENGTH are logged in MAX_LENGTH-char chunks. Every full chunk
                // goes out at error level and only the remaining tail at warn level. For example,
                // 7000 chars gives two 3072-char Log.e lines, then an 856-char Log.w.
                if (msg.length() <= MAX_LENGTH) {
                    Log.w(tag, msg);
                } else {
                    while (msg.length() > MAX_LENGTH) {
                        String temp = msg.substring(0, MAX_LENGTH);
                        msg = msg.substring(MAX_LENGTH);
                        Log.e(tag, temp);
                    }
                    Log.w(tag, msg);
                }
                break;
        }
    }

}
