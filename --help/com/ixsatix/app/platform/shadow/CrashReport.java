package com.ixsatix.app.platform.shadow;

import android.app.Application;

import com.ixsatix.foundations.shadow.annotations.ShadowInterface;

/**
 * Crash reporting, implemented by the app and looked up through ShadowManager.getCrashReportBridge().
 */
@ShadowInterface("CrashReport")
public interface CrashReport {
    void init(Application application, String id);

    void postCatchedException(Throwable thr);

    void setUserId(String userId);

    void getConfig();
}
