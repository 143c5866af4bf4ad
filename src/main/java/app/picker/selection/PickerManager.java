/*
 * Process-wide holder for the current image config, the current video config and one shared image
 * loader. Callers first set or fetch a config, then call startImagePicker or startVideoPicker.
 * startScanTask picks a scan Runnable from the config's showHeader and enableDrag flags and
 * submits it to TaskExecutor. Setting a config that carries its own loader also replaces the
 * shared loader that getImageLoader returns.
 */
package app.picker.selection;

import android.app.Activity;
import android.content.Context;

import app.picker.callback.ScanCallback;
import app.picker.scan.ImageScanTask;
import app.picker.scan.ScanTask;
import app.picker.scan.VideoScanTask;
import app.thread.TaskExecutor;

import com.ixsatix.module.imagepicker.picker.callback.IPickerImageLoader;
import com.ixsatix.module.imagepicker.picker.callback.impl.DefaultLoaderIPicker;

public class PickerManager {

    private PickerConfig imageConfig;
    private PickerConfig videoConfig;
    private IPickerImageLoader imageLoader;

    private static class PickerManagerHolder {
        private static PickerManager instance = new PickerManager();
    }

    public static PickerManager getInstance() {
        return PickerManagerHolder.instance;
    }

    private PickerManager() {
        // imageLoader is always null at this point, so the singleton starts with a
        // DefaultLoaderIPicker.
        if (imageLoader == null) {
            imageLoader = new DefaultLoaderIPicker();
        }
    }

    public void clearImageConfig(){
        this.imageConfig = null;
    }

    public PickerConfig getVideoConfig() {
        if (videoConfig == null) {
            videoConfig = PickerConfig.create(0);
        }
        return videoConfig;
    }

    public PickerConfig getImageConfig() {
        if (imageConfig == null) {
            imageConfig = PickerConfig.create(0);
        }
        return imageConfig;
    }

    public IPickerImageLoader getImageLoader() throws Exception {
        // Reached only after setImageLoader(null) has cleared the loader.
        if (imageLoader == null) {
            throw new Exception("mIPickerImageLoader is null");
        }
        return imageLoader;
    }

    /**
     * Reads the field rather than getVideoConfig. Without an earlier set or get, the config is
     * null and startScanTask finishes the activity; startImagePicker behaves the same way.
     */
    public void startVideoPicker(Context context, ScanCallback callback) {
        startScanTask(context, videoConfig, callback);
    }

    public void startScanTask(Context context, PickerConfig config, ScanCallback callback) {
        // The context must be an Activity here, or the cast throws ClassCastException.
        if (config == null) {
            ((Activity) context).finish();
            return;
        }
        boolean showHeader = config.isShowHeader();
        boolean enableDrag = config.isEnableDrag();
        boolean enableVideoRecord = config.isEnableVideoRecord();
        boolean enableBrowse = config.isEnableBrowse();
        long maxVideoDuration = config.getMaxVideoDuration();
        String[] videoSuffixes = config.getVideoSuffixes();
        Runnable scanTask = null;
        // Header with drag gives ScanTask, drag alone gives VideoScanTask, and header alone gives
        // ImageScanTask. With neither flag set, the fallback below also builds a ScanTask. The
        // defaults, header and drag both on, therefore lead to ScanTask.
        if (showHeader && enableDrag) {
            scanTask = new ScanTask(context, callback, enableVideoRecord, enableBrowse, maxVideoDuration, videoSuffixes);
        }
        if (!showHeader && enableDrag) {
            scanTask = new VideoScanTask(context, callback, maxVideoDuration, videoSuffixes);
        }
        if (showHeader && !enableDrag) {
            scanTask = new ImageScanTask(context, callback, enableBrowse);
        }
        if (scanTask == null) {
            scanTask = new ScanTask(context, callback, enableVideoRecord, enableBrowse, maxVideoDuration, videoSuffixes);
        }
        TaskExecutor.getInstance().execute("ScannerTask", "imagePicker", scanTask, true);
    }

    public void startImagePicker(Context context, ScanCallback callback) {
        startScanTask(context, imageConfig, callback);
    }

    public void setVideoConfig(PickerConfig config) {
        this.videoConfig = config;
        if (this.videoConfig != null && this.videoConfig.getImageLoader() != null) {
            setImageLoader(config.getImageLoader());
        }
    }

    public void setImageLoader(IPickerImageLoader imageLoader) {
        this.imageLoader = imageLoader;
    }

    public void setImageConfig(PickerConfig imageConfig) {
        this.imageConfig = imageConfig;
        // A config without its own loader keeps the current one. A null config clears imageConfig
        // but leaves the loader in place.
        if (this.imageConfig != null && this.imageConfig.getImageLoader() != null) {
            setImageLoader(imageConfig.getImageLoader());
        }
    }

}
