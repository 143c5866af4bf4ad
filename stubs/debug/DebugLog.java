// Stand-in for the media engine SDK's debug log.
package debug;

import android.util.Log;

public class DebugLog {
    private static final String TAG = "MediaEngine";

    public static void log(String msg) {
        Log.d(TAG, msg);
    }

    public static void debug(String msg) {
        Log.d(TAG, msg);
    }

    public static void info(String msg) {
        Log.i(TAG, msg);
    }

    public static void warn(String msg) {
        Log.w(TAG, msg);
    }
}
