package com.ixsatix.foundations.uikit.squarecamera;

import android.graphics.Bitmap;

public class CameraCache {

    /**
     * One static bitmap shared process-wide. It stays referenced until reassigned.
     */
    public static Bitmap sBitmap;
}
