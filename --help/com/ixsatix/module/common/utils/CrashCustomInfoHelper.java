package com.ixsatix.module.common.utils;

import android.app.usage.StorageStatsManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.os.storage.StorageManager;

import com.ixsatix.foundations.framework.application.IxsatixApplication;
import com.ixsatix.foundations.sdk.core.BrandUtils;
import com.ixsatix.foundations.sdk.log.LogUtils;
import com.ixsatix.shadowinterface.manager.ShadowManager;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;

import org.json.JSONObject;

/**
 * Builds the extra fields attached to crash reports. Everything is static, and batteryLevel is
 * shared state that only the receiver below updates.
 */
public class CrashCustomInfoHelper {
    private static final String TAG = CrashCustomInfoHelper.class.getSimpleName();

    /**
     * 采集电池电量信息的BroadcastReceiver
     */
    private static final BroadcastReceiver batteryReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // ACTION_BATTERY_CHANGED is a sticky broadcast, so registering delivers the last value
            // at once. Any other action is ignored.
            if (intent.getAction().equals(Intent.ACTION_BATTERY_CHANGED)) {
                // This is the raw "level" extra, not divided by "scale". It stays 0 until init has
                // registered the receiver and a broadcast has arrived.
                batteryLevel = intent.getIntExtra("level", 0);
            }
        }
    };

    /**
     * 电池电量
     */
    private static int batteryLevel = 0;

    /**
     * 生成崩溃上报的自定义信息（用户ID、设备ID、电量）
     *
     * @return 包含相关自定义信息的Json对象
     */
    public static JSONObject generateCrashCustomInfo(Context context) {
        String did = BrandUtils.getDeviceId(context);
        String userID = String.valueOf(ShadowManager.getUserBridge().getUserOrGuestId());
        JSONObject crashCustomInfo = new JSONObject();
        try {
            crashCustomInfo.put("userID", userID);
            crashCustomInfo.put("deviceID", did);
            // Sent as a string. It is "0" when no battery broadcast has been received.
            crashCustomInfo.put("battery", String.valueOf(batteryLevel));
        } catch (Exception e) {
            e.printStackTrace();
        }
        LogUtils.d(TAG, "CrashCustomInfo: " + crashCustomInfo);
        return crashCustomInfo;
    }

    /**
     * 获取内存信息 从/proc/meminfo
     *
     * @return 总共内存, 空闲内存, 可使用内存
     */
    public static int[] getMemoryInfoFromFile() {
        // Values are in kB, as /proc/meminfo reports them: [0] MemTotal, [1] MemFree, [2]
        // MemAvailable. A slot stays 0 if its line is missing or the read fails.
        int[] retval = new int[3];
        try (BufferedReader reader = new BufferedReader(new FileReader("/proc/meminfo"), 8192)) {
            String load;
            while ((load = reader.readLine()) != null) {
                // A line such as "MemTotal:   3882348 kB" splits into ["MemTotal:", "3882348",
                // "kB"], so the number is values[1].
                String[] values = load.split("\\s+");

                if (values.length >= 2) {
                    // contains is used because the label keeps its trailing colon.
                    if (values[0].contains("MemTotal")) {
                        retval[0] = Integer.parseInt(values[1]);
                    } else if (values[0].contains("MemFree")) {
                        retval[1] = Integer.parseInt(values[1]);
                    }else if (values[0].contains("MemAvailable")) {
                           retval[2] = Integer.parseInt(values[1]);
                    }
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return retval;
    }

    /**
     * 获取磁盘信息，API 26 及以上使用 StorageStatsManager，以下使用 StatFs，失败时为 -1
     * @return 总共空间, 可用空间 (MB)
     */
    public static long[] getDiskInfo() {
        // [0] is total and [1] is free space, both in MB. Both are -1 when the query throws.
        long[] retval = new long[2];
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            try {
                StorageStatsManager storageStatsManager = IxsatixApplication.getContext().getSystemService(StorageStatsManager.class);
                long totalSize = storageStatsManager.getTotalBytes(StorageManager.UUID_DEFAULT);
                // Bytes become whole MB by integer division, e.g. 68719476736 bytes gives 65536.
                retval[0] = totalSize / 1024 / 1024;
                long freeSize = storageStatsManager.getFreeBytes(StorageManager.UUID_DEFAULT);
                retval[1] = freeSize / 1024 / 1024;
            } catch (Exception e) {
                e.printStackTrace();
                retval[0] = -1;
                retval[1] = -1;
            }
        } else {
            try {
                // Below API 26 the external storage directory is measured instead of the default
                // volume UUID.
                File path = new File(Environment.getExternalStorageDirectory().getPath());
                StatFs statFs = new StatFs(path.getPath());
                long blockSize = statFs.getBlockSizeLong();
                long blockCount = statFs.getBlockCountLong();
                long blockAvailable = statFs.getAvailableBlocksLong();
                // The product is a long and is divided afterwards, so whole MB are kept. E.g.
                // 15000000 blocks x 4096 bytes = 61440000000 bytes, which gives 58593.
                retval[0] = blockCount * blockSize / 1024 / 1024;
                retval[1] = blockAvailable * blockSize / 1024 / 1024;
            } catch (Exception e) {
                e.printStackTrace();
                retval[0] = -1;
                retval[1] = -1;
            }
        }
        return retval;
    }

    /**
     * 注册广播接收者采集电量
     *
     * @param context context
     */
    public static void init(Context context) {
        // Must run before generateCrashCustomInfo, or battery is reported as 0. Nothing in this
        // class unregisters the receiver.
        context.registerReceiver(batteryReceiver, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
    }
}
