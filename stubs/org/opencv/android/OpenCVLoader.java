// Stand-in for OpenCV's Android loader: loads the desktop OpenCV native library that the org.openpnp:opencv jar carries.
package org.opencv.android;

public class OpenCVLoader {
    private static boolean loaded;

    /** Loads the native library once; false when it can't be loaded. */
    public static synchronized boolean initDebug() {
        if (!loaded) {
            try {
                nu.pattern.OpenCV.loadLocally();
                loaded = true;
            } catch (Throwable e) {
                return false;
            }
        }
        return true;
    }
}
