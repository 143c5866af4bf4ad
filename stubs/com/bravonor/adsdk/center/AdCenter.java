// Stand-in for the bravonor ad SDK: its init centre; initialising does nothing here.
package com.bravonor.adsdk.center;

import android.app.Activity;
import android.content.Context;

public class AdCenter {
    private static AdCenter instance;

    public static synchronized AdCenter getInstance(Context context) {
        if (instance == null) {
            instance = new AdCenter();
        }
        return instance;
    }

    public void initSWSDK(Activity activity, String appId) {
    }
}
