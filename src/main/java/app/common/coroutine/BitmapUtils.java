/*
 * Saves a Bitmap to a file, choosing PNG when any pixel is not fully opaque and JPEG otherwise,
 * unless a format is given. hasTransparency scans pixels row by row. saveBitmap checks its
 * arguments, prepares the directory and file, compresses at quality 100 and reports the outcome as
 * a Result2. saveBitmapToPath is a String-path entry point into saveBitmap.
 */
package app.common.coroutine;

import android.graphics.Bitmap;

import androidx.annotation.Nullable;

import com.ixsatix.foundations.sdk.core.FileUtils;

import kotlin.Unit;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;

public abstract class BitmapUtils {
    /**
     * Returns false for a null bitmap or one with zero height; otherwise it stops at the first
     * pixel whose alpha is below 255.
     */
    public static final boolean hasTransparency(Bitmap bitmap) {
        if (bitmap != null) {
            int[] pixels = new int[bitmap.getWidth()];
            int row;
            int height = bitmap.getHeight();

            // 逐行读取像素，检查 alpha 通道是否不透明
            for(row = 0; row < height; ++row) {
                bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, row, bitmap.getWidth(), 1);
                int column = 0;

                for(int width = bitmap.getWidth(); column < width; ++column) {
                    // The unsigned shift keeps only the top byte without sign extension, so
                    // 0x80FF0000 gives 128 and alpha always falls in 0..255.
                    int alpha = pixels[column] >>> 24;
                    if (alpha != 255) {
                        return true;
                    }
                }
            }
        }

        return false;
    }

    public static final Result2 saveBitmap(@Nullable Bitmap bitmap, @Nullable File file, @Nullable Bitmap.CompressFormat format) {
        if (bitmap == null) {
            return new Result2.Failure("bitmap is null");
        } else if (file == null) {
            return new Result2.Failure("file is null");
        } else {
            if (format == null) {
                format = hasTransparency(bitmap) ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG;
            }

            Throwable e;
            try {
                if (!FileUtils.createDirs(file.getPath())) {
                    return new Result2.Failure("makeDirectoryExist return false");
                }
                file.createNewFile();
                BufferedOutputStream stream = new BufferedOutputStream(new FileOutputStream(file));
                Throwable cause = null;

                try {
                    // Returning here still runs the finally block, so the stream is closed even
                    // when compress reports false.
                    if (!bitmap.compress(format, 100, stream)) {
                        return new Result2.Failure("compress return false");
                    }
                    stream.flush();
                    Unit unit = Unit.INSTANCE;
                } catch (Throwable t) {
                    cause = t;
                    throw t;
                } finally {
                    kotlin.io.CloseableKt.closeFinally(stream, cause);
                }

            } catch (Throwable t) {
                // Any failure, including from createDirs, createNewFile or opening the stream,
                // becomes a Failure carrying the throwable's message, which may be null.
                e = t;
                return new Result2.Failure(e.getMessage());
            }

            return Result2.Empty.INSTANCE;
        }
    }

    public static final Result2 saveBitmapToPath(@Nullable Bitmap bitmap, @Nullable String path) {
        return path == null ? new Result2.Failure("path is null") : saveBitmap(bitmap, new File(path), null);
    }
}
