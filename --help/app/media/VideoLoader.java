package app.media;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;

import com.ixsatix.module.imagepicker.data.MediaFile;

import java.util.Arrays;
import java.util.List;

public class VideoLoader extends MediaLoader {
    private long minDuration = 0;
    private boolean hasMinDuration;
    private List allowedExtensions;

    /**
     * A minDuration of zero or less disables the duration filter, and a null allowedExtensions
     * disables the extension filter. Extensions must be lowercase with a leading dot, such as
     * ".mp4".
     */
    public VideoLoader(Context context, long minDuration, String[] allowedExtensions) {
        super(context);
        if (minDuration > 0) {
            this.minDuration = minDuration;
            this.hasMinDuration = true;
        } else {
            this.hasMinDuration = false;
        }

        if (allowedExtensions != null) {
            this.allowedExtensions = Arrays.asList(allowedExtensions);
        }
    }

    @Override
    protected String getSortOrder() {
        // The Images and Video date_modified column names are the same. Ascending order plus
        // loadAll's reverse walk gives newest first.
        return MediaStore.Images.Media.DATE_MODIFIED + " ASC";
    }

    @Override
    protected String[] getProjection() {
        return new String[]{
                MediaStore.Video.Media.DATA,
                MediaStore.Video.Media.MIME_TYPE,
                MediaStore.Video.Media.BUCKET_ID,
                MediaStore.Video.Media.BUCKET_DISPLAY_NAME,
                MediaStore.Video.Media.DURATION,
                MediaStore.Video.Media.DATE_TAKEN,
                MediaStore.Video.Media.DATE_MODIFIED,
        };
    }

    @Override
    protected Uri getContentUri() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            return MediaStore.Video.Media.getContentUri(MediaStore.VOLUME_EXTERNAL);
        }

        return MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
    }

    @Override
    protected String getSelection() {
        // This is a strict greater-than on duration in milliseconds. For example, minDuration 3000
        // keeps only videos longer than 3000.
        return this.hasMinDuration ? "duration> ? " : null;
    }

    @Override
    protected String[] getSelectionArgs() {
        return this.hasMinDuration ? new String[]{String.valueOf(this.minDuration)} : null;
    }

    @Override
    protected MediaFile parseCursor(Cursor cur) {
        int dataColumn = cur.getColumnIndex(MediaStore.Video.Media.DATA);
        String path = cur.getString(dataColumn);
        boolean hasExtensionFilter;

        // A null path or a path with no dot passes the extension check. The extension keeps its
        // dot and is lowercased, so "clip.MP4" gives ".mp4".
        int lastDot = path == null ? -1 : path.lastIndexOf(".");
        if (this.allowedExtensions != null && lastDot != -1) {
            String extension = path.substring(lastDot).toLowerCase();
            hasExtensionFilter = this.allowedExtensions.contains(extension);
        } else {
            hasExtensionFilter = true;
        }

        if(!hasExtensionFilter) {
            return null;
        }

        int mimeTypeColumn = cur.getColumnIndex(MediaStore.Video.Media.MIME_TYPE);
        String mimeType = cur.getString(mimeTypeColumn);
        int fileIdColumn = cur.getColumnIndex(MediaStore.Video.Media.BUCKET_ID);
        Integer fileId = cur.getInt(fileIdColumn);
        int folderNameColumn = cur.getColumnIndex(MediaStore.Video.Media.BUCKET_DISPLAY_NAME);
        String folderName = cur.getString(folderNameColumn);
        int durationColumn = cur.getColumnIndex(MediaStore.Video.Media.DURATION);
        long duration = cur.getLong(durationColumn);
        int dataTokenColumn = cur.getColumnIndex(MediaStore.Video.Media.DATE_TAKEN);
        long dataToken = cur.getLong(dataTokenColumn);
        int dateModifiedColumn = cur.getColumnIndex(MediaStore.Images.Media.DATE_MODIFIED);
        long dateModified = cur.getLong(dateModifiedColumn);

        MediaFile video = new MediaFile();
        video.setPath(path);
        video.setMime(mimeType);
        video.setFolderId(fileId);
        video.setFolderName(folderName);
        video.setDuration(duration);
        video.setDateToken(dataToken);
        // MediaFolderBuilder uses this flag to place the file in a video sublist when filterByType
        // is set.
        video.setVideo(true);
        video.setDateModified(dateModified);
        return video;
    }

}
