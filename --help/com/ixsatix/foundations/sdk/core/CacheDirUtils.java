package com.ixsatix.foundations.sdk.core;

import android.content.Context;

import java.io.File;

/**
 * The app's cache and file folders: private ones in internal storage, shared ones in the app's
 * external storage (internal when there is none). Sub-folders are created when asked for.
 */
public final class CacheDirUtils {

    private CacheDirUtils() {
    }

    private static String ensure(File dir) {
        dir.mkdirs();
        return dir.getAbsolutePath();
    }

    public static String getPrivateCacheDir(Context context) {
        return ensure(context.getCacheDir());
    }

    public static String getSharedCacheDir(Context context) {
        File external = context.getExternalCacheDir();
        return ensure(external != null ? external : context.getCacheDir());
    }

    public static String getPrivateDir(Context context, String sub) {
        return ensure(new File(context.getFilesDir(), sub));
    }

    public static String getSharedDir(Context context, String sub) {
        File external = context.getExternalFilesDir(sub);
        return external != null ? ensure(external) : getPrivateDir(context, sub);
    }

    /** The cache root (shared when there is external storage). */
    public static String getCachePath(Context context) {
        return getSharedCacheDir(context);
    }

    public static String getCacheDirPath(Context context) {
        return getCachePath(context);
    }

    /** A sub-folder of the cache root. */
    public static String getCachePath(Context context, String sub) {
        return ensure(new File(getCachePath(context), sub));
    }

    public static String getCacheDir(Context context, String sub) {
        return getCachePath(context, sub);
    }

    public static String getCacheSubDirectory(Context context, String sub) {
        return getCachePath(context, sub);
    }
}
