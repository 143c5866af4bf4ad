// Stand-in for the shadowx native library loader: the text/canvas engine (libgdskia, libshadowx) is a renderer that can't be had here.
package com.ixsatix.shadowx;

import android.content.Context;

/**
 * check does nothing; loadLibrary loads the two engine libraries by name, which fails (and the
 * caller logs it) where they are not installed.
 */
public final class ShadowX {

    private ShadowX() {
    }

    public static void check(Context context) {
    }

    public static void loadLibrary(Context context) {
        System.loadLibrary("gdskia");
        System.loadLibrary("shadowx");
    }
}
