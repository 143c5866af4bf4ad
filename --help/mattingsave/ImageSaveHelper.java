package mattingsave;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.Closeable;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

import mattingcontract.ImageSaveContract;

/**
 * Cuts an image out with a matting mask and writes the result.
 */
public final class ImageSaveHelper {
    // Alpha from the mask's brightness: white keeps a pixel, black drops it.
    private static final float[] LUMINANCE_TO_ALPHA = {
            0, 0, 0, 0, 0,
            0, 0, 0, 0, 0,
            0, 0, 0, 0, 0,
            0.299f, 0.587f, 0.114f, 0, 0};

    private ImageSaveHelper() {
    }

    /**
     * The mask file is stretched over the image. With an output path the cut-out is written there
     * as PNG; the callback gets the cut-out and that path.
     */
    public static void saveMatting(@Nullable Bitmap image, @Nullable String maskPath,
                                   @NonNull ImageSaveContract.MattingOutputCallback callback, @Nullable String outputPath) {
        Bitmap mask = maskPath == null ? null : BitmapFactory.decodeFile(maskPath);
        if (image == null || mask == null) {
            callback.onFailure(new FileNotFoundException("no image or mask " + maskPath));
            return;
        }
        Bitmap result = image.copy(Bitmap.Config.ARGB_8888, true);
        Canvas canvas = new Canvas(result);
        Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
        paint.setColorFilter(new ColorMatrixColorFilter(new ColorMatrix(LUMINANCE_TO_ALPHA)));
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
        canvas.drawBitmap(mask, null, new Rect(0, 0, result.getWidth(), result.getHeight()), paint);
        mask.recycle();
        if (outputPath != null) {
            File file = new File(outputPath);
            File parent = file.getParentFile();
            if (parent != null && !parent.exists()) {
                parent.mkdirs();
            }
            FileOutputStream fos = null;
            try {
                fos = new FileOutputStream(file);
                result.compress(Bitmap.CompressFormat.PNG, 100, fos);
            } catch (IOException e) {
                callback.onFailure(e);
                return;
            } finally {
                closeQuietly(fos);
            }
        }
        callback.onSuccess(result, outputPath);
    }

    public static void closeQuietly(@Nullable Closeable closeable) {
        if (closeable == null) {
            return;
        }
        try {
            closeable.close();
        } catch (IOException ignored) {
        }
    }
}
