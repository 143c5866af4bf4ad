package app.picker.scan;

import android.content.Context;

import com.ixsatix.module.imagepicker.data.MediaFile;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import app.media.ImageLoader;
import app.media.MediaFolderBuilder;
import app.media.VideoLoader;
import app.picker.callback.ScanCallback;

/**
 * Reads the device's images and videos from MediaStore and hands the album folders built from
 * them to the callback.
 */
public class ScanTask implements Runnable {
    protected final Context context;
    protected final ScanCallback callback;
    private final boolean filterByType;
    private final boolean includeGif;
    private final long maxVideoDuration;
    private final String[] videoExtensions;
    private long limit = -1;
    private String[] imageMimeTypes;

    /**
     * @param filterByType     also fill each folder's image-only and video-only lists
     * @param includeGif       list gif images too
     * @param maxVideoDuration longer videos (ms) are left out; zero or less keeps all
     * @param videoExtensions  lowercase extensions with the dot (".mp4"); null keeps all
     */
    public ScanTask(Context context, ScanCallback callback, boolean filterByType, boolean includeGif,
                    long maxVideoDuration, String[] videoExtensions) {
        this.context = context;
        this.callback = callback;
        this.filterByType = filterByType;
        this.includeGif = includeGif;
        this.maxVideoDuration = maxVideoDuration;
        this.videoExtensions = videoExtensions;
    }

    /**
     * @param showCamera the panel's camera cell; the scan itself does not depend on it
     * @param limit      only the newest files of each kind up to this count; zero or less keeps all
     * @param mimeTypes  image mime types to keep; null keeps all
     */
    public ScanTask(Context context, ScanCallback callback, boolean filterByType, boolean showCamera,
                    long limit, String[] mimeTypes, boolean includeGif) {
        this(context, callback, filterByType, includeGif, -1, null);
        this.limit = limit;
        this.imageMimeTypes = mimeTypes;
    }

    @Override
    public void run() {
        ArrayList<MediaFile> images = limit(filterMime(new ImageLoader(context, includeGif).loadAll()));
        ArrayList<MediaFile> videos = limit(loadVideos(context, maxVideoDuration, videoExtensions));
        List folders = MediaFolderBuilder.buildFolders(context, images, videos, filterByType);
        if (callback != null) {
            callback.onScanFinished(folders);
        }
    }

    static ArrayList<MediaFile> loadVideos(Context context, long maxVideoDuration, String[] videoExtensions) {
        ArrayList<MediaFile> videos = new VideoLoader(context, 0, videoExtensions).loadAll();
        if (maxVideoDuration > 0) {
            Iterator<MediaFile> it = videos.iterator();
            while (it.hasNext()) {
                if (it.next().getDuration() > maxVideoDuration) {
                    it.remove();
                }
            }
        }
        return videos;
    }

    private ArrayList<MediaFile> filterMime(ArrayList<MediaFile> images) {
        if (imageMimeTypes == null) {
            return images;
        }
        ArrayList<MediaFile> kept = new ArrayList<>();
        for (MediaFile file : images) {
            for (String mime : imageMimeTypes) {
                if (mime.equalsIgnoreCase(file.getMime())) {
                    kept.add(file);
                    break;
                }
            }
        }
        return kept;
    }

    private ArrayList<MediaFile> limit(ArrayList<MediaFile> files) {
        if (limit > 0 && files.size() > limit) {
            return new ArrayList<>(files.subList(0, (int) limit));
        }
        return files;
    }
}
