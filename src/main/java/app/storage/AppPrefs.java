/*
 * Reads and writes one boolean flag, clear_data_status, defaulting to false, in the preference
 * store named by the mutable prefsName field.
 */
package app.storage;

import app.prefs.PreferenceStore;

/**
 * 数据存储状态
 */
public abstract class AppPrefs {


    public static String prefsName = "DayDayTobusiness";

    public static boolean isDataCleared() {
        return PreferenceStore.get(prefsName).getBoolean("clear_data_status", false);
    }

    public static void setDataCleared(boolean value) {
        PreferenceStore.get(prefsName).putBoolean("clear_data_status", value);
    }
}
