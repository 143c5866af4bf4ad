package com.huaban.android.managers;

import android.content.Context;

import com.ixsatix.foundations.framework.application.IxsatixApplication;

/**
 * Holds the application context for code that has none at hand. Until an application sets it,
 * the running IxsatixApplication's context is handed out.
 */
public class AppContextHolder {

    private static Context context;

    public static void setContext(Context context) {
        AppContextHolder.context = context.getApplicationContext();
    }

    public static Context getContext() {
        return context != null ? context : IxsatixApplication.getContext();
    }
}
