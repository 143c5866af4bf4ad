package app.share;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;

import androidx.core.content.FileProvider;

import com.ixsatix.foundations.framework.application.IxsatixApplication;
import com.ixsatix.share.utils.SocialShareProvider;

import java.io.File;

public abstract class MediaUriUtils {
    private static boolean isFileProviderEnabled() {
        return true;
    }

    public static Uri audioUri(Context context, File file) {//传入一个音频文件，和一个上下文对象
        Uri uri = null;
        String path = file.getAbsolutePath();
        Cursor cursor = context.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, new String[]{"_id"},
                "_data=? ", new String[]{path}, null);
        if ((cursor != null) && cursor.moveToFirst()) {//查询是否已经添加
            int id = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
            Uri baseUri = Uri.parse("content://media/external/audio/media");
            uri = Uri.withAppendedPath(baseUri, "" + id);
            cursor.close();
        } else {  //如果没添加则添加，然后返回音频的Uri
            if (cursor != null) cursor.close();
            if (file.exists()) {
                ContentValues values = new ContentValues();
                values.put(MediaStore.Audio.Media.DATA, path);
                uri = context.getContentResolver().insert(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, values);
            } else {
                return null;
            }
        }
        return uri;
    }



    /**
     * Resolves through the application context and returns null whenever getShareUri finds no Uri.
     */
    public static String fileUriString(String path, String packageName) {
        Uri gdUri = getShareUri(IxsatixApplication.getContext(), new File(path),
                packageName);
        if (gdUri == null) {
            return null;
        }
        String gdFileUri = gdUri.toString();
        return gdFileUri;
    }

    /**
     * A null or nonexistent file returns null before any provider work.
     */
    public static Uri getShareUri(Context context, File file, String packageName) {
        if (file == null) {
            return null;
        }

        if (!file.exists()) {
            return null;
        }

        if (!isFileProviderEnabled()) {
            return Uri.fromFile(file);
        }

        Uri uProviderUri = null;
        try {
            uProviderUri = FileProvider.getUriForFile(context, SocialShareProvider.getFileProviderAuthority(context), file);
            ContentResolver contentResolver = context.getContentResolver();
            // Files inside the app's own directories skip the MediaStore step and keep the
            // FileProvider Uri.
            if (!isInAppDirectory(context, file.getAbsolutePath())) {
                if (uProviderUri != null && !TextUtils.isEmpty(uProviderUri.toString())) {
                    // FileProvider derives the type from the file extension, so a file named
                    // clip.mp4 yields video/mp4 and takes the videoUri branch; any other type
                    // keeps the FileProvider Uri.
                    String mimeType = contentResolver.getType(uProviderUri);
                    if (!TextUtils.isEmpty(mimeType)) {

                        if (mimeType != null && mimeType.contains("video/")) {
                            uProviderUri = videoUri(context, file);
                        } else if (mimeType != null && mimeType.contains("image/")) {
                            uProviderUri = imageUri(context, file);
                        } else if (mimeType != null && mimeType.contains("audio/")) {
                            uProviderUri = audioUri(context, file);
                        }
                    }
                }
            }
            // Read permission is granted only when a target package is named; a null or empty name
            // skips the grant.
            if (!TextUtils.isEmpty(packageName)) {
                context.grantUriPermission(packageName, uProviderUri, Intent.FLAG_GRANT_READ_URI_PERMISSION);
            }
            return uProviderUri;
        } catch (Exception e) {
            return Uri.fromFile(file);
        }
    }

    public static Uri imageUri(Context context, File file) {//传入一个图片文件，和一个上下文对象
        Uri uri = null;
        String path = file.getAbsolutePath();
        Cursor cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[]{"_id"},
                "_data=? ", new String[]{path}, null);
        if ((cursor != null) && cursor.moveToFirst()) {//查询是否已经添加
            int id = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
            Uri baseUri = Uri.parse("content://media/external/images/media");
            uri = Uri.withAppendedPath(baseUri, "" + id);
            cursor.close();
        } else {  //如果没添加则添加，然后返回图片的Uri
            if (cursor != null) cursor.close();
            if (file.exists()) {
                ContentValues values = new ContentValues();
                values.put(MediaStore.Images.Media.DATA, path);
                uri = context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            } else {
                return null;
            }
        }
        return uri;
    }

    /**
     * Video counterpart of the same flow; an insert can itself return null, which is passed back
     * unchanged.
     */
    public static Uri videoUri(Context context, File file) {//传入一个视频文件，和一个上下文对象
        Uri uri = null;
        String path = file.getAbsolutePath();
        Cursor cursor = context.getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, new String[]{"_id"},
                "_data=? ", new String[]{path}, null);
        if ((cursor != null) && cursor.moveToFirst()) {//查询是否已经添加
            int id = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
            Uri baseUri = Uri.parse("content://media/external/video/media");
            uri = Uri.withAppendedPath(baseUri, "" + id);
            cursor.close();
        } else {  //如果没添加则添加，然后返回视频的Uri
            if (cursor != null) cursor.close();
            if (file.exists()) {
                ContentValues values = new ContentValues();
                values.put(MediaStore.Video.Media.DATA, path);
                uri = context.getContentResolver().insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values);
            } else {
                return null;
            }
        }
        return uri;
    }

    /**
     * Returns true when the path begins with the internal files or cache directory, or with the
     * external files or cache directory when that directory is available.
     */
    public static boolean isInAppDirectory(Context context, String filePath) {
        String filesDir = context.getFilesDir().getAbsolutePath();
        String cacheDir = context.getCacheDir().getAbsolutePath();

        File extFilesDirs = context.getExternalFilesDir(null);
        String filesDirExt = null;
        if (null != extFilesDirs) {
            filesDirExt = extFilesDirs.getAbsolutePath();
        } else {
            filesDirExt = "";
        }
        File cacheDirs = context.getExternalCacheDir();
        String cacheDirExt = null;
        if (null != cacheDirs) {
            cacheDirExt = cacheDirs.getAbsolutePath();
        } else {
            cacheDirExt = "";
        }

        // 外部目录不可用时为空串，不能用作前缀匹配
        return filePath.startsWith(filesDir) ||
                filePath.startsWith(cacheDir) ||
                (!filesDirExt.isEmpty() && filePath.startsWith(filesDirExt)) ||
                (!cacheDirExt.isEmpty() && filePath.startsWith(cacheDirExt));
    }
}
