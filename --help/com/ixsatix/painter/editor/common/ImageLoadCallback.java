package com.ixsatix.painter.editor.common;

import android.graphics.Bitmap;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Told when an image has been loaded for a renderer, or why not; both do nothing unless
 * overridden.
 */
public abstract class ImageLoadCallback {
    public void onSuccess(@NonNull Bitmap bitmap) {
    }

    public void onFailure(@Nullable String error) {
    }
}
