package com.ixsatix.painter.editor.common;

import android.graphics.Bitmap;

import androidx.annotation.Nullable;

/**
 * Told when an image has been loaded for a renderer, or why not.
 */
public interface ImageLoadCallback {
    void onSuccess(@Nullable Bitmap bitmap);

    void onFailure(@Nullable String error);
}
