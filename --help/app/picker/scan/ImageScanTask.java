package app.picker.scan;

import android.content.Context;

import app.media.ImageLoader;
import app.media.MediaFolderBuilder;
import app.picker.callback.ScanCallback;

/**
 * Images only: the all-media folder plus one folder per bucket.
 */
public class ImageScanTask implements Runnable {
    private final Context context;
    private final ScanCallback callback;
    private final boolean includeGif;

    public ImageScanTask(Context context, ScanCallback callback, boolean includeGif) {
        this.context = context;
        this.callback = callback;
        this.includeGif = includeGif;
    }

    @Override
    public void run() {
        callback.onScanFinished(MediaFolderBuilder.buildImageFolders(context, new ImageLoader(context, includeGif).loadAll()));
    }
}
