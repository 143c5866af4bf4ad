package com.ixsatix.module.common.db;

import app.common.storage.KeyValueStore;

/**
 * 存放数据库清理标志
 */
public class DBHelpPreference {

    /**
     * Name of the store shared by both accessors below. Changing it reads a different store, so a
     * flag saved earlier would no longer be found.
     */
    public static String PREFERENCE_NAME = "DayDayTobusiness";
    private static final String clearDataStatusKey = "clear_data_status";

    /**
     * 获取删表标志
     */
    public static boolean getClearDataStatus() {
        // Returns false when the flag has never been written.
        return KeyValueStore.get(PREFERENCE_NAME).getBoolean(clearDataStatusKey, false);
    }

    /**
     * 设置删表标志
     * @param value true or false
     */
    public static void setClearDataStatus(boolean value) {
        KeyValueStore.get(PREFERENCE_NAME).putBooleanSync(clearDataStatusKey, value);
    }

}
