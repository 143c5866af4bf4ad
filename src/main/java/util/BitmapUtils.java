/*
 * Turns a bitmap into PNG bytes, or into one opaque colour by averaging each channel over every
 * pixel; the two static methods share no state.
 */
package util;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;

public class BitmapUtils {
    /**
     * The bitmap as PNG bytes; null for no bitmap.
     */
    public static byte[] toByteArray(Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // The PNG format is lossless, so the quality argument 100 does not change the output.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }

    /**
     * The average colour of the bitmap's pixels (opaque).
     */
    public static int averageColor(Bitmap bitmap) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        long red = 0;
        long green = 0;
        long blue = 0;
        for (int pixel : pixels) {
            // The sums are longs because at up to 255 per pixel an int would overflow past about
            // 8.4 million pixels; alpha is dropped, so transparent pixels still count.
            red += (pixel >> 16) & 0xFF;
            green += (pixel >> 8) & 0xFF;
            blue += pixel & 0xFF;
        }
        // Dividing by at least 1 means that with no pixels the result is opaque black, 0xFF000000.
        int count = Math.max(1, pixels.length);
        return 0xFF000000 | (int) (red / count) << 16 | (int) (green / count) << 8 | (int) (blue / count);
    }
}
