package app.picker.scan;

import android.content.Context;

import app.media.MediaFolderBuilder;
import app.picker.callback.ScanCallback;

/**
 * Videos only: the all-media and all-video folders plus one folder per bucket.
 */
public class VideoScanTask implements Runnable {
    private final Context context;
    private final ScanCallback callback;
    private final long maxVideoDuration;
    private final String[] videoExtensions;

    public VideoScanTask(Context context, ScanCallback callback, long maxVideoDuration, String[] videoExtensions) {
        this.context = context;
        this.callback = callback;
        this.maxVideoDuration = maxVideoDuration;
        this.videoExtensions = videoExtensions;
    }

    @Override
    public void run() {
        callback.onScanFinished(MediaFolderBuilder.buildVideoFolders(context,
                ScanTask.loadVideos(context, maxVideoDuration, videoExtensions)));
    }
}
