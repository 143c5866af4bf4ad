/*
 * Bitmap helpers: choosing a power-of-two sample size, reading image dimensions without decoding
 * pixels, decoding, compressing and writing bitmaps to files, and registering images or videos
 * with MediaStore. Dimension reads use inJustDecodeBounds, so only the Options fields are filled.
 * Size reads can come from a file path, an android_asset path or a content-resolver stream, and
 * the result is corrected for EXIF rotation. Gallery helpers insert a MediaStore row and then
 * broadcast a media-scanner request for the same path.
 */
package com.ixsatix.foundations.sdk.core;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ExifInterface;
import android.net.Uri;
import android.provider.MediaStore;

import app.common.coroutine.BitmapUtils;
import app.common.coroutine.Result2;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * 图片工具类
 */
public abstract class ImageUtils {

    /**
     * Fixed set of four lowercase extensions, filled once in the static block.
     */
    private static final List imageExtensions = new ArrayList<String>();

    static {
        imageExtensions.add("png");
        imageExtensions.add("jpg");
        imageExtensions.add("jpeg");
        imageExtensions.add("webp");
    }

    public static int getSampleSize(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        float oHeight = options.outHeight;
        float oWidth = options.outWidth;
        // Images at or below 1500 on both sides keep sample size 1.
        if (oHeight > 1500.0f || oWidth > 1500.0f) {
            int sampleSize = 1;
            float halfHeight = oHeight / 2.0f;
            float halfWidth = oWidth / 2.0f;
            // Doubles until either half-dimension divided by the sample drops below 1500. For
            // example, a 4000x3000 image gives halves 2000 and 1500; at 1 both are at least 1500,
            // so it becomes 2; at 2 the height half is 750 and the loop stops, returning 2. A
            // 1600x1000 image gives 1, because the height half is 500.
            while ((halfHeight / sampleSize) >= 1500.0f && (halfWidth / sampleSize) >= 1500.0f) {
                sampleSize *= 2;
            }
            return sampleSize;
        }
        return 1;
    }

    private static Bitmap decodeAssetBitmap(Context context, String imgPath, BitmapFactory.Options options) {
        AssetManager am = context.getAssets();
        Bitmap bitmap = null;
        int index = imgPath.indexOf("android_asset/") + "android_asset/".length();
        String assetPath = imgPath.substring(index);
        try (InputStream is = am.open(assetPath);) {
            bitmap = BitmapFactory.decodeStream(is, null, options);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    public static Bitmap decodeBitmap(String imgPath) {
        try {
            if (new File(imgPath).exists()) {
                return BitmapFactory.decodeFile(imgPath);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 宽高
     *
     * @param context
     * @param imgPath
     * @return result[0]是宽度，result[1]是高度
     */
    public static int[] getImageSize(Context context, String imgPath) {
        if (imgPath == null) {
            return new int[]{0, 0};
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // Only file: URLs into the asset folder are read from AssetManager; all other strings are
        // treated as plain file paths.
        if (imgPath.startsWith("file:") && imgPath.contains("android_asset/")) {
            decodeAssetBitmap(context, imgPath, options);
        } else {
            BitmapFactory.decodeFile(imgPath, options);
        }

        int[] result = new int[2];

        result[0] = options.outWidth;
        result[1] = options.outHeight;

        // A zero width or height means the first bounds decode failed, so a second try reads a
        // file URI through the ContentResolver.
        if (result[0] == 0 || result[1] == 0) {
            try (InputStream is = context.getContentResolver().openInputStream(Uri.fromFile(new File(imgPath)))) {
                BitmapFactory.decodeStream(is, null, options);
                result[0] = options.outWidth;
                result[1] = options.outHeight;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        try {
            ExifInterface exifFI = new ExifInterface(imgPath);
            int exifOrientation = exifFI.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            // For 90 or 270 degree EXIF rotation, width and height are swapped from the last
            // bounds decode, so the result matches the displayed orientation. Missing or
            // unreadable EXIF leaves the decoded order.
            if (exifOrientation == ExifInterface.ORIENTATION_ROTATE_90 || exifOrientation == ExifInterface.ORIENTATION_ROTATE_270) {
                result[0] = options.outHeight;
                result[1] = options.outWidth;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }

    /**
     * 图片加入相册
     *
     * @param context
     * @param path
     */
    public static void addImageToGallery(Context context, String path) {
        try {
            ContentValues values = new ContentValues();
            // The row stores the file path and the current time as the date taken; any insert or
            // scan failure is only printed.
            values.put(MediaStore.Images.Media.DATA, path);
            values.put(MediaStore.Images.ImageColumns.DATE_TAKEN, System.currentTimeMillis());
            context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            scanMediaFile(context, path);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void addVideoToGallery(Context context, String path) {
        try {
            ContentValues values = new ContentValues();
            values.put(MediaStore.Video.VideoColumns.DATA, path);
            values.put(MediaStore.Video.VideoColumns.DATE_TAKEN, System.currentTimeMillis());
            // The duration column comes from ConfigModule.getVideoDuration before the row is
            // inserted.
            final long duration = ConfigModule.getVideoDuration(path);
            values.put(MediaStore.Video.VideoColumns.DURATION, duration);

            context.getContentResolver().insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values);
            scanMediaFile(context, path);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * @param format png/jpeg/webp
     */
    public static boolean saveBitmapToFile(Bitmap bitmap, File file, Bitmap.CompressFormat format) {
        // Treats a Result2.Empty return from BitmapUtils as success; every other result type gives
        // false.
        return BitmapUtils.saveBitmap(bitmap, file, format) instanceof Result2.Empty;
    }

    public static boolean saveBitmapToPath(Bitmap bitmap, String path) {
        return BitmapUtils.saveBitmapToPath(bitmap, path) instanceof Result2.Empty;
    }

    /**
     * 把图片以最高质量压缩存储到本地文件
     *
     * @param srcBmp
     * @param dstPath
     * @param format
     * @return
     */
    public static boolean compressBitmapToFile(Bitmap srcBmp, String dstPath, Bitmap.CompressFormat format) {
        FileOutputStream fout = null;
        try {
            // 将图片保存到本地
            fout = new FileOutputStream(new File(dstPath));
            // Quality 100 is the highest setting; PNG ignores it. The return value is compress()'s
            // own result, and the stream is closed in finally on every path.
            boolean compressed = srcBmp.compress(format, 100, fout);
            fout.flush();
            return compressed;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (fout != null) {
                    fout.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    /**
     * 压缩图片文件
     * @param srcPath
     * @param dstPath
     * @param format
     * @return
     */
    public static boolean compressImageFile(String srcPath, String dstPath, Bitmap.CompressFormat format) {
        // Decodes the full-size bitmap with no sampling before re-encoding it.
        Bitmap srcBmp  = decodeBitmap(srcPath);
        if (srcBmp == null) {
            return false;
        }
        return compressBitmapToFile(srcBmp, dstPath, format);
    }

    /**
     * 图片保存到本地
     */
    public static File writeBitmapToFile(String filePath, Bitmap bitmap, Bitmap.CompressFormat format, final int quality) throws IOException {
        File file = new File(filePath);
        // Removes any existing file and creates missing parent folders before writing, so the
        // result holds only this bitmap.
        if (file.exists()) {
            file.delete();
        }
        if (file.getParentFile() != null && !file.getParentFile().exists()) {
            file.getParentFile().mkdirs();
        }
        FileOutputStream out = new FileOutputStream(file);

        // A false compress result closes the stream and throws, so callers never get a File back
        // for a failed encode.
        if (!bitmap.compress(format, quality, out)) {
            out.close();
            throw new IOException("compress return false");
        }

        out.flush();
        out.close();
        return file;
    }

    public static void scanMediaFile(Context context, String path) {
        File file = new File(path);
        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file));
        context.sendBroadcast(intent);
    }
}
