package com.oblatix.adsdk.util;

import android.content.Context;
import android.os.Environment;
import android.os.StatFs;

/**
 * The device's memory and storage sizes, in bytes as text.
 */
public class MemoryUtil {

    public static String getTotalMemory() {
        return String.valueOf(Runtime.getRuntime().maxMemory());
    }

    public static String getRomTotalSize(Context context) {
        StatFs stat = new StatFs(Environment.getDataDirectory().getPath());
        return String.valueOf(stat.getTotalBytes());
    }
}
