/*
 * Supplies app and device details: each value is read from PackageUtils or Build on first request
 * and kept in a field of the single instance, where null or 0 means not loaded yet.
 */
package com.ixsatix.foundations.framework.app;

import android.os.Build;

import com.ixsatix.foundations.framework.application.IxsatixApplication;
import com.ixsatix.foundations.sdk.core.PackageUtils;
import com.ixsatix.foundations.sdk.core.StringUtils;
import com.ixsatix.foundations.sdk.log.LogUtils;

public class AppInfoManager {
    private String appId="3";
    private long firstInstallTime;
    private String versionName;
    private String fixedVersionName;
    private int versionCode;
    private String model;
    private String pendingValue;

    /**
     * Loads the raw and fixed version names together, reloading both if either is still null, so
     * the two always come from the same read.
     */
    private void loadVersionInfo() {
        if (fixedVersionName == null || versionName == null) {
            versionName = PackageUtils.getVersionName(IxsatixApplication.getContext());
            fixedVersionName = PackageUtils.fixVersionName(versionName);
        }
    }

    public static AppInfoManager getAppInfoManager() {
        return InstanceHolder.INSTANCE;
    }

    public String getAppid() {
        return appId != null ? appId : "3";
    }

    /**
     * Caches the install time divided by 1000, e.g. 5,000 becomes 5; a result of 0 is never
     * cached, so the lookup repeats. The value is logged on every call.
     */
    public long getFirstInstallTime() {
        if (firstInstallTime == 0L)
            firstInstallTime = PackageUtils.getPackageFirstInstallTime(IxsatixApplication.getContext()) / 1000L;
        LogUtils.d("checkFirstInstallTime", "installTime = " + firstInstallTime);
        return firstInstallTime;
    }

    public String getFixVersionName() {
        loadVersionInfo();
        return fixedVersionName;
    }

    public String getModel() {
        if (model == null)
            model = StringUtils.formatByCharset(Build.MODEL, "utf-8");
        return model;
    }

    /**
     * A code of 0 counts as not loaded and is fetched again.
     */
    public int getVersionCode() {
        if (versionCode == 0)
            versionCode = PackageUtils.getVersionCode(IxsatixApplication.getContext());
        return versionCode;
    }

    public String getVersionName() {
        loadVersionInfo();
        return versionName;
    }

    static final class InstanceHolder {
        static final AppInfoManager INSTANCE = new AppInfoManager();
    }

}
