package com.ixsatix.foundations.sdk.core;

import android.media.MediaScannerConnection;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

/**
 * Writes bitmaps to files: JPEG for a .jpg/.jpeg name, WEBP for .webp, else PNG.
 */
public final class AlbumUtils {

    private AlbumUtils() {
    }

    /** The width and height of the picture at path; 0, 0 when it can't be read. */
    @NonNull
    public static int[] getBitmapSize(@Nullable Context context, @Nullable String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        if (path != null) {
            BitmapFactory.decodeFile(path, options);
        }
        return new int[]{Math.max(0, options.outWidth), Math.max(0, options.outHeight)};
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

    /**
     * A blurred copy of the bitmap (three box blur passes of the radius, close to a gaussian);
     * the source is recycled when asked.
     */
    @NonNull
    public static Bitmap blur(@NonNull Bitmap source, int radius, boolean recycleSource) {
        Bitmap result = source.copy(Bitmap.Config.ARGB_8888, true);
        if (recycleSource && result != source) {
            source.recycle();
        }
        if (radius < 1) {
            return result;
        }
        int w = result.getWidth();
        int h = result.getHeight();
        int[] pixels = new int[w * h];
        result.getPixels(pixels, 0, w, 0, 0, w, h);
        int[] buffer = new int[w * h];
        for (int pass = 0; pass < 3; pass++) {
            boxBlur(pixels, buffer, w, h, radius, true);
            boxBlur(buffer, pixels, w, h, radius, false);
        }
        result.setPixels(pixels, 0, w, 0, 0, w, h);
        return result;
    }

    @NonNull
    public static Bitmap doBlur(@NonNull Bitmap source, int radius, boolean recycleSource) {
        return blur(source, radius, recycleSource);
    }

    /**
     * One box blur pass along rows (horizontal) or columns, each channel averaged over 2r+1 pixels.
     */
    private static void boxBlur(int[] in, int[] out, int w, int h, int r, boolean horizontal) {
        int lines = horizontal ? h : w;
        int length = horizontal ? w : h;
        for (int line = 0; line < lines; line++) {
            for (int i = 0; i < length; i++) {
                int a = 0, red = 0, g = 0, b = 0, n = 0;
                for (int k = Math.max(0, i - r); k <= Math.min(length - 1, i + r); k++) {
                    int c = horizontal ? in[line * w + k] : in[k * w + line];
                    a += c >>> 24;
                    red += (c >> 16) & 0xFF;
                    g += (c >> 8) & 0xFF;
                    b += c & 0xFF;
                    n++;
                }
                int value = ((a / n) << 24) | ((red / n) << 16) | ((g / n) << 8) | (b / n);
                if (horizontal) {
                    out[line * w + i] = value;
                } else {
                    out[i * w + line] = value;
                }
            }
        }
    }

    /** Has the media scanner add the saved image to the album. */
    public static void scanImage(Context context, String path) {
        MediaScannerConnection.scanFile(context, new String[]{path}, null, null);
    }

    public static void scanVideo(Context context, String path) {
        scanImage(context, path);
    }

    public static void addToAlbum(Context context, String path) {
        scanImage(context, path);
    }

    /** The bitmap as PNG bytes in base64, without line breaks. */
    public static String toBase64(@NonNull Bitmap bitmap) throws IOException {
        try (java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream()) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            return android.util.Base64.encodeToString(out.toByteArray(), android.util.Base64.NO_WRAP);
        }
    }

    /** A HEIC/HEIF image, told by its content: the file opens with an ISO "ftyp" box of a HEIF brand. */
    public static boolean isHeicFile(@NonNull File file) {
        byte[] head = new byte[12];
        try (FileInputStream in = new FileInputStream(file)) {
            if (in.read(head) != head.length) {
                return false;
            }
        } catch (IOException e) {
            return false;
        }
        String box = new String(head, 4, 8, StandardCharsets.US_ASCII);
        return box.startsWith("ftyp") && HEIF_BRANDS.contains(box.substring(4));
    }

    private static final List<String> HEIF_BRANDS =
            Arrays.asList("heic", "heix", "heim", "heis", "hevc", "hevx", "hevm", "hevs", "mif1", "msf1");

    /** Writes the image at srcPath to dstPath as a JPEG; dstPath when written, else srcPath. */
    @NonNull
    public static String convertHeic(@NonNull String srcPath, @NonNull String dstPath) {
        Bitmap bitmap = BitmapFactory.decodeFile(srcPath);
        String jpgPath = dstPath.toLowerCase(Locale.US).endsWith(".jpg") ? dstPath : dstPath + ".jpg";
        if (!saveBitmap(bitmap, jpgPath)) {
            return srcPath;
        }
        return new File(jpgPath).renameTo(new File(dstPath)) ? dstPath : jpgPath;
    }

    /** More pixels than maxPixels. */
    public static boolean needsCompress(String path, int maxPixels) {
        int[] size = ImageUtils2.getImageSize(path);
        return (long) size[0] * size[1] > maxPixels;
    }

    /** Decode options that subsample the image by powers of two to at most maxPixels pixels. */
    @NonNull
    public static BitmapFactory.Options createDecodeOptions(String path, int maxPixels) {
        int[] size = ImageUtils2.getImageSize(path);
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = 1;
        while ((long) size[0] * size[1] / ((long) options.inSampleSize * options.inSampleSize) > maxPixels) {
            options.inSampleSize *= 2;
        }
        return options;
    }

    @Nullable
    public static Bitmap decodeWithOptions(String path, BitmapFactory.Options options) {
        try {
            return BitmapFactory.decodeFile(path, options);
        } catch (OutOfMemoryError e) {
            return null;
        }
    }

    /** The image scaled by scale (at most 1) on each side; null when it can't be decoded. */
    @Nullable
    public static Bitmap decodeScaled(String path, float scale) {
        try {
            Bitmap bitmap = BitmapFactory.decodeFile(path);
            if (bitmap == null || scale >= 1f) {
                return bitmap;
            }
            Bitmap scaled = Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(bitmap.getWidth() * scale)),
                    Math.max(1, Math.round(bitmap.getHeight() * scale)), true);
            if (scaled != bitmap) {
                bitmap.recycle();
            }
            return scaled;
        } catch (OutOfMemoryError e) {
            return null;
        }
    }
}
