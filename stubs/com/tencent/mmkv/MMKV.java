// Stand-in for MMKV (not served): a key-value store per id, kept in the app's SharedPreferences.
package com.tencent.mmkv;

import android.content.Context;
import android.content.SharedPreferences;

public class MMKV {
    public static final int SINGLE_PROCESS_MODE = 1;
    public static final int MULTI_PROCESS_MODE = 2;

    private static Context context;
    private final SharedPreferences prefs;

    private MMKV(SharedPreferences prefs) {
        this.prefs = prefs;
    }

    /** Must run first; answers the store's folder. */
    public static String initialize(Context ctx) {
        context = ctx.getApplicationContext();
        return context.getFilesDir().getAbsolutePath() + "/mmkv";
    }

    public static MMKV mmkvWithID(String id) {
        return mmkvWithID(id, SINGLE_PROCESS_MODE);
    }

    /**
     * The mode is ignored: every id is one SharedPreferences file private to the app, with no
     * sharing between processes as MULTI_PROCESS_MODE gives in the real MMKV.
     */
    public static MMKV mmkvWithID(String id, int mode) {
        if (context == null) {
            throw new IllegalStateException("MMKV.initialize() not called");
        }
        return new MMKV(context.getSharedPreferences("mmkv_" + id, Context.MODE_PRIVATE));
    }

    public boolean contains(String key) {
        return prefs.contains(key);
    }

    public boolean encode(String key, boolean value) {
        return prefs.edit().putBoolean(key, value).commit();
    }

    public boolean encode(String key, int value) {
        return prefs.edit().putInt(key, value).commit();
    }

    public boolean encode(String key, long value) {
        return prefs.edit().putLong(key, value).commit();
    }

    public boolean encode(String key, float value) {
        return prefs.edit().putFloat(key, value).commit();
    }

    public boolean encode(String key, double value) {
        return prefs.edit().putLong(key, Double.doubleToRawLongBits(value)).commit();
    }

    public boolean encode(String key, String value) {
        return prefs.edit().putString(key, value).commit();
    }

    public boolean decodeBool(String key) {
        return prefs.getBoolean(key, false);
    }

    public int decodeInt(String key) {
        return prefs.getInt(key, 0);
    }

    public long decodeLong(String key) {
        return prefs.getLong(key, 0L);
    }

    public float decodeFloat(String key) {
        return prefs.getFloat(key, 0f);
    }

    public double decodeDouble(String key) {
        return Double.longBitsToDouble(prefs.getLong(key, Double.doubleToRawLongBits(0d)));
    }

    public String decodeString(String key) {
        return prefs.getString(key, null);
    }

    public String decodeString(String key, String defaultValue) {
        return prefs.getString(key, defaultValue);
    }

    public String getString(String key, String defaultValue) {
        return prefs.getString(key, defaultValue);
    }

    public int getInt(String key, int defaultValue) {
        return prefs.getInt(key, defaultValue);
    }

    public long getLong(String key, long defaultValue) {
        return prefs.getLong(key, defaultValue);
    }

    public float getFloat(String key, float defaultValue) {
        return prefs.getFloat(key, defaultValue);
    }

    public SharedPreferences.Editor putLong(String key, long value) {
        SharedPreferences.Editor editor = prefs.edit().putLong(key, value);
        editor.commit();
        return editor;
    }

    public SharedPreferences.Editor putFloat(String key, float value) {
        SharedPreferences.Editor editor = prefs.edit().putFloat(key, value);
        editor.commit();
        return editor;
    }

    /**
     * Unlike the real MMKV, whose edit() returns the store itself and writes each put at once,
     * this editor saves nothing until commit() or apply() runs on it.
     */
    public SharedPreferences.Editor edit() {
        return prefs.edit();
    }

    public void removeValueForKey(String key) {
        prefs.edit().remove(key).commit();
    }
}
