/*
 * Hosts the album picker: a grid of media files, a folder list that slides over it, and bottom
 * menus. A scan started by startScan, or through PickerManager in startScanWithConfig, reports
 * back through onScanFinished. That posts to a main-looper handler, copies the folders into
 * mediaFolders and refills selectedFiles from the chosen folder, applying the video-only,
 * video-enabled and excluded-suffix filters. Taps on grid items arrive through the
 * ItemClickListener methods. onSelected checks duration and GIF size, records the path in
 * VideoSelector and forwards it to the AlbumOperateListener. An album content observer starts a
 * new scan with the last saved parameters. Detaching cancels scans, drops the handler and
 * unregisters the observer.
 */
package com.ixsatix.module.imagepicker.picker.panel;

import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brucetoo.activityanimation.widget.MaterialProgressBar;
import com.ixsatix.foundation.imagepicker.R;
import com.ixsatix.foundations.framework.application.IxsatixApplication;
import com.ixsatix.foundations.sdk.core.DisplayUtils;
import com.ixsatix.foundations.sdk.core.FileUtils;
import com.ixsatix.foundations.sdk.core.ImageUtils2;
import com.ixsatix.foundations.sdk.core.MediaDurationUtils;
import com.ixsatix.module.imagepicker.data.MediaFile;
import com.ixsatix.module.imagepicker.data.MediaFolder;
import com.ixsatix.module.imagepicker.module.picker.adpater.ImagePickerAdapter;
import com.ixsatix.module.imagepicker.picker.adapter.ImageFoldersAdapter;

import java.util.ArrayList;
import java.util.List;

import app.common.log.AppLogger;
import app.common.toast.ToastUtils;
import app.picker.selection.PickerConfig;
import app.picker.selection.PickerManager;
import app.picker.selection.VideoSelector;
import app.thread.TaskExecutor;

import app.picker.scan.ScanTask;

import app.album.AlbumChangeListener;
import app.album.AlbumContentObserver;
import app.album.AlbumObserverRegistry;

import app.picker.callback.ScanCallback;

public class ImagePickerPanelView extends RelativeLayout implements ImageFoldersAdapter.OnFolderChangeListener, ScanCallback, ImagePickerAdapter.ItemClickListener {

    private static final String LOG_TAG = "ImagePickerPanelView";

    private RelativeLayout dragBarView;

    private FrameLayout dragBarExtendView;

    private ImageView dragBarIconView;

    private ViewGroup overMaskLayout;

    private MaterialProgressBar loadingProgressBar;

    private TextView overMaskHintView;

    private ViewGroup bottomMenusView;

    private View confirmButtonView;

    private ImageView cancelButtonView;

    private TextView videoFilterView;

    private TextView galleryNameView;

    private ImageView galleryArrowView;

    private ImagesPickerView imagesPickerView;

    private ImageFoldersView imageFoldersView;

    private ViewGroup openGalleryView;

    private AlbumOperateListener albumOperateListener;

    /**
     * Files the grid shows, handed to imagesPickerView in the constructor. Later refreshes mutate
     * it in place, clearing and refilling it.
     */
    private List<MediaFile> selectedFiles;

    /**
     * Folders from the latest non-empty scan, indexed by selectedFolderIndex; the folder view gets
     * this same list.
     */
    private List<MediaFolder> mediaFolders;

    /**
     * Pixel offset from the top of the panel, set by updateDragPosition as a fraction of the
     * measured height.
     */
    private float dragPosition;

    private boolean onlyVideo = false;

    private boolean videoEnabled = true;

    /**
     * Lowercased paths ending in any of these are left out of the grid; null means no filter.
     */
    private String[] excludedSuffixes;

    private boolean folderPanelExpanded = false;

    /**
     * Index into mediaFolders. onScanFinished clamps it to the last folder when a new scan returns
     * fewer folders.
     */
    private int selectedFolderIndex = 0;

    /**
     * Minimum video length in the same unit as MediaFile.getDuration; getHintMinTime divides it by
     * 1000 for the message. Zero or less turns the check off.
     */
    private long videoMinDuration = -1;

    /**
     * Per-video and total limits passed to VideoSelector.addVideo when a video is selected.
     */
    private long videoMaxDuration = 180000L;

    private long videoTotalMaxDuration = 1800000L;

    private boolean fromVideoTemplateReplace = false;

    /**
     * While false, onSelected empties VideoSelector's paths before adding one, so each selection
     * replaces the last.
     */
    private boolean singleSelectMode = false;

    /**
     * Posts scan results and delayed scan submissions to the main thread. releaseScanner sets it
     * to null, and the start methods create a new one.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    private AlbumContentObserver albumObserverHandle;

    private boolean bottomMenuGone;

    /**
     * Ignores changes once releaseScanner has nulled the handler. It also ignores every change
     * while the latest scan changed the file count, because only a start method clears that flag.
     * Otherwise it rescans on the main thread with the parameters the last start method saved.
     */
    private final AlbumChangeListener albumObserver = new AlbumChangeListener() {
        @Override
        public void onAlbumChanged(Uri uri) {
            AppLogger.verbose(LOG_TAG, "onAlbumChanged, latestScanHasChanged: " + latestScanHasChanged);
            if (handler == null) {
                return;
            }

            if (latestScanHasChanged) {
                AppLogger.verbose(LOG_TAG, "onAlbumChanged return for latestScanHasChanged");
                return;
            }
            handler.post(new Runnable() {
                @Override
                public void run() {
                    startScan(scanDelay, scanLimit, showCamera, scanMimeTypes, includeGif);
                }
            });
        }
    };

    /**
     * Parameters saved by startScan or startScanWithConfig so an album change can repeat the scan
     * through startScan.
     */
    private long scanDelay;

    private long scanLimit;

    private boolean showCamera;

    private String[] scanMimeTypes;

    private boolean includeGif;

    /**
     * True when the last scan produced a different number of shown files than before; set in
     * onScanFinished, cleared by each start method.
     */
    private boolean latestScanHasChanged;

    public ImagePickerPanelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The panel starts in a loading state: menus and grid invisible, progress bar visible
        // until onScanFinished.
        ViewGroup container = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.picker_view_album_panel, this, true);

        dragBarView = container.findViewById(R.id.rl_drag_bar);
        dragBarExtendView = container.findViewById(R.id.fl_drag_extend);
        dragBarIconView = container.findViewById(R.id.iv_drag_bar);
        overMaskLayout = container.findViewById(R.id.rl_over_mask);
        overMaskHintView = container.findViewById(R.id.tv_over_mask_hint);
        bottomMenusView = container.findViewById(R.id.v_bottom_menus);
        confirmButtonView = container.findViewById(R.id.iv_menu_confirm);
        cancelButtonView = container.findViewById(R.id.template_close_button);
        videoFilterView = container.findViewById(R.id.tv_video_filter);
        galleryArrowView = container.findViewById(R.id.iv_gallery_arrow);
        openGalleryView = container.findViewById(R.id.ll_open_gallery);
        imagesPickerView = container.findViewById(R.id.v_album_images);
        loadingProgressBar = container.findViewById(R.id.pb_loading);
        // Bar and rim both get a 3 dp stroke.
        int borderWidthPx = DisplayUtils.dp2px(context, 3.0f);
        if (loadingProgressBar != null) {
            this.loadingProgressBar.setBarWidth(borderWidthPx);
            this.loadingProgressBar.setRimWidth(borderWidthPx);
            this.loadingProgressBar.setBarColor(Color.parseColor("#33383E"));
            this.loadingProgressBar.setRimColor(Color.parseColor("#E2E4E6"));
        }

        imageFoldersView = container.findViewById(R.id.v_album_folders);

        // Empty lists are bound now so the grid and folder list have data before any scan
        // finishes.
        selectedFiles = new ArrayList<>();
        if (imagesPickerView != null) {
            imagesPickerView.setImages(selectedFiles);
            imagesPickerView.refresh();
        }

        mediaFolders = new ArrayList<>();
        if (imageFoldersView != null) {
            imageFoldersView.setFolders(mediaFolders);
            imageFoldersView.refresh();
        }

        galleryNameView = container.findViewById(R.id.tv_gallery_name);
        if (bottomMenusView != null) {
            bottomMenusView.setVisibility(INVISIBLE);
        }

        if (imagesPickerView != null) {
            imagesPickerView.setVisibility(INVISIBLE);
        }

        if (loadingProgressBar != null) {
            loadingProgressBar.setVisibility(VISIBLE);
        }

        if (videoFilterView != null) {
            videoFilterView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    toggleOnlyVideo();
                }
            });
        }

        if (openGalleryView != null) {
            openGalleryView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    toggleFolderPanel();
                }
            });
        }

        if (confirmButtonView != null) {
            confirmButtonView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (albumOperateListener != null) {
                        albumOperateListener.onAlbumConfirm(view);
                    }
                }
            });
        }

        if (imageFoldersView != null) {
            imageFoldersView.setFolderChoseListener(this);
        }

        if (imagesPickerView != null) {
            imagesPickerView.setImagePickerListener(this);
            imagesPickerView.setNestedChildScrollingEnabled(true);
        }

        if (cancelButtonView != null) {
            cancelButtonView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (albumOperateListener != null) {
                        albumOperateListener.onAlbumCancel(v);
                    }
                }
            });
        }

        // Clears the shared selection so a new panel starts with nothing selected.
        VideoSelector.getInstance().clear();

        registerAlbumObserver();
    }

    private void showFolderPanel() {
        if (imageFoldersView == null || imagesPickerView == null || galleryArrowView == null) {
            return;
        }
        imageFoldersView.setVisibility(VISIBLE);
        Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.slide_show);
        // The slide does not keep its end state. When it ends, the grid goes GONE, so only the
        // folder list remains.
        animation.setFillAfter(false);
        imageFoldersView.clearAnimation();
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                if (imagesPickerView != null && imagesPickerView.getVisibility() != GONE) {
                    imagesPickerView.setVisibility(GONE);
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        imageFoldersView.startAnimation(animation);

        Animation animation1 = AnimationUtils.loadAnimation(getContext(), R.anim.rotate_up);
        // fillAfter keeps the arrow rotated after the animation; a later clearAnimation restores
        // it.
        animation1.setFillAfter(true);
        galleryArrowView.clearAnimation();
        galleryArrowView.startAnimation(animation1);
        // The grid stops nested scrolling while the folder list covers it.
        imagesPickerView.setNestedChildScrollingEnabled(false);
    }

    private void registerAlbumObserver() {
        AppLogger.verbose(LOG_TAG, "registerAlbumObserver");
        final AlbumObserverRegistry registry = AlbumObserverRegistry.INSTANCE;
        // The returned handle is needed for unregistering on detach; a non-null handle also stops
        // onAttachedToWindow from registering twice.
        albumObserverHandle = registry.register(getContext().getContentResolver(), albumObserver, null);
    }

    private void scanFolders(long delay, String[] mimeTypes) {
        // A limit of -1 and no GIF flag, with the camera shown.
        startScan(delay, -1, true, mimeTypes, false);
    }

    private void refreshMediaFiles(boolean onlyVideo) {
        // Does nothing until a scan has filled mediaFolders. selectedFolderIndex is used unchecked
        // here and relies on onSelectedFolderChange and onScanFinished keeping it in range.
        if (mediaFolders != null && !mediaFolders.isEmpty() && selectedFiles != null) {
            selectedFiles.clear();
            if (onlyVideo) {
                addShownFiles(mediaFolders.get(selectedFolderIndex).getOnlyVideoFileList());
            } else {
                addShownFiles(mediaFolders.get(selectedFolderIndex).getMediaFileList());
            }

            if (imagesPickerView != null && imageFoldersView != null) {
                imagesPickerView.refresh();
                // Passes the field rather than the parameter; every caller passes the field
                // anyway.
                imageFoldersView.setOnlyVideo(this.onlyVideo);
                imageFoldersView.refresh();
            }
        }
    }

    /** The folder's files the grid shows: videos only while they are enabled, and no file whose name ends in an excluded suffix. */
    private void addShownFiles(List<MediaFile> files) {
        for (MediaFile file : files) {
            // Disabled videos are skipped before any suffix check.
            if (file.isVideo() && !videoEnabled) {
                continue;
            }
            boolean excluded = false;
            if (excludedSuffixes != null && file.getPath() != null) {
                for (String suffix : excludedSuffixes) {
                    // Only the path is lowercased, so a suffix such as ".gif" excludes "/a/B.GIF",
                    // but a suffix written with capitals never matches. Once a suffix matches, the
                    // or-assignment keeps excluded true.
                    excluded |= file.getPath().toLowerCase().endsWith(suffix);
                }
            }
            if (!excluded) {
                selectedFiles.add(file);
            }
        }
    }

    public void setVideoEnabled(boolean videoEnabled) {
        // Refilters the current folder at once; it does nothing before the first scan.
        this.videoEnabled = videoEnabled;
        refreshMediaFiles(onlyVideo);
    }

    public void setExcludedSuffixes(String[] excludedSuffixes) {
        this.excludedSuffixes = excludedSuffixes;
        refreshMediaFiles(onlyVideo);
    }

    /** A collapsed panel shows no drag bar; updateLayout lays the panel out again after a change. */
    public void setCollapsed(boolean collapsed) {
        if (dragBarView != null) {
            dragBarView.setVisibility(collapsed ? GONE : VISIBLE);
        }
    }

    public void updateLayout() {
        // Asks for a new layout pass and redraws both lists.
        requestLayout();
        refreshViews();
    }

    private void toggleOnlyVideo() {
        // Flips the filter and refills the grid from the current folder; the button's selected
        // state mirrors the flag.
        onlyVideo = !onlyVideo;
        if (videoFilterView != null) {
            videoFilterView.setSelected(onlyVideo);
        }
        refreshMediaFiles(onlyVideo);
    }

    /**
     * Converts the minimum length to whole seconds for messages, with at least 1. For example,
     * 2500 becomes 3 after rounding 2.5, while 400 or -1 becomes 1.
     */
    private int getHintMinTime() {
        if (videoMinDuration < 1000) {
            return 1;
        }
        return Math.round(videoMinDuration / 1000.0f);
    }

    public boolean toggleFolderPanel() {
        // The flag flips even when show or hide returns early on a missing view. The return value
        // is the new state: true means the folder list is open.
        if (folderPanelExpanded) {
            hideFolderPanel();
        } else {
            showFolderPanel();
        }
        folderPanelExpanded = !folderPanelExpanded;
        return folderPanelExpanded;
    }

    public void showCancelButton() {
        if (cancelButtonView != null) {
            cancelButtonView.setVisibility(VISIBLE);
        }

        if (videoFilterView != null) {
            videoFilterView.setVisibility(INVISIBLE);
        }
    }

    public void setDragBarVisible(boolean visible) {
        if (dragBarIconView != null) {
            dragBarIconView.setVisibility(visible ? VISIBLE : GONE);
        }
    }

    public void startDefaultScan() {
        // Scans at once with startScan's defaults.
        scanFolders(0, null);
    }

    public void startScan(long delay, long limit, boolean showCamera, String[] mimeTypes, boolean includeGif) {
        AppLogger.verbose(LOG_TAG, "startScannerTask");
        Context context = getContext();
        if (context == null) {
            return;
        }
        this.scanDelay = delay;
        this.scanLimit = limit;
        this.showCamera = showCamera;
        this.scanMimeTypes = mimeTypes;
        this.includeGif = includeGif;
        // Clears the flag so album changes after this scan can trigger rescans again.
        latestScanHasChanged = false;
        // Recreates the handler after releaseScanner so the result can still be posted.
        if (handler == null) {
            handler = new Handler(Looper.getMainLooper());
        }

        if (bottomMenusView != null) {
            bottomMenusView.setVisibility(INVISIBLE);
        }

        if (imagesPickerView != null) {
            imagesPickerView.setVisibility(INVISIBLE);
        }

        if (loadingProgressBar != null) {
            loadingProgressBar.setVisibility(VISIBLE);
        }

        // Closes an open folder list without animation. Clearing the arrow's animation drops its
        // kept rotation.
        if (folderPanelExpanded) {
            if (imageFoldersView != null) {
                imageFoldersView.setVisibility(GONE);
            }
            if (galleryArrowView != null) {
                galleryArrowView.clearAnimation();
            }
            if (imagesPickerView != null) {
                imagesPickerView.setNestedChildScrollingEnabled(true);
            }
            folderPanelExpanded = false;
        }

        // Delayed scans are posted on the handler, so releaseScanner's removeCallbacksAndMessages
        // also drops one that has not started. Both paths submit under the "ImagePicker" tag that
        // releaseScanner cancels.
        final Runnable scanTask = new ScanTask(context, this, true, showCamera, limit, mimeTypes, includeGif);
        if (delay > 0) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    TaskExecutor.getInstance().submit("ScannerTask", "ImagePicker", scanTask, true);
                }
            }, delay);
        } else {
            TaskExecutor.getInstance().submit("ScannerTask", "ImagePicker", scanTask, true);
        }
    }

    public void startScanWithConfig(PickerConfig config) {
        AppLogger.verbose(LOG_TAG, "startScannerTask");
        Context context = getContext();
        if (context == null) {
            return;
        }
        this.scanDelay = 0;
        // These config values become the parameters a later album change passes to startScan; the
        // scan here runs through PickerManager instead.
        this.scanLimit = config.getMaxVideoDuration();
        this.showCamera = config.isEnableBrowse();
        this.scanMimeTypes = config.getVideoSuffixes();
        this.includeGif = config.isEnableVideoRecord();
        latestScanHasChanged = false;
        if (handler == null) {
            handler = new Handler(Looper.getMainLooper());
        }

        if (bottomMenusView != null) {
            bottomMenusView.setVisibility(INVISIBLE);
        }

        if (imagesPickerView != null) {
            imagesPickerView.setVisibility(INVISIBLE);
        }

        if (loadingProgressBar != null) {
            loadingProgressBar.setVisibility(VISIBLE);
        }

        if (folderPanelExpanded) {
            if (imageFoldersView != null) {
                imageFoldersView.setVisibility(GONE);
            }
            if (galleryArrowView != null) {
                galleryArrowView.clearAnimation();
            }
            if (imagesPickerView != null) {
                imagesPickerView.setNestedChildScrollingEnabled(true);
            }
            folderPanelExpanded = false;
        }
        PickerManager.getInstance().startImagePicker(context, this);
    }

    public void updateDragPosition(float dragPosition) {
        // The input is a fraction of the panel's measured height. For example, 0.5 of 2000 px
        // gives 1000, so the menus of height 150 move to 850. A visible 100 px progress bar under
        // a 60 px drag bar moves to (1000 - 150 + 60 - 100) / 2 = 405.
        this.dragPosition = dragPosition * getMeasuredHeight();
        if (bottomMenusView != null && loadingProgressBar != null && dragBarView != null && overMaskHintView != null) {
            bottomMenusView.setTranslationY(this.dragPosition - bottomMenusView.getMeasuredHeight());
            if (loadingProgressBar.getVisibility() == VISIBLE) {
                loadingProgressBar.setTranslationY((this.dragPosition - bottomMenusView.getMeasuredHeight() + dragBarView.getMeasuredHeight() - loadingProgressBar.getMeasuredHeight()) / 2);
            }

            if (overMaskHintView.getVisibility() == VISIBLE) {
                overMaskHintView.setTranslationY((this.dragPosition - bottomMenusView.getMeasuredHeight() + dragBarView.getMeasuredHeight() - overMaskHintView.getMeasuredHeight()) / 2);
            }
        }
    }

    @Override
    public void onScanFinished(final List folders) {
        // A null handler means releaseScanner ran, and the result is dropped.
        if (handler == null) {
            return;
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (bottomMenusView == null || imagesPickerView == null || loadingProgressBar == null
                        || mediaFolders == null || selectedFiles == null
                        || imageFoldersView == null || galleryNameView == null) {
                    return;
                }
                // The loading state ends even for an empty result. An empty result keeps the
                // previous folders and files.
                bottomMenusView.setVisibility(bottomMenuGone ? GONE : VISIBLE);
                imagesPickerView.setVisibility(VISIBLE);
                loadingProgressBar.setVisibility(GONE);
                if (folders.isEmpty()) {
                    return;
                }

                mediaFolders.clear();
                mediaFolders.addAll(folders);
                int currentSize = folders.size();
                // For example, a saved index of 5 with 3 folders now becomes 2.
                if (selectedFolderIndex >= currentSize) {
                    selectedFolderIndex = currentSize - 1;
                }
                MediaFolder currentFolder = (MediaFolder) folders.get(selectedFolderIndex);

                int oldFileListSize = selectedFiles.size();
                selectedFiles.clear();
                if (onlyVideo) {
                    addShownFiles(currentFolder.getOnlyVideoFileList());
                } else {
                    addShownFiles(currentFolder.getMediaFileList());
                }
                int newFileListSize = selectedFiles.size();
                // A changed count makes the album observer skip rescans until the next start
                // method runs.
                latestScanHasChanged = (oldFileListSize != newFileListSize);
                AppLogger.verbose(LOG_TAG, "loadMediaSuccess oldFileListSize " + oldFileListSize + ", newFileListSize: " + newFileListSize);
                // Hands over the same list again, then redraws.
                imagesPickerView.setImages(selectedFiles);
                imagesPickerView.refresh();

                imageFoldersView.setFolders(mediaFolders);
                imageFoldersView.refresh();

                galleryNameView.setText(currentFolder.getFolderName());
            }
        });
    }

    public ViewGroup getBottomMenusView() {
        return bottomMenusView;
    }

    public ImageView getCancelButton() {
        return cancelButtonView;
    }

    public FrameLayout getDragBarExtendView() {
        return dragBarExtendView;
    }

    public RelativeLayout getDragBarView() {
        return dragBarView;
    }

    public ImageFoldersView getImageFoldersView() {
        return imageFoldersView;
    }

    public ImagesPickerView getImagesPickerView() {
        return imagesPickerView;
    }

    public List<MediaFolder> getMediaFolderList() {
        return mediaFolders;
    }

    public ViewGroup getOpenGallery() {
        return openGalleryView;
    }

    public TextView getOverMaskHintTextView() {
        return overMaskHintView;
    }

    public ViewGroup getOverMaskLayout() {
        return overMaskLayout;
    }

    public long getVideoMaxDuration() {
        return videoMaxDuration;
    }

    public long getVideoMinDuration() {
        return videoMinDuration;
    }

    public long getVideoTotalMaxDuration() {
        return videoTotalMaxDuration;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // A panel attached again listens to the album again.
        if (albumObserverHandle == null) {
            // The handle is null after a detach, so a view attached again registers once more.
            registerAlbumObserver();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops pending scans so no result is posted after the view leaves the window, and lets
        // the album observer go, which would keep the panel and its context alive.
        releaseScanner();
        AlbumObserverRegistry.INSTANCE.unregister(getContext().getContentResolver(), albumObserverHandle);
        // A null handle lets onAttachedToWindow register again.
        albumObserverHandle = null;
    }

    @Override
    public void onImageFolderChange(View view, int position) {
        if (mediaFolders == null || mediaFolders.isEmpty()) {
            return;
        }
        // Rejects positions outside the current folder list, leaving the selection as it was.
        if (position < 0 || position >= mediaFolders.size()) {
            return;
        }
        if (galleryNameView == null) {
            return;
        }

        selectedFolderIndex = position;
        galleryNameView.setText(mediaFolders.get(position).getFolderName());
        // Called from the open folder list, so the toggle closes it before the grid is refilled
        // from the new folder.
        toggleFolderPanel();
        refreshMediaFiles(this.onlyVideo);
    }

    @Override
    public void onOpenCamera(View view, int position) {
        if (albumOperateListener != null) {
            albumOperateListener.onOpenCamera(view, position);
        }
    }

    @Override
    public void onSelected(View view, int position, String path, MediaFile file) {
        if (!singleSelectMode) {
            VideoSelector.getInstance().getSelectedPaths().clear();
        }
        // Applies only to videos and only when a positive minimum is set.
        if (file.isVideo() && videoMinDuration > 0 && file.getDuration() < videoMinDuration) {
            // 视频时长
            if (fromVideoTemplateReplace) {
                String template = IxsatixApplication.c().getString(R.string.video_template_element_cannot_replace);
                ToastUtils.showMessage(getContext(), String.format(template, getHintMinTime()));
            } else {
                ToastUtils.showResToastIn(getContext(), R.string.picker_video_duration_too_short);
            }
            return;
        }

        if (!fromVideoTemplateReplace && ImageUtils2.isGif(path)) {
            // The size divided by 1024 twice; anything above 12 is rejected, with 12 shown in the
            // message.
            double sizeM = FileUtils.getFileSize(path) / 1024.0 / 1024.0;
            // 12M gif图片
            if (sizeM > 12) {
                String template = IxsatixApplication.c().getString(R.string.picker_gif_size_too_large);
                ToastUtils.showMessage(getContext(), String.format(template, 12));
                return;
            }
        }

        // 视频替换-APNG/GIF-时长
        if (fromVideoTemplateReplace && (ImageUtils2.isGif(path) || ImageUtils2.isApng(path))) {
            // GIF length comes from MediaDurationUtils, APNG length from APNGUtils. Both are
            // compared with the same minimum as videos.
            long duration = ImageUtils2.isGif(path) ? MediaDurationUtils.getDuration(path) : com.github.penfeizhou.animation.apng.decode.APNGUtils.getAPNGDurationMs(path);
            if (videoMinDuration > 0 && duration < videoMinDuration) {
                String template = IxsatixApplication.c().getString(R.string.video_template_element_cannot_replace);
                ToastUtils.showMessage(getContext(), String.format(template, getHintMinTime()));
                return;
            }
        }

        // Videos go through addVideo with the per-video and total limits, and other files through
        // addPath. The grid refresh, the listener call and the selection-change notice all require
        // a true result and a listener.
        if ((file.isVideo() ? VideoSelector.getInstance().addVideo(path, file.getDuration(), videoMaxDuration, videoTotalMaxDuration) : VideoSelector.getInstance().addPath(path))
            && albumOperateListener != null) {
            if (imagesPickerView != null) {
                imagesPickerView.refresh();
                // With the default AlbumOperateListener, this reaches onFileSelected.
                albumOperateListener.onSelected(view, position, path, file);
                notifySelectionChanged(VideoSelector.getInstance().getSelectedPaths());
            }
        }
    }

    @Override
    public void onUnSelect(View view, int position, String path, MediaFile file) {
        if (albumOperateListener != null) {
            albumOperateListener.onUnSelect(view, position, path, file);
        }
    }

    @Override
    public void onVisitClick(View view, int position, String path) {
        if (albumOperateListener != null) {
            albumOperateListener.onVisitClick(view, position, path);
        }
    }

    public void setAlbumOperateListener(AlbumOperateListener listener) {
        this.albumOperateListener = listener;
    }

    public void setBottomMenuVisibleGone(boolean gone) {
        // Read only when a scan finishes, so it takes effect after the next onScanFinished.
        this.bottomMenuGone = gone;
    }

    public void setCancelButtonVisible(boolean visible) {
        if (cancelButtonView != null) {
            cancelButtonView.setVisibility(visible ? VISIBLE : GONE);
        }
    }

    public void setConfirmButtonVisible(boolean visible) {
        if (confirmButtonView != null) {
            confirmButtonView.setVisibility(visible ? VISIBLE : GONE);
        }
    }

    public void setFromVideoTemplateReplace(boolean fromVideoTemplateReplace) {
        // Switches onSelected to template-replace rules: the GIF size limit is skipped, GIF and
        // APNG length is checked, and a different short-duration message is shown.
        this.fromVideoTemplateReplace = fromVideoTemplateReplace;
    }

    public void setHiddenCheckedStyle(boolean hiddenCheckedStyle) {
        if (imagesPickerView != null) {
            imagesPickerView.setHiddenCheckStyle(hiddenCheckedStyle);
        }
    }

    public void setHiddenVisitView(boolean hiddenVisitView) {
        if (imagesPickerView != null) {
            imagesPickerView.setHiddenVisitView(hiddenVisitView);
        }
    }

    public void setSelectMode(int selectMode) {
        if (imagesPickerView != null) {
            imagesPickerView.setSelectMode(selectMode);
        }
    }

    public void setShowCamera(boolean showCamera) {
        if (imagesPickerView != null) {
            imagesPickerView.setShowCamera(showCamera);
        }
    }

    public void setVideoMaxDuration(long videoMaxDuration) {
        this.videoMaxDuration = videoMaxDuration;
    }

    public void setVideoMinDuration(long videoMinDuration) {
        this.videoMinDuration = videoMinDuration;
    }

    public void setVideoTotalMaxDuration(long videoTotalMaxDuration) {
        this.videoTotalMaxDuration = videoTotalMaxDuration;
    }

    public void releaseScanner() {
        // Cancels tasks submitted under the "ImagePicker" tag.
        TaskExecutor.getInstance().cancel("ImagePicker");
        if (handler != null) {
            // Removes posted results and delayed scan submissions. Nulling the handler makes the
            // album observer and onScanFinished ignore later events until a start method recreates
            // it.
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
    }

    public void hideFolderPanel() {
        if (imagesPickerView == null || imageFoldersView == null || galleryArrowView == null) {
            return;
        }
        // The grid is shown first because showFolderPanel left it GONE.
        if (imagesPickerView.getVisibility() != VISIBLE) {
            imagesPickerView.setVisibility(VISIBLE);
        }
        imageFoldersView.setVisibility(GONE);
        Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.slide_dismiss);
        animation.setFillAfter(false);
        imageFoldersView.clearAnimation();
        imageFoldersView.startAnimation(animation);
        Animation animation1 = AnimationUtils.loadAnimation(getContext(), R.anim.rotate_down);
        // Keeps the arrow in its rotated-down end position.
        animation1.setFillAfter(true);
        galleryArrowView.clearAnimation();
        galleryArrowView.startAnimation(animation1);
        imagesPickerView.setNestedChildScrollingEnabled(true);
    }

    public void refreshViews() {
        if (imagesPickerView != null) {
            imagesPickerView.refresh();
        }
        if (imageFoldersView != null) {
            imageFoldersView.refresh();
        }
    }

    public void notifySelectionChanged(List paths) {
        if (albumOperateListener != null) {
            albumOperateListener.onSelectionChanged(paths);
        }
    }

    /**
     * Turns the grid's item callbacks into simpler hooks. onSelected calls onFileSelected without
     * the view, and onOpenCamera calls onCameraOpen. Cancel, unselect, visit and selection-change
     * calls do nothing unless overridden.
     */
    public static abstract class AlbumOperateListener implements ImagePickerAdapter.ItemClickListener {

        public abstract void onFileSelected(int position, String path, MediaFile file);

        public abstract void onAlbumConfirm(View confirmButton);

        public void onAlbumCancel(View cancelButton) {
        }

        @Override
        public void onSelected(View view, int position, String path, MediaFile file) {
            onFileSelected(position, path, file);
        }

        @Override
        public void onOpenCamera(View view, int position) {
            onCameraOpen();
        }

        public abstract void onCameraOpen();

        @Override
        public void onUnSelect(View view, int position, String path, MediaFile file) {

        }

        @Override
        public void onVisitClick(View view, int position, String path) {

        }

        /**
         * Receives VideoSelector's selected paths after each successful selection.
         */
        public void onSelectionChanged(List paths) {

        }
    }
}
