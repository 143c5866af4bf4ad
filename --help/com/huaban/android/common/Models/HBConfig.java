package com.huaban.android.common.Models;

/**
 * apps starts null, and getApps returns null until setApps is called.
 */
public class HBConfig {

    /**
     * apps : {}
     */
    private HBApps apps;

    public HBApps getApps() {
        return apps;
    }

    public void setApps(HBApps apps) {
        this.apps = apps;
    }
}
