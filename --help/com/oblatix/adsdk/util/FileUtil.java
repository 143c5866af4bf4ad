package com.oblatix.adsdk.util;

import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Writes a cached ad image.
 */
public class FileUtil {

    /** Writes the bitmap as PNG into the file; false when that fails. */
    public static boolean saveFileToSDCard(Bitmap bitmap, File file) {
        try (FileOutputStream out = new FileOutputStream(file)) {
            return bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            return false;
        }
    }
}
