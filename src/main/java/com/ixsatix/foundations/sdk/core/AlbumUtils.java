package com.ixsatix.foundations.sdk.core;

import android.graphics.Bitmap;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Locale;

/**
 * Writes bitmaps to files: JPEG for a .jpg/.jpeg name, WEBP for .webp, else PNG.
 */
public final class AlbumUtils {

    private AlbumUtils() {
    }

    public static boolean saveBitmap(@Nullable Bitmap bitmap, @Nullable String path) {
        return path != null && saveBitmap(bitmap, new File(path));
    }

    /**
     * Makes the parent folders; false when the bitmap is missing or recycled or the file can't be
     * written.
     */
    public static boolean saveBitmap(@Nullable Bitmap bitmap, @NonNull File file) {
        if (bitmap == null || bitmap.isRecycled()) {
            return false;
        }
        File parent = file.getParentFile();
        if (parent != null && !parent.exists() && !parent.mkdirs()) {
            return false;
        }
        String name = file.getName().toLowerCase(Locale.US);
        Bitmap.CompressFormat format = name.endsWith(".jpg") || name.endsWith(".jpeg")
                ? Bitmap.CompressFormat.JPEG
                : name.endsWith(".webp") ? Bitmap.CompressFormat.WEBP : Bitmap.CompressFormat.PNG;
        try (FileOutputStream out = new FileOutputStream(file)) {
            return bitmap.compress(format, 100, out);
        } catch (IOException e) {
            return false;
        }
    }
}
