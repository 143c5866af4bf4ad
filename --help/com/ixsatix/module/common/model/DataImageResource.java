package com.ixsatix.module.common.model;

import android.graphics.Bitmap;

import java.io.File;

/**
 * An image of the local image cache (app/storage/DbHelper): the address it was loaded from and its
 * bitmap.
 */
public class DataImageResource {
    public String uri;
    public Bitmap image;

    /** Told where DbHelper.saveImageAsync saved the image, or that it could not. */
    public interface onDataImageSaveListener {
        void onSaveSuccess(File file);

        void onSaveFailure();
    }
}
