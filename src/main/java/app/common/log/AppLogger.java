/*
 * Static logging front over android.util.Log that drops every call until setEnabled(true). The
 * public methods map to level numbers (verbose 0, warn 1, error 2, debug 3, info 4) and pass them
 * to the private log. That method joins the arguments with StringUtils.joinLines and sends errors
 * to Log.e. Every other level goes to Log.println with a priority from priority(), and long
 * messages are split into 3072-character pieces.
 */
package app.common.log;

import android.util.Log;

import com.ixsatix.foundations.sdk.core.StringUtils;

public abstract class AppLogger {
    /**
     * Starts false, so logException stays silent as well until setEnabled(true).
     */
    private static boolean enabled = false;

    private static void log(int level, String tag, Object... args) {
        if (!enabled) {
            return;
        }
        String msg = StringUtils.joinLines(args);
        // Errors skip the chunking and go out whole.
        if (level == 2) {
            Log.e(tag, msg);
            return;
        }
        // 超长内容按 3072 个字符分段输出
        if (msg.length() > 3072) {
            // For a 7000-character message whose leading chunks do not recur later in it, the loop
            // prints two 3072-character pieces, each cut from msg before the next pass. The
            // closing println then sends the last 856.
            while (true) {
                if (msg.length() <= 3072) {
                    break;
                }
                String subStr = msg.substring(0, 3072);
                msg = msg.replace(subStr, "");
                Log.println(priority(level), tag, subStr);
            }
        }
        Log.println(priority(level), tag, msg);
    }

    private static int priority(int level) {
        switch (level) {
            case 0:
                return Log.VERBOSE;
            case 1:
                return Log.WARN;
            case 3:
                return Log.DEBUG;
            // The only level without its own case is 4, from info(), which falls here to INFO.
            default:
                return Log.INFO;
        }
    }

    public static void setEnabled(boolean isEnable) {
        enabled = isEnable;
    }

    public static void verbose(String tag, Object... args) {
        log(0, tag, args);
    }

    /** Logs at the debug level; the first argument is the tag, or the message when alone. */
    public static void log(String tag, Object... args) {
        debug(tag, args);
    }

    public static void d(String tag, Object... args) {
        debug(tag, args);
    }

    public static void i(String tag, Object... args) {
        info(tag, args);
    }

    public static void w(String tag, Object... args) {
        warn(tag, args);
    }

    public static void v(String tag, Object... args) {
        verbose(tag, args);
    }

    public static void e(String tag, Object... args) {
        error(tag, args);
    }

    public static void debug(String tag, Object... args) {
        log(3, tag, args);
    }

    public static void info(String tag, Object... args) {
        log(4, tag, args);
    }

    public static void warn(String tag, Object... args) {
        log(1, tag, args);
    }

    public static void error(String tag, Object... args) {
        log(2, tag, args);
    }

    public static void logException(Throwable throwable) {
        if (enabled) {
            throwable.printStackTrace();
        }
    }
}
