package app.media;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;

import com.ixsatix.module.imagepicker.data.MediaFile;

public class ImageLoader extends MediaLoader {
    /**
     * These values bind one by one to the placeholders built in getSelection.
     */
    private static final String[] imageMimeTypes = {
            "image/jpeg",
            "image/png",
            "image/jpg",
            "image/webp",
            "image/gif",
            "image/heic",
    };

    /**
     * This is the same set without gif. Order does not matter because the clauses are joined with
     * "or".
     */
    private static final String[] imageMimeTypesNoGif = {
            "image/jpeg",
            "image/png",
            "image/webp",
            "image/jpg",
            "image/heic",
    };

    private boolean includeGif;

    public ImageLoader(Context context, boolean includeGif) {
        super(context);
        this.includeGif = includeGif;
    }

    @Override
    protected String getSortOrder() {
        // The sort is ascending because loadAll walks rows from the end, which puts the
        // newest-modified files first.
        return MediaStore.Images.Media.DATE_MODIFIED + " ASC";
    }

    @Override
    protected String[] getProjection() {
        return new String[]{
                MediaStore.Images.Media.DATA,
                MediaStore.Images.Media.MIME_TYPE,
                MediaStore.Images.Media.BUCKET_ID,
                MediaStore.Images.Media.BUCKET_DISPLAY_NAME,
                MediaStore.Images.Media.DATE_TAKEN,
                MediaStore.Images.Media.SIZE,
                MediaStore.Images.Media.DATE_MODIFIED,
        };
    }

    @Override
    protected Uri getContentUri() {
        // From Android Q the external volume URI comes from getContentUri. Earlier versions use
        // the EXTERNAL_CONTENT_URI constant.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            return MediaStore.Images.Media.getContentUri(MediaStore.VOLUME_EXTERNAL);
        }

        return MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
    }

    @Override
    protected String getSelection() {
        // This must pick the same array as getSelectionArgs so the placeholder count matches the
        // argument count. For example, six types give five "=? or " followed by one "=?".
        String[] imageMimeTypes = this.includeGif ? this.imageMimeTypes : this.imageMimeTypesNoGif;
        StringBuilder selection = new StringBuilder();
        int len = imageMimeTypes.length;
        for (int i = 0; i < len - 1; i++) {
            selection.append(MediaStore.Files.FileColumns.MIME_TYPE + "=? or ");
        }
        selection.append(MediaStore.Files.FileColumns.MIME_TYPE + "=?");
        return selection.toString();
    }

    @Override
    protected String[] getSelectionArgs() {
        return this.includeGif ? imageMimeTypes : imageMimeTypesNoGif;
    }

    @Override
    protected MediaFile parseCursor(Cursor cur) {
        int sizeColumn = cur.getColumnIndex(MediaStore.Images.Media.SIZE);
        long size = cur.getInt(sizeColumn);
        // 过滤掉图片大小为0的情况
        if (size == 0) {
            return null;
        }
        int dataColumn = cur.getColumnIndex(MediaStore.Images.Media.DATA);
        String path = cur.getString(dataColumn);
        int mimeTypeColumn = cur.getColumnIndex(MediaStore.Images.Media.MIME_TYPE);
        String mimeType = cur.getString(mimeTypeColumn);
        // The bucket id is stored as the folder id, which MediaFolderBuilder uses to group files.
        int fileIdColumn = cur.getColumnIndex(MediaStore.Images.Media.BUCKET_ID);
        Integer fileId = cur.getInt(fileIdColumn);
        int folderNameColumn = cur.getColumnIndex(MediaStore.Images.Media.BUCKET_DISPLAY_NAME);
        String folderName = cur.getString(folderNameColumn);
        int dataTokenColumn = cur.getColumnIndex(MediaStore.Images.Media.DATE_TAKEN);
        long dataToken = cur.getLong(dataTokenColumn);
        int dateModifiedColumn = cur.getColumnIndex(MediaStore.Images.Media.DATE_MODIFIED);
        long dateModified = cur.getLong(dateModifiedColumn);

        MediaFile file = new MediaFile();
        file.setPath(path);
        file.setMime(mimeType);
        file.setFolderId(fileId);
        file.setFolderName(folderName);
        file.setDateToken(dataToken);
        file.setDateModified(dateModified);
        return file;
    }
}
