package com.ixsatix.foundations.framework.application;

import android.app.Application;
import android.content.Context;

/**
 * The application's base class: it keeps the running application so that code without a context of its
 * own can reach it.
 */
public class IxsatixApplication extends Application {

    private static Application sApplication;

    @Override
    public void onCreate() {
        super.onCreate();
        sApplication = this;
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Launch classes of the beforeAppCreate timing already run before onCreate.
        sApplication = this;
    }

    public static Application getApplication() {
        return sApplication;
    }

    public static Application getInstance() {
        return sApplication;
    }

    public static Context getContext() {
        return sApplication;
    }

    public static Context getAppContext() {
        return sApplication;
    }

    // Short names that callers in several parts use for the same application.
    public static Context c() {
        return sApplication;
    }

    public static Application d() {
        return sApplication;
    }

    public static Application b() {
        return sApplication;
    }
}
