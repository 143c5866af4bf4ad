/*
 * Runs the media picker screen: it scans albums through PickerManager, shows one folder's images
 * and videos in a grid, and keeps the picked paths in the shared VideoSelector singleton, which
 * this activity, the grid adapter and the bottom strip adapter all read. initViews calls
 * initPickerConfig first, which copies the PickerConfig and seeds VideoSelector, and loadImages
 * starts a scan once storage permission is held. Scan results arrive in ScanResultListener, which
 * prunes stale picks and refills the single mediaFiles list the grid adapter holds. Album changes
 * trigger a rescan, and camera captures are inserted into the folders directly. Picks end in the
 * config's PickCallback or in an OK result carrying the paths under "selectItems", and
 * VideoSelector is snapshotted on pause and restored on resume.
 */
package com.ixsatix.module.imagepicker.picker;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brucetoo.activityanimation.widget.MaterialProgressBar;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ixsatix.analytics.android.sdk.analyticsa.GdDataWrapper;
import com.ixsatix.foundation.imagepicker.R;
import com.ixsatix.foundations.framework.activity.IxsatixActivity;
import com.ixsatix.foundations.framework.application.IxsatixApplication;
import com.ixsatix.foundations.framework.permissions.PermissionHelper;
import com.ixsatix.foundations.sdk.core.DisplayUtils;
import com.ixsatix.foundations.sdk.core.StringUtils;
import com.ixsatix.module.imagepicker.data.MediaFile;
import com.ixsatix.module.imagepicker.data.MediaFolder;
import com.ixsatix.module.imagepicker.data.MediaScaleItem;
import com.ixsatix.module.imagepicker.module.picker.adpater.ImagePickerAdapter;
import com.ixsatix.module.imagepicker.picker.adapter.GridSpacingItemDecoration;
import com.ixsatix.module.imagepicker.picker.adapter.ImageFoldersAdapter;
import com.ixsatix.module.imagepicker.picker.adapter.ImagesSelectAdapter;
import com.ixsatix.module.imagepicker.picker.adapter.MediaScaleAdapter;
import com.ixsatix.module.imagepicker.picker.adapter.SpaceDecoration;
import com.ixsatix.module.imagepicker.picker.panel.ImageFoldersView;
import com.ixsatix.module.imagepicker.preview.ImagePreActivity;
import com.ixsatix.module.imagepicker.utils.CenterLayoutManager;
import com.ixsatix.module.imagepicker.view.FixLinearLayoutManager;
import com.ixsatix.module.imagepicker.view.PickerTitleBarView;
import com.uber.autodispose.ObservableSubscribeProxy;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import app.album.AlbumChangeListener;
import app.album.AlbumContentObserver;
import app.album.AlbumObserverRegistry;
import app.picker.callback.PickCallback;
import app.picker.callback.PickerCallback;
import app.picker.callback.ScanCallback;
import app.common.log.AppLogger;
import app.media.util.MediaTypeUtils;
import app.media.util.PreviewCache;
import app.media.util.ScaleItemProvider;
import app.media.util.VideoDurationUtils;
import app.network.HttpResponseTransformers;
import app.permission.PermissionUtils;
import app.picker.selection.PickerConfig;
import app.picker.selection.PickerManager;
import app.picker.selection.VideoSelector;
import app.common.toast.ToastUtils;
import app.util2.WindowInsetsKt;
import picker.ImagePickCallback;

/**
 * 选择照片页
 */
public class ImagePickerActivity extends IxsatixActivity implements ImagePickerAdapter.ItemClickListener,
        ImageFoldersAdapter.OnFolderChangeListener,
        ImagesSelectAdapter.OnImageFolderChangeListener {

    /**
     * Upper limit on picked items, taken from getSpanCount() in initPickerConfig; it goes to
     * VideoSelector.setMaxCount and restore, the confirm text and the limit toast. It stays 1 when
     * no config exists.
     */
    private int maxSelectCount = 1;

    /**
     * Index into folders of the folder shown in the grid; set by onImageFolderChange, reset to 0
     * when a rescan returns fewer folders, and compared in addMediaFile to decide whether a
     * capture appears in the grid at once.
     */
    private int currentFolderIndex = 0;

    /**
     * Handle returned by AlbumObserverRegistry.register, overwritten on each registration and
     * passed back to unregister in onDestroy, then cleared.
     */
    private AlbumContentObserver albumObserver;

    /**
     * Single worker thread, so camera results are processed one at a time in arrival order away
     * from the UI thread; shut down in onDestroy, which still lets queued tasks run.
     */
    private ExecutorService executor = Executors.newSingleThreadExecutor();

    private PickerTitleBarView titleBarView;

    /**
     * Bar offering to grant more photos; hidden in initViews and shown only while PermissionUtils
     * reports partial storage access.
     */
    private View permissionHintView;

    private ImagePickerAdapter pickerAdapter;

    /**
     * Folders from the latest non-empty scan, stored as a copy of the result list; null until
     * then, so readers check it for null.
     */
    private List folders;

    private ViewGroup folderContainer;

    private ImageFoldersView folderListView;

    /**
     * Backing list handed to ImagePickerAdapter; created once in initViews and afterwards cleared,
     * refilled or prepended to in place, so the adapter sees the new contents after a notify call.
     * Holds the displayed folder's files, or only its videos when videoOnly is on.
     */
    private List mediaFiles;

    private RelativeLayout bottomLayout;

    private TextView videoFilterView;

    private ImageView arrowIcon;

    private TextView galleryNameView;

    private MaterialProgressBar loadingBar;

    private RecyclerView imagesRecycler;

    private RecyclerView selectedPhotosView;

    private TextView emptyHintView;

    private View openGalleryView;

    private RecyclerView scaleRecycler;

    private MediaScaleAdapter scaleAdapter;

    /**
     * Video filter state flipped by the filter button; when true the grid is filled from
     * getOnlyVideoFileList instead of getMediaFileList.
     */
    private boolean videoOnly = false;


    private PickerConfig pickerConfig;

    private ImagesSelectAdapter selectAdapter;


    /**
     * Created in initPickerConfig only when a config exists; it opens the camera and turns a
     * returned activity result into a file path.
     */
    private CameraPickerHelper cameraHelper;

    /**
     * Set on the first onPause and never cleared, so onResume restores VideoSelector from the
     * snapshot below only after the screen has been paused once.
     */
    private boolean paused = false;
    /**
     * Snapshot of VideoSelector (per-path counts, ordered selection, total duration) taken in
     * onPause and after each OK activity result and fed back through restore in onResume;
     * savedSelected is also pruned after each scan.
     */
    private Map savedPaths = new HashMap<>();
    private ArrayList savedSelected = new ArrayList<>();
    private long savedTimestamp;

    /**
     * Posts a fresh scan to the UI thread on each album change, and skips it once the activity is
     * finishing or destroyed.
     */
    private final AlbumChangeListener albumListener = new AlbumChangeListener() {
        @Override
        public void onAlbumChanged(final Uri uri) {

            AppLogger.verbose("ImagePickerActivity", "onAlbumChanged");
            if (!isDestroyed() && !isFinishing()) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        startScan();
                    }
                });
            }
        }
    };

    /**
     * Registers albumListener for this content resolver, passing null as the third argument, and
     * keeps the handle for unregistering.
     */
    private void registerAlbumObserver() {
        AppLogger.verbose("ImagePickerActivity", "registerAlbumObserver");
        albumObserver = AlbumObserverRegistry.INSTANCE.register(getContentResolver(), albumListener, null);
    }

    /**
     * Sends one analytics page-visit event; initViews calls it only after every view lookup along
     * its setup path succeeded.
     */
    private void reportPageVisit() {
        GdDataWrapper.newWrapper()
                .eventName("page_visit")
                .eventId(29003)
                .fill("page_name", "拼图拼视频编辑器_照片选择页")
                .result()
                .track();
    }

    /**
     * Does nothing when initPickerConfig found no config and so created no camera helper.
     */
    private void openCamera() {
        if (cameraHelper != null) {
            cameraHelper.openCamera(this);
        }
    }

    /**
     * Each call passes a new ScanResultListener, whose result replaces folders and refills the
     * grid.
     */
    private void startScan() {
        AppLogger.verbose("ImagePickerActivity", "startScannerTask");
        PickerManager.getInstance().startImagePicker(this, new ScanResultListener());
    }

    private void unregisterAlbumObserver() {
        AppLogger.verbose("ImagePickerActivity", "unregisterAlbumObserver");
        AlbumObserverRegistry.INSTANCE.unregister(getContentResolver(), albumObserver);
        albumObserver = null;
    }

    /**
     * Refreshes both selection-dependent parts of the UI: the confirm button and the strip and
     * scale row visibility.
     */
    private void refreshSelectedUi() {
        updateConfirmText();
        updateSelectedScaleVisibility();
    }

    /**
     * Handles a tick or untick at a grid adapter position. A tick is checked for too-short clips
     * and, with isEnableDelete, for mixing images and videos; in single-pick modes a successful
     * tick ends the screen, otherwise the confirm text, grid cell and strip are updated. An untick
     * removes the path from the selection and tells the item callback.
     */
    private void handleItemSelect(View view, int position, boolean selected) {
        if (pickerAdapter == null)
            return;
        MediaFile mediaFile = pickerAdapter.getItem(position);
        if (mediaFile == null)
            return;
        String path = mediaFile.getPath();
        long duration = mediaFile.getDuration();
        // Zero durations pass, as do long clips here; a duration of 120 is above 0 and below 300,
        // so it is refused with a toast and nothing is selected.
        if (duration > 0 && duration < 300) {
            ToastUtils.showResToast(R.string.picker_video_duration_too_short);
            return;
        }
        // With isEnableDelete on, the type of the first selected path sets the type for the whole
        // selection, and a zero duration counts as an image. Example: the first pick is a video
        // and the tapped item has duration 0, so the second half of the test holds and the tick is
        // refused.
        if (pickerConfig != null && pickerConfig.isEnableDelete() && selected) {
            List selectedPaths = VideoSelector.getInstance().getSelectedPaths();
            if (!selectedPaths.isEmpty()) {
                boolean selectVideo = MediaTypeUtils.isVideo((String) selectedPaths.get(0));
                if ((!selectVideo && mediaFile.getDuration() != 0) || (selectVideo && mediaFile.getDuration() == 0)) {
                    ToastUtils.showResToast(R.string.picker_single_type_choose);
                    return;
                }
            }
        }
        if (selected) {
            // maxVideoDuration takes the getMode() value, and toastMsg takes getCameraPath() as
            // the text shown when a video is refused, falling back to the too-long string
            // resource.
            int maxVideoDuration = 0;
            String toastMsg = null;
            if (pickerConfig != null) {
                maxVideoDuration = pickerConfig.getMode();
                toastMsg = pickerConfig.getCameraPath();
            }
            if (toastMsg == null) {
                toastMsg = getString(R.string.picker_video_duration_too_long);
            }

            // Values 0 and 1 choose the branch that ends the screen on the first successful add;
            // any other value keeps the screen open for further picks.
            if (maxVideoDuration == 0 || maxVideoDuration == 1) {
                long videoMinDuration = 0L;
                long videoMaxDuration = 0L;
                if (pickerConfig != null) {
                    videoMinDuration = pickerConfig.getMinVideoDuration();
                    videoMaxDuration = pickerConfig.getMaxTotalDuration();
                }
                VideoSelector v = VideoSelector.getInstance();
                // Videos go through addVideoChecked with the config's minimum and total duration
                // limits and the toast text; images are added by path only. A false return skips
                // every UI update below.
                boolean added = mediaFile.isVideo()
                        ? v.addVideoChecked(path, mediaFile.getDuration(), videoMinDuration, videoMaxDuration, toastMsg)
                        : v.addPath(path);
                if (added) {
                    // The result is delivered first and the item callback receives the
                    // still-filled list; VideoSelector is cleared only after both have read it.
                    finishWithResult();
                    notifySelectChanged(true, this, VideoSelector.getInstance().getSelectedPaths(), mediaFile.isVideo(), mediaFile.getPath());
                    VideoSelector.getInstance().clear();
                    return;
                } else {
                    if (pickerConfig != null) {
                        pickerConfig.getCompressCallback();
                    }
                }
            } else {
                long videoMinDuration = 0L;
                long videoMaxDuration = 0L;
                if (pickerConfig != null) {
                    videoMinDuration = pickerConfig.getMinVideoDuration();
                    videoMaxDuration = pickerConfig.getMaxTotalDuration();
                }
                VideoSelector v = VideoSelector.getInstance();
                boolean added = mediaFile.isVideo()
                        ? v.addVideoChecked(path, mediaFile.getDuration(), videoMinDuration, videoMaxDuration, toastMsg)
                        : v.addPath(path);
                if (added) {
                    refreshSelectedUi();
                    pickerAdapter.notifyItemChanged(position);
                    if (pickerConfig != null && pickerConfig.isEnableCamera()) {
                        // Index of the new strip entry: with 3 picks it is 2, so one insertion is
                        // animated and the strip scrolls to it; for the first pick it is 0 and the
                        // whole strip is refreshed instead.
                        int lastIndex = VideoSelector.getInstance().getSelectedPaths().size() - 1;
                        if (selectAdapter != null) {
                            if (lastIndex > 0) {
                                selectAdapter.notifyItemInserted(lastIndex);
                                if (selectedPhotosView != null) {
                                    selectedPhotosView.scrollToPosition(lastIndex);
                                }
                            } else {
                                selectAdapter.notifyDataSetChanged();
                            }
                        }
                    }
                    if (pickerConfig != null) {
                        pickerConfig.getCropCallback();
                    }
                } else {
                    if (pickerConfig != null) {
                        pickerConfig.getCompressCallback();
                    }
                }
            }
        } else {
            // The grid cell is refreshed whether or not the path is found in the selection.
            pickerAdapter.notifyItemChanged(position);
            List paths = VideoSelector.getInstance().getSelectedPaths();
            // lastIndexOf means that when a path occurs twice the later entry is removed, and the
            // same index drives notifyItemRemoved on the strip.
            int index = paths.lastIndexOf(path);
            if (index != -1) {
                VideoSelector.getInstance().removeAt(index);
                updateConfirmText();
                if (pickerConfig != null && pickerConfig.isEnableCamera() && selectAdapter != null) {
                    // Once the last entry is gone the strip is fully refreshed rather than
                    // animated.
                    if (VideoSelector.getInstance().getSelectedPaths().isEmpty()) {
                        selectAdapter.notifyDataSetChanged();
                    } else {
                        selectAdapter.notifyItemRemoved(index);
                    }
                }
                updateSelectedScaleVisibility();
                notifySelectChanged(false, this, VideoSelector.getInstance().getSelectedPaths(), mediaFile.isVideo(), mediaFile.getPath());
            }
        }
    }

    /**
     * Switches the strip area between its empty hint and the selected-photos list; active only
     * with isEnableCamera, where a count of 0 shows the hint.
     */
    private void updateEmptyHint() {
        int count = VideoSelector.getInstance().getSelectedPaths().size();
        if (pickerConfig == null || !pickerConfig.isEnableCamera()) return;
        if (emptyHintView == null || selectedPhotosView == null) return;
        if (count <= 0) {
            emptyHintView.setVisibility(View.VISIBLE);
            selectedPhotosView.setVisibility(View.GONE);
        } else {
            emptyHintView.setVisibility(View.GONE);
            selectedPhotosView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Works only while isEnableCrop is on. The right button is enabled only with at least one
     * pick, and its text formats the picked count and maxSelectCount. A getMinCount() of -1
     * selects picker_confirm_msg; any other value is used as a string resource id. Example: 2
     * picked with a limit of 9 formats (2, 9).
     */
    private void updateConfirmText() {
        int count = VideoSelector.getInstance().getSelectedPaths().size();
        if (pickerConfig == null || !pickerConfig.isEnableCrop() || titleBarView == null) return;
        titleBarView.setRightTextEnable(count > 0);
        int textRes = pickerConfig.getMinCount() == -1 ? R.string.picker_confirm_msg : pickerConfig.getMinCount();
        String text = String.format(getString(textRes), new Object[]{count, maxSelectCount});
        titleBarView.setRightText(text);
    }

    /**
     * Reconciles the selection with a scan. Each scanned path maps to its modification time as a
     * signature for the strip adapter, selected paths missing from the scan are removed, the strip
     * is refreshed and the pause snapshot pruned. An empty file list returns before anything is
     * removed.
     */
    private void syncSelectedFiles() {
        if (mediaFiles == null || mediaFiles.isEmpty()) return;
        Map<String, String> sigMap = new HashMap<>();
        HashSet<String> existPaths = new HashSet<>();
        for (Object o : mediaFiles) {
            MediaFile mf = (MediaFile) o;
            String path = mf.getPath();
            if (path == null || path.isEmpty()) continue;
            sigMap.put(path, String.valueOf(mf.getDateModified()));
            existPaths.add(path);
        }
        // Walks a copy of the selection, so removals during the loop do not disturb the iteration.
        ArrayList<String> current = new ArrayList<>(VideoSelector.getInstance().getSelectedPaths());
        if (!current.isEmpty()) {
            for (String p : current) {
                if (!existPaths.contains(p)) {
                    VideoSelector.getInstance().remove(p);
                }
            }
        }
        if (selectAdapter != null) {
            selectAdapter.setSignatures(sigMap);
            selectAdapter.notifyDataSetChanged();
        }
        removeStaleSelected();
    }

    /**
     * Closes the folder panel: the container is hidden at once, then the list slides out, the
     * container fades and the arrow rotates. Old animations are cleared first so an open animation
     * cannot run on under the close one, and fillAfter keeps the list and arrow in their end
     * states.
     */
    private void hideFolderPanel() {
        if (arrowIcon == null || folderListView == null || folderContainer == null) return;
        folderContainer.setVisibility(View.GONE);
        Animation panelAnim = AnimationUtils.loadAnimation(this, R.anim.slide_dismiss);
        panelAnim.setFillAfter(true);
        Animation fadeAnim = AnimationUtils.loadAnimation(this, R.anim.fade_in);
        fadeAnim.setFillAfter(false);
        Animation rotateAnim = AnimationUtils.loadAnimation(this, R.anim.rotate_down);
        rotateAnim.setFillAfter(true);
        arrowIcon.clearAnimation();
        folderListView.clearAnimation();
        folderContainer.clearAnimation();
        folderListView.startAnimation(panelAnim);
        folderContainer.startAnimation(fadeAnim);
        arrowIcon.startAnimation(rotateAnim);
    }

    /**
     * Handles a path chosen in preview; VideoSelector is not changed here. The item callback gets
     * a copy of the current selection, then in multi mode the strip is refreshed and scrolled to
     * its end, otherwise the screen finishes with the current selection.
     */
    private void handlePreSelect(String path) {
        if (pickerConfig != null) {
            if (StringUtils.isNotEmpty(path)) {
                boolean isVideo = MediaTypeUtils.isVideo(path);
                notifySelectChanged(true, this, new ArrayList<>(VideoSelector.getInstance().getSelectedPaths()), isVideo, path);
            }
        }
        if (pickerConfig != null && pickerConfig.isMultiMode()) {
            if (pickerConfig.isEnableCamera() && selectAdapter != null) {
                selectAdapter.notifyDataSetChanged();
                if (selectedPhotosView != null) {
                    // Posted so the scroll runs after the refreshed strip has taken its new item
                    // count.
                    selectedPhotosView.post(() -> {
                        if (selectedPhotosView != null && selectAdapter != null) {
                            selectedPhotosView.smoothScrollToPosition(selectAdapter.getItemCount());
                        }
                    });
                }
            }
            refreshSelectedUi();
        } else {
            finishWithResult();
        }
    }

    /**
     * Delivers a copy of the current selection. With a select listener the activity passes itself
     * and the list and does not finish here; without one it returns RESULT_OK with the list under
     * "selectItems" and finishes.
     */
    private void finishWithResult() {
        ArrayList result = new ArrayList<>(VideoSelector.getInstance().getSelectedPaths());
        PickCallback cb = pickerConfig != null ? pickerConfig.getSelectListener() : null;
        if (cb != null) {
            cb.onPicked(this, result);
        } else {
            Intent data = new Intent();
            data.putStringArrayListExtra("selectItems", result);
            setResult(Activity.RESULT_OK, data);
            finish();
        }
    }

    /**
     * Keeps only snapshot entries that are still selected, and does nothing when the snapshot or
     * the live selection is empty. Example: snapshot [a, b, c] with live selection [a, c] becomes
     * [a, c].
     */
    private void removeStaleSelected() {
        if (savedSelected.isEmpty()) return;
        List current = VideoSelector.getInstance().getSelectedPaths();
        if (current == null || current.isEmpty()) return;
        Iterator<String> it = savedSelected.iterator();
        while (it.hasNext()) {
            if (!current.contains(it.next())) {
                it.remove();
            }
        }
    }

    /**
     * Position of path within mediaFiles, so within the displayed folder and without any leading
     * camera cell; -1 when absent or when the path or list is empty.
     */
    private int indexOfPath(String path) {
        if (TextUtils.isEmpty(path) || mediaFiles == null || mediaFiles.isEmpty()) return -1;
        for (int i = 0; i < mediaFiles.size(); i++) {
            MediaFile mf = (MediaFile) mediaFiles.get(i);
            if (path.equals(mf.getPath())) return i;
        }
        return -1;
    }

    /**
     * Selects a path that came from the camera. With isEnableDelete, a type that differs from the
     * first selected path is refused; otherwise the path is added and the item callback told. In
     * config modes 2 to 5 the screen stays open and the strip is refreshed; in others the
     * selection is delivered at once.
     */
    private void selectPath(String path) {
        boolean selectVideo = MediaTypeUtils.isVideo(path);
        ArrayList selected = VideoSelector.getInstance().getSelectedPaths();
        if (pickerConfig != null && pickerConfig.isEnableDelete() && !selected.isEmpty()) {
            boolean current = MediaTypeUtils.isVideo((String) selected.get(0));
            if ((!current && selectVideo) || (current && !selectVideo)) {
                ToastUtils.showResToast(R.string.picker_single_type_choose);
                return;
            }
        }
        VideoSelector.getInstance().addPath(path);
        ArrayList<String> result = new ArrayList<>(VideoSelector.getInstance().getSelectedPaths());
        notifySelectChanged(true, this, result, selectVideo, path);

        if (pickerConfig != null && (pickerConfig.getMode() == 3 || pickerConfig.getMode() == 4 || pickerConfig.getMode() == 5 || pickerConfig.getMode() == 2)) {
            if (pickerConfig != null && pickerConfig.isEnableCamera() && selectAdapter != null) {
                selectAdapter.notifyDataSetChanged();
                if (selectedPhotosView != null) {
                    selectedPhotosView.post(() -> {
                        if (selectedPhotosView != null && selectAdapter != null) {
                            selectedPhotosView.smoothScrollToPosition(selectAdapter.getItemCount());
                        }
                    });
                }
            }
            refreshSelectedUi();
        } else {
            // Same delivery as finishWithResult, except that VideoSelector is cleared before
            // finishing when no listener is set.
            PickCallback cb = pickerConfig != null ? pickerConfig.getSelectListener() : null;
            if (cb != null) {
                cb.onPicked(this, result);
            } else {
                Intent data = new Intent();
                data.putStringArrayListExtra("selectItems", result);
                setResult(Activity.RESULT_OK, data);
                VideoSelector.getInstance().clear();
                finish();
            }
        }
    }

    /**
     * Inserts a new capture at the front of the matching folders without a rescan; a video also
     * gets its duration read. The folder with id -1 receives it, the folder with id -2 receives
     * videos, and so does the folder named like the file's parent directory. Nothing is inserted
     * before a scan has produced folders.
     */
    private void addMediaFile(String path) {
        MediaFile mf = new MediaFile();
        long now = System.currentTimeMillis();
        mf.setDateToken(now);
        mf.setPath(path);
        boolean isVideo = MediaTypeUtils.isVideo(path);
        if (isVideo) {
            mf.setVideo(true);
            long dur = VideoDurationUtils.getDuration(path);
            mf.setDuration(dur);
        }
        File parent = new File(path).getParentFile();
        String folderName = parent == null ? null : parent.getName();
        List list = folders;
        if (list == null || list.isEmpty()) return;
        MediaFolder allFolder = null;
        MediaFolder videoFolder = null;
        MediaFolder emptyFolder = null;
        int indexAll = -1;
        int indexVideo = -1;
        int indexEmpty = -1;
        // The loop stops once all three folders are found; for an image indexVideo stays -1, so it
        // runs through the whole list.
        for (int i = 0; i < list.size(); i++) {
            MediaFolder mediaFolder = (MediaFolder) list.get(i);
            int id = mediaFolder.getFolderId();
            if (id == -1) {
                indexAll = i;
                allFolder = mediaFolder;
            } else if (isVideo && id == -2) {
                indexVideo = i;
                videoFolder = mediaFolder;
            }
            // Only the directory's own name is compared, not its full path.
            if (folderName != null && TextUtils.equals(mediaFolder.getFolderName(), folderName)) {
                indexEmpty = i;
                emptyFolder = mediaFolder;
            }
            if (indexAll != -1 && indexVideo != -1 && indexEmpty != -1) break;
        }
        // The capture becomes the folder cover and goes to index 0 of both the full list and the
        // list for its type.
        if (emptyFolder != null && emptyFolder.getMediaFileList() != null) {
            int fid = emptyFolder.getFolderId();
            String fname = emptyFolder.getFolderName();
            mf.setFolderId(fid);
            mf.setFolderName(fname);
            emptyFolder.setFolderCover(mf.getPath());
            emptyFolder.getMediaFileList().add(0, mf);
            if (isVideo) {
                emptyFolder.getOnlyVideoFileList().add(0, mf);
            } else {
                emptyFolder.getOnlyImageFileList().add(0, mf);
            }
        }
        if (allFolder != null && allFolder.getMediaFileList() != null) {
            allFolder.setFolderCover(mf.getPath());
            allFolder.getMediaFileList().add(0, mf);
            if (isVideo) {
                allFolder.getOnlyVideoFileList().add(0, mf);
            } else {
                allFolder.getOnlyImageFileList().add(0, mf);
            }
        }
        if (isVideo && videoFolder != null && videoFolder.getMediaFileList() != null) {
            videoFolder.setFolderCover(mf.getPath());
            videoFolder.getMediaFileList().add(0, mf);
            videoFolder.getOnlyVideoFileList().add(0, mf);
        }
        // mediaFiles is a separate list filled from a folder, so the grid shows the capture only
        // when the displayed folder is one of those just updated; a -1 index never matches, since
        // currentFolderIndex is not negative.
        if (mediaFiles != null && (currentFolderIndex == indexAll || currentFolderIndex == indexVideo || currentFolderIndex == indexEmpty)) {
            mediaFiles.add(0, mf);
            if (pickerAdapter != null) {
                pickerAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Reads a resource flag; when it is false, initViews asks for dark status bar text and dark
     * navigation icons.
     */
    private boolean isDarkAppearance() {
        return getResources().getBoolean(R.bool.picker_dark_appearance);
    }

    /**
     * Updates the empty hint, then shows the crop ratio row only with isEnableCamera, mode 4 in
     * the shared config and the row present. Going from GONE to shown, the row is made INVISIBLE,
     * then after 100 ms made visible and faded from alpha 0 to 1 over 300 ms; in any other case
     * the state is set directly.
     */
    private void updateSelectedScaleVisibility() {
        updateEmptyHint();
        int count = VideoSelector.getInstance().getSelectedPaths().size();
        if (pickerConfig == null || !pickerConfig.isEnableCamera()) return;
        if (4 != PickerManager.getInstance().getImageConfig().getMode()) return;
        if (findViewById(R.id.ll_selected_scale) == null) return;
        if (findViewById(R.id.ll_selected_scale).getVisibility() == View.GONE && count > 0) {
            findViewById(R.id.ll_selected_scale).setVisibility(View.INVISIBLE);
            if (scaleRecycler != null) {
                scaleRecycler.postDelayed(() -> {
                    findViewById(R.id.ll_selected_scale).setVisibility(View.VISIBLE);
                    ObjectAnimator animator = ObjectAnimator.ofFloat(findViewById(R.id.ll_selected_scale), "alpha", 0f, 1f);
                    animator.setDuration(300L);
                    animator.start();
                }, 100L);
            }
        } else {
            findViewById(R.id.ll_selected_scale).setVisibility(count > 0 ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Tells the config's item callback of a pick or an unpick, with its own copy of the selection.
     */
    private void notifySelectChanged(boolean add, Activity activity, List paths, boolean isVideo, String latestPath) {
        ImagePickCallback cb = pickerConfig != null ? pickerConfig.getItemCallback() : null;
        if (cb != null) {
            List<String> copy = new ArrayList<>(paths);
            if (add) {
                cb.onItemSelect(activity, copy, isVideo, latestPath);
            } else {
                cb.onItemUnSelect(activity, copy, isVideo, latestPath);
            }
        }
    }

    /**
     * Opens the folder panel: the container is made visible before it fades, the list slides in
     * and the arrow turns up, with fillAfter holding the list and arrow in their end positions.
     */
    private void showFolderPanel() {
        if (arrowIcon == null || folderListView == null || folderContainer == null) return;
        folderContainer.setVisibility(View.VISIBLE);
        Animation fadeAnim = AnimationUtils.loadAnimation(this, R.anim.fade_out);
        fadeAnim.setFillAfter(false);
        Animation slideAnim = AnimationUtils.loadAnimation(this, R.anim.slide_show);
        slideAnim.setFillAfter(true);
        Animation rotateAnim = AnimationUtils.loadAnimation(this, R.anim.rotate_up);
        rotateAnim.setFillAfter(true);
        arrowIcon.clearAnimation();
        folderListView.clearAnimation();
        folderContainer.clearAnimation();
        arrowIcon.setAnimation(rotateAnim);
        folderContainer.startAnimation(fadeAnim);
        folderListView.startAnimation(slideAnim);
    }

    @Override
    protected int getLayoutId() {
        return com.ixsatix.foundation.imagepicker.R.layout.picker_activity_image_picker;
    }

    /**
     * Does nothing without a config. When storage permission is missing it asks with request code
     * 3 and onRequestPermissionsResult starts the scan; otherwise it shows the grant-more bar for
     * partial access, scans at once and registers the album observer so later changes rescan.
     */
    @Override
    protected void loadImages() {
        if (PickerManager.getInstance().getImageConfig() == null) return;
        if (!PermissionUtils.hasStoragePermission(this)) {
            PermissionHelper.showPermissionHint(this, com.ixsatix.foundation.imagepicker.R.string.permission_sdcard_request_content);
            PermissionUtils.requestStoragePermission(this, 3);
        } else {
            if (PermissionUtils.hasPartialStorageAccess(this)) {
                if (permissionHintView != null) permissionHintView.setVisibility(View.VISIBLE);
            }
            startScan();
            registerAlbumObserver();
        }
    }

    /**
     * Builds the screen from the PickerConfig, finishing at once when there is none. The setup is
     * nested, so a missing video filter view, loading bar, grid or strip view ends it early and
     * skips initListeners and the page-visit event.
     */
    @Override
    protected void initViews() {
        PickerConfig cfg = PickerManager.getInstance().getImageConfig();
        if (cfg == null) {
            finish();
            return;
        }
        setUseDefaultStatusBar(false);
        // Must run before the view setup below, which reads pickerConfig and maxSelectCount.
        initPickerConfig();
        titleBarView = findViewById(R.id.picker_title);
        if (titleBarView != null) {
            titleBarView.setRightTextSize(13);
            if (pickerConfig != null) {
                // The left title area shows getSaveDirectory() as text and an icon when
                // isEnableImage() is true; with neither it is hidden.
                String outDir = pickerConfig.getSaveDirectory();
                boolean showCamera = pickerConfig.isEnableImage();
                if (TextUtils.isEmpty(outDir) && !showCamera) {
                    titleBarView.setShowLeft(false);
                } else {
                    titleBarView.setShowLeft(true);
                    if (!TextUtils.isEmpty(outDir)) {
                        titleBarView.setLeftText(outDir);
                    } else {
                        titleBarView.setShowLeftText(false);
                    }
                    titleBarView.setShowLeftIcon(showCamera);
                }
                // A non-zero getColumnCount() is used as a color int for the title bar and status
                // bar; zero falls back to a color resource.
                int column = pickerConfig.getColumnCount();
                if (column != 0) {
                    titleBarView.setBackgroundColor(column);
                    getImmersionBar()
                            .statusBarDarkFont(!isDarkAppearance(), 0.2f)
                            .statusBarColorInt(column)
                            .navigationBarColor(R.color.picker_navigation_bar)
                            .navigationBarDarkIcon(!isDarkAppearance())
                            .fitsSystemWindows(true)
                            .init();
                } else {
                    getImmersionBar()
                            .statusBarDarkFont(!isDarkAppearance(), 0.2f)
                            .statusBarColor(R.color.picker_white_edeff3)
                            .navigationBarColor(R.color.picker_navigation_bar)
                            .navigationBarDarkIcon(!isDarkAppearance())
                            .fitsSystemWindows(true)
                            .init();
                }
                WindowInsetsKt.applyNavigationBarBottomInsetPadding(findViewById(android.R.id.content));
                permissionHintView = findViewById(R.id.ll_selected_more_photo);
                permissionHintView.setVisibility(View.GONE);
                // Tapping the grant-more text asks for storage permission again with the same
                // request code 3.
                findViewById(R.id.tv_selected_more_photo).setOnClickListener(v -> {
                    PermissionUtils.requestStoragePermission(this, 3);
                });
                String title = pickerConfig.getTitle();
                if (TextUtils.isEmpty(title)) {
                    titleBarView.setShowCenter(false);
                } else {
                    titleBarView.setTitleText(title);
                }
                // With isEnableCrop the right button starts at a count of 0 and a positive
                // getMaxCount() becomes its background resource; otherwise the button is hidden.
                if (pickerConfig.isEnableCrop()) {
                    int textRes = pickerConfig.getMinCount() == -1 ? R.string.picker_confirm_msg : pickerConfig.getMinCount();
                    String text = String.format(getString(textRes), new Object[]{0, maxSelectCount});
                    titleBarView.setRightText(text);
                    int bg = pickerConfig.getMaxCount();
                    if (bg > 0) {
                        titleBarView.setRightBackgroundId(bg);
                    }
                } else {
                    titleBarView.setShowRight(false);
                }
                // The bottom bar stays hidden until a scan result arrives.
                bottomLayout = findViewById(R.id.rl_main_bottom);
                if (bottomLayout != null) {
                    bottomLayout.setVisibility(View.GONE);
                }
                View confirm = findViewById(R.id.iv_menu_confirm);
                if (confirm != null) {
                    confirm.setVisibility(View.INVISIBLE);
                }
                // The hint row is shown only with isEnablePreview on and a non-empty
                // getOutputPath(), whose text becomes the hint.
                boolean showHint = pickerConfig.isEnablePreview();
                String hintText = pickerConfig.getOutputPath();
                ViewGroup hintContainer = findViewById(R.id.rl_single_hint);
                TextView hintView = findViewById(R.id.tv_single_hint);
                if (hintContainer != null && hintView != null) {
                    if (!showHint || TextUtils.isEmpty(hintText)) {
                        hintContainer.setVisibility(View.GONE);
                    } else {
                        hintContainer.setVisibility(View.VISIBLE);
                        hintView.setText(hintText);
                    }
                }
                // The selected-photos area is shown only with isEnableCamera; a non-empty
                // getDefaultTitle() replaces the empty hint text.
                boolean enableCamera = pickerConfig.isEnableCamera();
                String emptyTip = pickerConfig.getDefaultTitle();
                LinearLayout container = findViewById(R.id.ll_select_photos_container);
                emptyHintView = findViewById(R.id.tv_selected_photos_empty_hint);
                if (container != null) {
                    if (enableCamera) {
                        container.setVisibility(View.VISIBLE);
                        if (emptyHintView != null && !TextUtils.isEmpty(emptyTip)) {
                            emptyHintView.setText(emptyTip);
                        }
                    } else {
                        container.setVisibility(View.GONE);
                    }
                }
                videoFilterView = findViewById(R.id.tv_video_filter);
                openGalleryView = findViewById(R.id.ll_open_gallery);
                if (videoFilterView != null) {
                    if (pickerConfig.isEnableVideoRecord()) {
                        videoFilterView.setVisibility(View.VISIBLE);
                    } else {
                        videoFilterView.setVisibility(View.GONE);
                    }
                    loadingBar = findViewById(R.id.pb_loading);
                    if (loadingBar == null) {
                        // no-op
                    } else {
                        int barSize = DisplayUtils.dpToPx(IxsatixApplication.getContext(), 3.0f);
                        loadingBar.setBarWidth(barSize);
                        loadingBar.setRimWidth(barSize);
                        loadingBar.setBarColor(Color.parseColor("#33383E"));
                        loadingBar.setRimColor(Color.parseColor("#E2E4E6"));
                        galleryNameView = findViewById(R.id.tv_gallery_name);
                        folderListView = findViewById(R.id.v_album_folders);
                        folderContainer = findViewById(R.id.rl_album_folders_container);
                        if (folderContainer != null) {
                            folderContainer.setVisibility(View.GONE);
                        }
                        imagesRecycler = findViewById(R.id.rv_main_images);
                        if (imagesRecycler == null) {
                            // no-op
                        } else {
                            // getPageSize() sets the grid's column count, and the same count goes
                            // to the spacing decoration.
                            GridLayoutManager glm = new GridLayoutManager(this, pickerConfig.getPageSize());
                            imagesRecycler.setLayoutManager(glm);
                            imagesRecycler.setHasFixedSize(true);
                            // Keeps up to 60 off-screen item views cached so scrolling back reuses
                            // them without rebinding.
                            imagesRecycler.setItemViewCacheSize(60);
                            GridSpacingItemDecoration decoration = new GridSpacingItemDecoration(pickerConfig.getPageSize(), DisplayUtils.dpToPx(this, 1.0f), DisplayUtils.dpToPx(this, 45.0f), false);
                            imagesRecycler.addItemDecoration(decoration);
                            mediaFiles = new ArrayList();
                            // The adapter holds mediaFiles itself, which is why that list is
                            // refilled in place later instead of being replaced.
                            pickerAdapter = new ImagePickerAdapter((ArrayList) mediaFiles, pickerConfig.isShowCamera());
                            // Maps the config mode to the adapter's select mode: 3, 4 and 5 give
                            // 2, 0 and 2 give 0, 1 gives 1, and other values keep the adapter's
                            // default. Modes 4 and 5 also look up the scale row and drop the strip
                            // container's bottom margin.
                            int mode = PickerManager.getInstance().getImageConfig().getMode();
                            if (mode == 3) {
                                if (pickerAdapter != null) {
                                    pickerAdapter.setSelectMode(2);
                                }
                            } else if (mode == 4 || mode == 5) {
                                if (pickerAdapter != null) {
                                    pickerAdapter.setSelectMode(2);
                                }
                                scaleRecycler = findViewById(R.id.rv_selected_scale);
                                if (container != null) {
                                    ((LinearLayout.LayoutParams) container.getLayoutParams()).bottomMargin = 0;
                                }
                            } else {
                                if (mode == 2) {
                                    pickerAdapter.setSelectMode(0);
                                } else {
                                    if (mode == 0) {
                                        pickerAdapter.setSelectMode(0);
                                    } else {
                                        if (mode == 1) {
                                            pickerAdapter.setSelectMode(1);
                                        }
                                    }
                                }
                            }
                            pickerAdapter.setOnItemClickListener(this);
                            imagesRecycler.setAdapter(pickerAdapter);
                            // The spinner shows and the grid stays invisible until
                            // ScanResultListener swaps them.
                            loadingBar.setVisibility(View.VISIBLE);
                            imagesRecycler.setVisibility(View.INVISIBLE);
                            selectedPhotosView = findViewById(R.id.rv_selected_photos);
                            if (selectedPhotosView == null) {
                                // no-op
                            } else {
                                // The strip adapter gets VideoSelector's selected list, so strip
                                // notifications elsewhere use positions in that list.
                                selectAdapter = new ImagesSelectAdapter(this, VideoSelector.getInstance().getSelectedPaths());
                                selectedPhotosView.setLayoutManager(new FixLinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
                                selectedPhotosView.setNestedScrollingEnabled(false);
                                selectedPhotosView.setHasFixedSize(true);
                                selectAdapter.setOnImageFolderChangeListener(this);
                                selectedPhotosView.setAdapter(selectAdapter);
                                selectedPhotosView.addItemDecoration(new RecyclerView.ItemDecoration() {
                                    @Override
                                    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                                        // The first strip item gets a 12 dp left inset and later
                                        // ones 3 dp, with a 3 dp right inset on each.
                                        if (parent.getChildAdapterPosition(view) == 0) {
                                            outRect.left = DisplayUtils.dpToPx(ImagePickerActivity.this, 12.0f);
                                        } else {
                                            outRect.left = DisplayUtils.dpToPx(ImagePickerActivity.this, 3.0f);
                                        }
                                        outRect.right = DisplayUtils.dpToPx(ImagePickerActivity.this, 3.0f);
                                    }
                                });
                                if (scaleRecycler != null) {
                                    LinearLayoutManager lm = new CenterLayoutManager(getApplication(), LinearLayoutManager.HORIZONTAL, false);
                                    lm.setOrientation(LinearLayoutManager.HORIZONTAL);
                                    scaleRecycler.setLayoutManager(lm);
                                    scaleRecycler.setNestedScrollingEnabled(false);
                                    scaleRecycler.setHasFixedSize(true);
                                    // The ratio marked first comes from getCropRatio(), or the
                                    // stitch label when that is empty; an item is marked only if
                                    // its title equals it.
                                    String scaleName = pickerConfig.getCropRatio();
                                    if (TextUtils.isEmpty(scaleName)) {
                                        scaleName = ScaleItemProvider.INSTANCE.getStitchLabel();
                                    }
                                    List scaleItems = ScaleItemProvider.INSTANCE.getScaleItems();
                                    for (Object o : scaleItems) {
                                        MediaScaleItem item = (MediaScaleItem) o;
                                        boolean selectedItem = TextUtils.equals(item.getTitle(), scaleName);
                                        item.setSelected(selectedItem);
                                    }
                                    scaleAdapter = new MediaScaleAdapter(scaleItems);
                                    scaleRecycler.setAdapter(scaleAdapter);
                                    SpaceDecoration spaceDecoration = new SpaceDecoration(DisplayUtils.dpToPx(this, 12.0f), DisplayUtils.dpToPx(this, 6.0f));
                                    scaleRecycler.addItemDecoration(spaceDecoration);
                                    scaleAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                                        @Override
                                        public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                                            // Tapping a ratio scrolls it into view; if it is not
                                            // the current one, the old item is unmarked, the new
                                            // one marked and its title stored in the config, with
                                            // the stitch label stored as an empty string.
                                            if (scaleRecycler != null) {
                                                scaleRecycler.smoothScrollToPosition(position);
                                            }
                                            if (scaleAdapter != null) {
                                                List data = scaleAdapter.getData();
                                                MediaScaleItem prev = scaleAdapter.getSelectedItem();
                                                int prevIndex = data.indexOf(prev);
                                                if (prevIndex != position) {
                                                    if (prev != null && prevIndex >= 0) {
                                                        prev.setSelected(false);
                                                        scaleAdapter.notifyItemChanged(prevIndex);
                                                    }
                                                    if (prevIndex != position) {
                                                        MediaScaleItem item = (MediaScaleItem) data.get(position);
                                                        item.setSelected(true);
                                                        scaleAdapter.notifyItemChanged(position);
                                                        String val = TextUtils.equals(ScaleItemProvider.INSTANCE.getStitchLabel(), item.getTitle()) ? "" : item.getTitle();
                                                        if (pickerConfig != null) {
                                                            pickerConfig.setCropRatio(val);
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    });
                                }
                                // Reached only when every earlier lookup succeeded.
                                arrowIcon = findViewById(R.id.iv_gallery_arrow);
                                initListeners();
                                reportPageVisit();
                                return;
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Removes a strip entry by its strip position. The path's grid index is looked up before
     * removal; the strip is updated either way, but the grid cell and the item callback only when
     * the file is in the displayed folder.
     */
    @Override
    public void onItemClick2(View view, int position) {
        List paths = VideoSelector.getInstance().getSelectedPaths();
        if (paths == null || position >= paths.size()) return;
        String path = (String) paths.get(position);
        int index = indexOfPath(path);
        VideoSelector.getInstance().removeAt(position);
        updateConfirmText();
        if (index >= 0) {
            if (pickerAdapter != null) {
                // An adapter longer than mediaFiles has a leading extra cell, so positions shift
                // by one: with 10 files, 11 adapter items and the file at index 3, item 4 is
                // refreshed.
                if (mediaFiles != null && pickerAdapter.getItemCount() > mediaFiles.size()) {
                    pickerAdapter.notifyItemChanged(index + 1);
                } else {
                    pickerAdapter.notifyItemChanged(index);
                }
            }
            if (pickerConfig != null && pickerConfig.isEnableCamera()) {
                if (selectAdapter != null) {
                    if (VideoSelector.getInstance().getSelectedPaths().isEmpty()) {
                        selectAdapter.notifyDataSetChanged();
                    } else {
                        selectAdapter.notifyItemRemoved(position);
                    }
                }
                updateSelectedScaleVisibility();
            }
            if (mediaFiles != null) {
                // index comes from mediaFiles, so it needs no cell offset here.
                MediaFile mf = (MediaFile) mediaFiles.get(index);
                if (mf != null) {
                    notifySelectChanged(false, this, VideoSelector.getInstance().getSelectedPaths(), mf.isVideo(), mf.getPath());
                }
            }
        } else {
            if (pickerConfig != null && pickerConfig.isEnableCamera()) {
                if (selectAdapter != null) {
                    if (VideoSelector.getInstance().getSelectedPaths().isEmpty()) {
                        selectAdapter.notifyDataSetChanged();
                    } else {
                        selectAdapter.notifyItemRemoved(position);
                    }
                }
                updateSelectedScaleVisibility();
            }
        }
    }

    /**
     * Any result other than RESULT_OK is ignored, snapshot refresh included. For an OK result the
     * camera helper turns it into a path off the UI thread, and only a non-empty path is added to
     * the folders and selected back on the UI thread.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK)
            return;
        if (cameraHelper != null && executor != null) {
            executor.execute(() -> {
                String path = cameraHelper.onActivityResult(this, requestCode, resultCode, data);
                runOnUiThread(() -> {
                    if (!TextUtils.isEmpty(path)) {
                        addMediaFile(path);
                        selectPath(path);
                    }
                });
            });
        }
        // Request code 1 is the preview started in onVisitClick; a non-empty preSelectPath extra
        // is handled as a pick.
        if (requestCode == 1 && data != null) {
            if (data.hasExtra("preSelectPath")) {
                String preSelected = data.getStringExtra("preSelectPath");
                if (!TextUtils.isEmpty(preSelected)) {
                    handlePreSelect(preSelected);
                }
            }
        }
        // onActivityResult runs before onResume, so the restore in onResume uses this snapshot
        // instead of the one from onPause.
        savedPaths = new HashMap<>(VideoSelector.getInstance().getSelectedCounts());
        savedSelected = new ArrayList<>(VideoSelector.getInstance().getSelectedPaths());
        savedTimestamp = VideoSelector.getInstance().getTotalDuration();
    }

    /**
     * Reports cancellation both as RESULT_CANCELED and to the config's video callback before the
     * default back handling finishes the screen.
     */
    @Override
    public void onBackPressed() {
        setResult(Activity.RESULT_CANCELED);
        if (pickerConfig != null && pickerConfig.getVideoCallback() != null) {
            pickerConfig.getVideoCallback().onCancel();
        }
        super.onBackPressed();
    }

    /**
     * Clears the shared PickerManager config and VideoSelector so the next picker session starts
     * without them; a failure while clearing the image loader cache is only printed. Then the
     * album observer is unregistered and the executor shut down.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        PickerManager.getInstance().clearImageConfig();
        VideoSelector.getInstance().clear();
        try {
            PickerManager.getInstance().getImageLoader().clearMemoryCache();
        } catch (Exception e) {
            e.printStackTrace();
        }
        unregisterAlbumObserver();
        executor.shutdown();
    }

    /**
     * Switches the grid to the folder at pos, ignoring positions past the folder list. The
     * video-only list is used only when video recording is enabled and the filter is on; the panel
     * then closes.
     */
    @Override
    public void onImageFolderChange(View view, int pos) {
        if (folders == null || pos >= folders.size()) return;
        currentFolderIndex = pos;
        MediaFolder folder = (MediaFolder) folders.get(pos);
        String folderName = folder.getFolderName();
        if (!TextUtils.isEmpty(folderName) && galleryNameView != null) {
            galleryNameView.setText(folderName);
        }
        if (mediaFiles != null) {
            mediaFiles.clear();
            if (pickerConfig != null && pickerConfig.isEnableVideoRecord()) {
                if (videoOnly) {
                    mediaFiles.addAll(folder.getOnlyVideoFileList());
                } else {
                    mediaFiles.addAll(folder.getMediaFileList());
                }
            } else {
                mediaFiles.addAll(folder.getMediaFileList());
            }
        }
        if (pickerAdapter != null) {
            pickerAdapter.notifyDataSetChanged();
        }
        hideFolderPanel();
    }

    /**
     * Refuses to open the camera, with a toast naming maxSelectCount, when VideoSelector reports
     * it is full.
     */
    @Override
    public void onOpenCamera(View view, int pos) {
        if (!VideoSelector.getInstance().isNotFull()) {
            ToastUtils.showText(String.format(getString(R.string.picker_select_image_max), new Object[]{maxSelectCount}));
            return;
        }
        openCamera();
    }

    /**
     * Marks the screen as paused and snapshots the selection for onResume to restore.
     */
    @Override
    protected void onPause() {
        super.onPause();
        paused = true;
        savedPaths = new HashMap<>(VideoSelector.getInstance().getSelectedCounts());
        savedSelected = new ArrayList<>(VideoSelector.getInstance().getSelectedPaths());
        savedTimestamp = VideoSelector.getInstance().getTotalDuration();
    }

    /**
     * Handles the storage request sent with code 3. The permission hint is removed first; if
     * access is still missing a denial dialog appears, otherwise the grant-more bar follows
     * partial access and the scan and album observer start.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PermissionHelper.removeRequestPermissionHint(this);
        if (requestCode == 3) {
            if (!PermissionUtils.hasStoragePermission(this)) {
                PermissionHelper.showPermissionDeniedDialog(this, com.ixsatix.foundation.imagepicker.R.string.permission_sdcard_denied_content);
            } else {

                if (PermissionUtils.hasPartialStorageAccess(this)) {
                    if (permissionHintView != null) permissionHintView.setVisibility(View.VISIBLE);
                } else {
                    if (permissionHintView != null) permissionHintView.setVisibility(View.GONE);
                }
                startScan();
                registerAlbumObserver();
            }
        }
    }

    /**
     * Puts this screen's config back into the shared PickerManager, restores the selection
     * snapshot after a pause, and redraws the grid and selection UI from VideoSelector.
     */
    @Override
    protected void onResume() {
        super.onResume();
        PickerConfig cfg = pickerConfig;
        if (cfg != null) {
            PickerManager.getInstance().setImageConfig(cfg);
        }
        // On the first resume paused is still false, so the selection seeded in initPickerConfig
        // is kept.
        if (paused) {
            VideoSelector.getInstance().restore(savedPaths, savedSelected, maxSelectCount, savedTimestamp);
        }
        if (pickerAdapter != null) {
            pickerAdapter.notifyDataSetChanged();
        }
        refreshSelectedUi();
    }

    /**
     * Ticks and unticks both go through handleItemSelect with the adapter position.
     */
    @Override
    public void onSelected(View view, int position, String path, MediaFile mediaFile) {
        handleItemSelect(view, position, true);
    }

    @Override
    public void onUnSelect(View view, int position, String path, MediaFile mediaFile) {
        handleItemSelect(view, position, false);
    }

    /**
     * Opens the preview at the tapped file, passing the current mediaFiles through PreviewCache;
     * with isShowCamera the adapter position is reduced by one to index that list, and request
     * code 1 brings a chosen path back to onActivityResult.
     */
    @Override
    public void onVisitClick(View view, int position, String path) {
        if (mediaFiles == null) return;
        PreviewCache.getInstance().setMediaFiles(mediaFiles);
        Intent intent = new Intent(this, ImagePreActivity.class);
        if (pickerConfig != null && pickerConfig.isShowCamera()) {
            position -= 1;
        }
        intent.putExtra("imagePosition", position);
        if (pickerConfig != null) {
            // isEnableTrim() becomes the preview's auto_play flag.
            intent.putExtra("auto_play", pickerConfig.isEnableTrim());
        }
        startActivityForResult(intent, 1);
    }

    /**
     * Copies the shared config: maxSelectCount comes from getSpanCount(), a camera helper is
     * created with the config's PickerCallback, and VideoSelector is cleared, limited to
     * maxSelectCount and seeded with the config's selected items. With no config nothing changes.
     */
    protected void initPickerConfig() {
        pickerConfig = PickerManager.getInstance().getImageConfig();
        if (pickerConfig != null) {
            maxSelectCount = pickerConfig.getSpanCount();
            cameraHelper = new CameraPickerHelper();
            PickerCallback pc = pickerConfig.getCallback();
            if (pc != null) {
                cameraHelper.setCallback(pc);
            }
            pickerConfig.getItemCallback();
            List selected = PickerManager.getInstance().getImageConfig().getSelectedItems();
            VideoSelector.getInstance().clear();
            VideoSelector.getInstance().setMaxCount(maxSelectCount);
            if (selected != null && !selected.isEmpty()) {
                VideoSelector.getInstance().addPaths(selected);
            }
        }
    }

    protected void initListeners() {
        if (videoFilterView != null) {
            videoFilterView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Flips videoOnly and refills the grid from the displayed folder's video list
                    // or full list; the button's selected state mirrors the filter.
                    if (mediaFiles != null) {
                        mediaFiles.clear();
                    }
                    videoOnly = !videoOnly;
                    if (mediaFiles != null && folders != null && currentFolderIndex < folders.size()) {
                        if (videoOnly) {
                            mediaFiles.addAll(((MediaFolder) folders.get(currentFolderIndex)).getOnlyVideoFileList());
                        } else {
                            mediaFiles.addAll(((MediaFolder) folders.get(currentFolderIndex)).getMediaFileList());
                        }
                        if (pickerAdapter != null) {
                            pickerAdapter.notifyDataSetChanged();
                        }
                    }
                    if (videoFilterView != null) {
                        videoFilterView.setSelected(videoOnly);
                    }
                }
            });
        }
        // The left title button acts like the back key, so it also reports cancellation.
        if (titleBarView != null) {
            titleBarView.setLeftClick(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBackPressed();
                }
            });
        }
        if (titleBarView != null) {
            // Right title button taps feed an Observable; throttleFirst passes the first tap and
            // drops others within the next 1000 ms, and the subscription is disposed when the
            // activity is destroyed. Each tap that passes delivers the current selection.
            Observable colObservable = Observable.create((ObservableEmitter<Object> emitter) -> {
                if (titleBarView != null) {
                    titleBarView.setRightClick((View view) -> emitter.onNext(true));
                }
            });
            ((ObservableSubscribeProxy) colObservable.throttleFirst(1000L, TimeUnit.MILLISECONDS).as(HttpResponseTransformers.autoDisposeOnDestroy(this)))
                    .subscribe(result -> {
                        if (pickerConfig != null) {
                            pickerConfig.getPreviewCallback();
                        }
                        finishWithResult();
                    });
        }
        if (folderListView != null) {
            folderListView.setFolderChoseListener(this);
        }
        // Shared by the container and the open-gallery view: opens the panel while the container
        // is not visible and closes it otherwise.
        View.OnClickListener folderToggle = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (folderContainer == null) return;
                if (folderContainer.getVisibility() != View.VISIBLE) {
                    showFolderPanel();
                } else {
                    hideFolderPanel();
                }
            }
        };
        if (folderContainer != null) {
            folderContainer.setOnClickListener(folderToggle);
        }
        if (openGalleryView != null) {
            openGalleryView.setOnClickListener(folderToggle);
        }
    }

    /**
     * Applies scan results on the UI thread. The spinner, grid and bottom bar swap visibility
     * first; an empty result or missing views stop there, leaving the old folders in place.
     * Otherwise the selection is synced, the displayed folder reloaded honoring videoOnly, and
     * folders and the folder panel replaced.
     */
    private class ScanResultListener implements ScanCallback {
        @Override
        public void onScanFinished(List result) {
            ImagePickerActivity.this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (loadingBar == null || imagesRecycler == null || bottomLayout == null)
                        return;
                    loadingBar.setVisibility(View.GONE);
                    imagesRecycler.setVisibility(View.VISIBLE);
                    bottomLayout.setVisibility(View.VISIBLE);
                    if (result.isEmpty() || mediaFiles == null || pickerAdapter == null || folderListView == null)
                        return;
                    // A rescan can return fewer folders; the displayed index then falls back to
                    // the first folder.
                    if (currentFolderIndex >= result.size()) {
                        currentFolderIndex = 0;
                    }
                    mediaFiles.clear();
                    // Selection sync is checked against the first folder's files (all of them)
                    // before folders is replaced; the grid then shows the open folder's files.
                    mediaFiles.addAll(((MediaFolder) result.get(0)).getMediaFileList());
                    syncSelectedFiles();
                    MediaFolder folder = (MediaFolder) result.get(currentFolderIndex);
                    mediaFiles.clear();
                    mediaFiles.addAll(videoOnly ? folder.getOnlyVideoFileList() : folder.getMediaFileList());
                    pickerAdapter.notifyDataSetChanged();
                    // folders becomes a new list holding the same folder objects as the result.
                    folders = new ArrayList(result);
                    folderListView.setFolders(folders);
                    folderListView.refresh();
                    refreshSelectedUi();
                }
            });
        }
    }
}
