package com.em.ads.utils;

import android.app.Activity;

/**
 * Activity callbacks of the ad layer.
 */
public class ActivityCallbacks {

    /** Told when a splash ad's activity is left for a zoomed-out ad. */
    public interface ZoomOutListener {
        void zoomOut(Activity activity);
    }
}
