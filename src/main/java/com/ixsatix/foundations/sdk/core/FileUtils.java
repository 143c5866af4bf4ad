package com.ixsatix.foundations.sdk.core;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * File checks, sizes, deletion, bitmap saving and reading, on paths or files.
 */
public final class FileUtils {

    private FileUtils() {
    }

    /** The extension after the last dot of the file name, without the dot; null when there is none. */
    public static String getFileExtension(String path) {
        if (path == null) {
            return null;
        }
        int query = path.indexOf('?');
        if (query >= 0) {
            path = path.substring(0, query);
        }
        String name = path.substring(path.lastIndexOf('/') + 1);
        int dot = name.lastIndexOf('.');
        return dot < 0 || dot == name.length() - 1 ? null : name.substring(dot + 1);
    }

    public static String getExtension(String path) {
        return getFileExtension(path);
    }

    public static boolean isFileExists(String path) {
        return path != null && !path.isEmpty() && new File(path).exists();
    }

    public static boolean exists(String path) {
        return isFileExists(path);
    }

    /** A file that exists and holds at least one byte. */
    public static boolean isNonEmptyFile(String path) {
        File file = new File(path);
        return file.isFile() && file.length() > 0;
    }

    /** Makes the folders that the file at path goes in; true when they exist afterwards. */
    public static boolean createDirs(String path) {
        File dir = new File(path).getAbsoluteFile().getParentFile();
        return dir == null || dir.isDirectory() || dir.mkdirs();
    }

    /** Writes the text (UTF-8) to the file at path, making its folders and replacing what was there. */
    public static void writeFile(String content, String path) throws IOException {
        createDirs(path);
        try (OutputStream out = new FileOutputStream(path)) {
            out.write(content.getBytes(java.nio.charset.StandardCharsets.UTF_8));
        }
    }

    /** Creates the empty file and its folders; true when it exists afterwards. */
    public static boolean createFile(File file) {
        try {
            File parent = file.getParentFile();
            if (parent != null && !parent.exists()) {
                parent.mkdirs();
            }
            return file.exists() || file.createNewFile();
        } catch (IOException e) {
            return false;
        }
    }

    public static boolean deleteFile(String path) {
        return path != null && deleteFile(new File(path));
    }

    /** Deletes the file, or the folder with all it holds. */
    public static boolean deleteFile(File file) {
        if (file == null || !file.exists()) {
            return false;
        }
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteFile(child);
            }
        }
        return file.delete();
    }

    public static long getFileSize(String path) {
        return path == null ? 0L : getFileSize(new File(path));
    }

    /** The size in bytes of the file, or of everything in the folder. */
    public static long getFileSize(File file) {
        if (file == null || !file.exists()) {
            return 0L;
        }
        if (file.isFile()) {
            return file.length();
        }
        long size = 0L;
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                size += getFileSize(child);
            }
        }
        return size;
    }

    public static long fileSize(String path) {
        return getFileSize(path);
    }

    /** A file name for a download: the address's MD5, with the address's extension. */
    public static String generateFileName(String url) {
        String extension = getFileExtension(url);
        String name = Md5Utils.md5HexPadded(url);
        return extension == null ? name : name + "." + extension;
    }

    public static byte[] readBytes(File file) throws IOException {
        try (InputStream in = new FileInputStream(file)) {
            byte[] bytes = new byte[(int) file.length()];
            int read = 0;
            while (read < bytes.length) {
                int n = in.read(bytes, read, bytes.length - read);
                if (n < 0) {
                    break;
                }
                read += n;
            }
            return bytes;
        }
    }

    /** Tells the media store about a new file so that galleries show it. */
    public static void scanMediaFile(Context context, Uri uri) {
        context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri));
    }

    /** The file path (the _data column) of a media store row, or null when the row has none. */
    public static String getPath2(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        try (Cursor cursor = context.getContentResolver().query(uri,
                new String[]{MediaStore.MediaColumns.DATA}, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getString(0);
            }
        } catch (RuntimeException e) {
            return null;
        }
        return null;
    }

    public static boolean saveBitmap(Bitmap bitmap, String path) {
        return saveBitmapWithQuality(bitmap, path, 100);
    }

    public static boolean savePng(Bitmap bitmap, String path, int quality) {
        return compress(bitmap, path, Bitmap.CompressFormat.PNG, quality);
    }

    /** Saves as PNG or WEBP when the path's extension says so, else as JPEG. */
    public static boolean saveBitmapWithQuality(Bitmap bitmap, String path, int quality) {
        String extension = getFileExtension(path);
        Bitmap.CompressFormat format = Bitmap.CompressFormat.JPEG;
        if ("png".equalsIgnoreCase(extension)) {
            format = Bitmap.CompressFormat.PNG;
        } else if ("webp".equalsIgnoreCase(extension)) {
            format = Bitmap.CompressFormat.WEBP;
        }
        return compress(bitmap, path, format, quality);
    }

    private static boolean compress(Bitmap bitmap, String path, Bitmap.CompressFormat format, int quality) {
        if (bitmap == null || path == null) {
            return false;
        }
        File file = new File(path);
        createFile(file);
        try (OutputStream out = new FileOutputStream(file)) {
            return bitmap.compress(format, quality, out);
        } catch (IOException e) {
            return false;
        }
    }

    public static String getFileName(String path) {
        return new File(path).getName();
    }

    /** The file name without its last extension. */
    public static String getFileNameWithoutExtension(String path) {
        String name = getFileName(path);
        int dot = name.lastIndexOf('.');
        return dot > 0 ? name.substring(0, dot) : name;
    }

    public static String getParentDir(String path) {
        return new File(path).getParent();
    }

    public static boolean deleteDir(String path) {
        return deleteFile(new File(path));
    }

    /** The files and folders directly in dir; null when dir is not a readable folder. */
    public static File[] listFiles(File dir) {
        return dir.listFiles();
    }
}
