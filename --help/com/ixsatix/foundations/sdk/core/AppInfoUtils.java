package com.ixsatix.foundations.sdk.core;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;

import androidx.core.content.FileProvider;

import com.ixsatix.foundations.framework.application.IxsatixApplication;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;

public abstract class AppInfoUtils {

    private static PackageInfo cachedPackageInfo;

    /**
     * 去除多余的包后缀，一般只有3级有用
     * 去除后还是大于3级，继续去除
     */
    public static String trimPackageSuffix(String packageNameWithSuffix){
        // Null or empty input is returned as-is. Otherwise trailing segments are removed one at a
        // time until three remain, e.g. "a.b.c.d.e" gives "a.b.c".
        String finalPackageName = packageNameWithSuffix;
        if (StringUtils.isEmpty(finalPackageName)) {
            return finalPackageName;
        }
        String[] packages = finalPackageName.split("\\.");
        int packageLength = packages.length;
        if (packageLength > 3) {
            finalPackageName = finalPackageName.substring(0, finalPackageName.lastIndexOf("."));
            String[] strings = finalPackageName.split("\\.");
            if (strings.length > 3) {
                finalPackageName = trimPackageSuffix(finalPackageName);
            }
        }
        return finalPackageName;
    }

    public static String getCurrentProcessName(){
        try {
            // cmdline ends in NUL padding; trim() strips characters at or below U+0020, which
            // includes NUL.
            File file = new File("/proc/" + android.os.Process.myPid() + "/" + "cmdline");
            BufferedReader mBufferedReader = new BufferedReader(new FileReader(file));
            String processName = mBufferedReader.readLine().trim();
            mBufferedReader.close();
            return processName;
        } catch (Exception e) {
            e.printStackTrace();
            // On any read failure, a fixed process name is returned instead of null.
            return "com.evrinia.daydaytobusiness";
        }
    }

    public static Intent buildInstallIntent(Context context, String apkPath){
        Intent intent = new Intent(Intent.ACTION_VIEW);
        File file = new File(apkPath);
        // Returns null for a missing file, a directory, or an empty file, so no intent is built
        // for them.
        if (!file.exists() || !file.isFile() || file.length() <= 0) {
            return null;
        }
        setApkIntentData(context, intent, "application/vnd.android.package-archive", file, true);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        // Returning null when no activity can handle the intent lets installApk report false
        // instead of startActivity throwing.
        boolean hasActivity = intent.resolveActivity(context.getPackageManager()) != null;
        if (hasActivity) {
            return intent;
        }
        return null;
    }

    public static long getFirstInstallTime(Context context) {
        String packageName = context.getPackageName();
        long firstInstallTime = 0;
        try {
            PackageManager packageManager = context.getPackageManager();
            PackageInfo packInfo =  packageManager.getPackageInfo(packageName, 0);
            firstInstallTime = packInfo.firstInstallTime;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return firstInstallTime;
    }

    public synchronized static PackageInfo getPackageInfo2(Context context) {
        // The first successful lookup is cached for the life of the process. A
        // NameNotFoundException is not cached, so the next call retries.
        if (cachedPackageInfo != null) return cachedPackageInfo;

        PackageManager packageManager = context.getPackageManager();
        try {
            return cachedPackageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return null;
        }
    }

    public static Uri getApkUri(Context context, File file) {
        return getProviderUri(context, file);
    }

    public static Uri getProviderUri(Context context, File file) {
        // The authority must match a FileProvider declared with this suffix. getUriForFile throws
        // IllegalArgumentException for files outside that provider's configured paths.
        String authority = context.getPackageName() + ".android7.fileprovider";
        Uri contentUri = FileProvider.getUriForFile(context, authority, file);
        return contentUri;
    }

    public synchronized static String getCurrentVersionName() {
        PackageInfo packageInfo = getPackageInfo2(IxsatixApplication.getContext());
        if (packageInfo != null) {
            return packageInfo.versionName;
        }
        return null;
    }

    public synchronized static String getVersionName(Context context) {
        PackageInfo packageInfo = getPackageInfo2(context);
        if (packageInfo == null) return null;
        return packageInfo.versionName;
    }

    public static boolean installApk(Context context, String apkPath) {
        Intent intent = buildInstallIntent(context, apkPath);
        if (intent == null) {
            return false;
        }
        context.startActivity(intent);
        return true;
    }

    public static void setApkIntentData(Context context, Intent intent, String type, File file, boolean isWrite) {
        Uri uri = getApkUri(context, file);
        intent.setDataAndType(uri, type);
        // Read access is always granted to the receiving app; write access only when isWrite is
        // true.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        if (isWrite) {
            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        }
    }

}
