package com.huaban.android.common.Models;

/**
 * Holder for the android version entry; it is null until set.
 */
public class HBApps {
    private HBVersion android;

    public HBVersion getAndroid() {
        return android;
    }

    public void setAndroid(HBVersion android) {
        this.android = android;
    }
}
