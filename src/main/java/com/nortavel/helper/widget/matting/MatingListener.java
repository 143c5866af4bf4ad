package com.nortavel.helper.widget.matting;

import android.graphics.Bitmap;

/**
 * What MatImageView reports: a load or a matting step starts (with the mode), the picture failed to load, and the
 * picture after a load or a step (code 4: a lasso stroke grew).
 */
public interface MatingListener {
    void onStartProcessing(int mode);

    void onLoadFailed();

    void onBitmapChanged(int mode, Bitmap bitmap);
}
