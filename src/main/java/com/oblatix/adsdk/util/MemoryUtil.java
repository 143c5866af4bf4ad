/*
 * Reads RAM size from the MemTotal line of /proc/meminfo, converting kB to bytes, and the data
 * partition's total size from StatFs, both as decimal text.
 */
package com.oblatix.adsdk.util;

import android.content.Context;
import android.os.Environment;
import android.os.StatFs;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;

/**
 * The device's memory and storage sizes, in bytes as text.
 */
public class MemoryUtil {

    public static String getTotalMemory() {
        try (BufferedReader reader = new BufferedReader(new FileReader("/proc/meminfo"))) {
            String line;
            while ((line = reader.readLine()) != null) {
                if (line.startsWith("MemTotal:")) {
                    String[] parts = line.trim().split("\\s+");
                    // Example: "MemTotal:  3891234 kB" splits into MemTotal:, 3891234 and kB,
                    // giving "3984623616"; a missing line or bad number ends at "0".
                    return String.valueOf(Long.parseLong(parts[1]) * 1024L);
                }
            }
        } catch (IOException | RuntimeException e) {
            // size not readable
        }
        return "0";
    }

    public static String getRomTotalSize(Context context) {
        StatFs stat = new StatFs(Environment.getDataDirectory().getPath());
        return String.valueOf(stat.getTotalBytes());
    }
}
