/*
 * Hosts a manual cutout editor for the image path passed in its arguments. The user paints or
 * erases the cutout on a MatImageView, can undo, then enters a preview that replaces the tools
 * with a horizontal list of backgrounds (mosaic, solid color or a downloaded shadow image) and
 * finally saves a PNG. Flags shared by the click handlers and the load listener (isOnlyMatting,
 * isMosaicBG, mIsFirstLoad and the preview button's selected state) decide which buttons are
 * visible and how saving works. Saving runs on a background task and its result is handled on the
 * UI thread, where it either returns the path to the host activity, opens a save/share screen or
 * shows a toast. onViewCreated wires everything up only when the image path is non-empty.
 */
package com.ixsatix.module.ttxs.photoedit.activitys.matting;

import storage.CacheStore;
import mattingsave.ImageSaveHelper;
import storage.MaterialSource;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.ixsatix.foundations.framework.IxsatixFragment;
import com.ixsatix.foundations.framework.application.IxsatixApplication;
import com.ixsatix.foundations.framework.http.ApiException;
import com.ixsatix.foundations.sdk.core.TimeFormatter;
import com.ixsatix.foundations.sdk.core.FileUtils;
import com.ixsatix.module.common.configs.AppConfig;
import com.ixsatix.module.common.configs.AppConfigNew;
import com.ixsatix.module.ttxs.imageedit.view.ImageEditLoadingDialog;
import com.ixsatix.module.ttxs.photoedit.R;
import com.ixsatix.module.ttxs.photoedit.views.matting.MattingDataHelper;
import com.ixsatix.module.ttxs.photoedit.views.matting.adapter.ShadowAdapter;
import com.ixsatix.module.ttxs.photoedit.views.matting.dialog.ManualMattingGuideFragment;
import com.ixsatix.module.ttxs.photoedit.views.matting.dialog.MattingHelpDialog;
import com.ixsatix.module.ttxs.photoedit.views.matting.dialog.MattingSwitchDialog;
import com.ixsatix.module.ttxs.photoedit.views.matting.view.ManualFrameLayout;
import com.ixsatix.shadowinterface.manager.ShadowManager;
import com.nortavel.helper.widget.matting.MatImageView;
import com.nortavel.helper.widget.matting.MatingListener;

import com.ixsatix.foundations.sdk.core.ColorParser;

import imageloader.ImageLoadCallback;
import imageloader.ImageLoader;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import callback.ApiCallback;

import org.json.JSONArray;

import material.MaterialGroup;
import material.MattingMaterial;

import prefs.MattingPreferences;

import request.MaterialRequester;

public class MattingFragment extends IxsatixFragment {
    private static final String TAG = "MattingFragment";
    public static final String EXTRA_ONLY_MATTING = "only_matting";
    private static final String EXTRA_SCENE = "scene";
    private ImageView mIvGuideHelp;
    private MatImageView mMattingView;
    private ImageView mIvRepal;
    private ManualFrameLayout mMattingViewFL;
    private TextView mTvMatting;
    private TextView mTvMattingEraser;
    private ImageEditLoadingDialog mLoadingDialog;
    private TextView ivMattingDownload;
    private TextView ivMattingCancel;

    /**
     * Incremented once per successful save and passed to mMattingDataHelper.refreshMatting
     * together with the saved path, so the first save reports 1, the second 2, and so on.
     */
    private int mDownloadCount;

    private String mImagePath;

    private MattingDataHelper mMattingDataHelper;

    public final static int MODE_MATTING = 1;
    public final static int MODE_ERASER = 2;
    /**
     * Mirrors which of the two tool buttons is selected; the tool click handlers compare against
     * it so setMode is only called when the tool actually changes.
     */
    private int mMode = MODE_MATTING;
    private String mScene;
    private List<MattingMaterial> mMaterialsList = new ArrayList<>();
    /**
     * Read from the arguments in onViewCreated; it picks the save folder and file name, what
     * happens after a save, and whether the preview or the confirm button is shown while editing.
     */
    private boolean isOnlyMatting = false;
    private boolean isSaved = false;
    /**
     * True until the first onBitmapChanged callback, which is taken as the initial load rather
     * than a user edit; reset() sets it back to true.
     */
    private boolean mIsFirstLoad = true;

    private TextView mMattingPreView;
    private ConstraintLayout mMattingEditToolsLY;
    private ConstraintLayout mMattingShadowLY;
    private RecyclerView mShadowRecycleView;

    /**
     * When true, saveMattingBitmap delegates to mMattingView.saveResultTo instead of rendering the
     * frame layout, so the saved file carries no chosen background.
     */
    private boolean isMosaicBG = true;
    /**
     * Set when a color or image background is picked, cleared for mosaic; it is only passed to the
     * save tracking call.
     */
    private boolean isUseShadow = false;

    private TextView mMattingBack;

    private LinearLayout tvMattingSwitch;
    private ShadowAdapter mShadowAdapter;
    /**
     * Generation id of the bitmap reported on the first load; the confirm handler compares the
     * current source bitmap against it to tell whether anything was edited.
     */
    private int mFirstMattingBitmapId;

    @SuppressLint("AutoDispose")
    private void initShadowRecycleView(View view) {
        mShadowRecycleView = view.findViewById(R.id.shadow_recycler_view);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getContext());
        mLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mShadowRecycleView.setLayoutManager(mLayoutManager);

        // Defaults are added before the adapter is created, so they always lead the list and
        // fetched or cached items follow them.
        mMaterialsList.addAll(MaterialSource.getDefaultMaterials());

        mShadowAdapter = new ShadowAdapter(mMaterialsList);
        mShadowAdapter.setOnItemClickListener(new ShadowAdapter.ItemClickListener() {
            @Override
            public void onItemClick(MattingMaterial data) {
                // Mosaic clears any shadow bitmap and restores the checkerboard background, which
                // makes the next save go through saveResultTo.
                if ("background_mosaic".equals(data.getType())) {
                    isMosaicBG = true;
                    isUseShadow = false;
                    mMattingView.setBackgroundResource(R.drawable.mosaic_bg);
                    mMattingView.setMattingShadow(null);
                } else if ("background_color".equals(data.getType())) {
                    isMosaicBG = false;
                    isUseShadow = true;
                    mMattingView.setBackgroundColor(data.getColor());
                    mMattingView.setMattingShadow(null);
                } else {
                    isMosaicBG = false;
                    isUseShadow = true;
                    ImageLoader.getInstance().loadBitmap(data.getImage().getUrl(), new ImageLoadCallback<Bitmap>() {
                        @Override
                        public void onSuccess(Bitmap data, boolean fromCache) {
                            mMattingView.setBackgroundResource(R.drawable.mosaic_bg);
                            mMattingView.setMattingShadow(data);
                        }

                        // A failed image load leaves the view unchanged, although isUseShadow and
                        // isMosaicBG were already switched above.
                        @Override
                        public void onFail(Exception e) {

                        }
                    });
                }
            }
        });
        mShadowRecycleView.setAdapter(mShadowAdapter);
        // Background materials come from a cache entry when present. Otherwise each
        // "background_image" item of the "background" groups is fetched and appended to the
        // adapter. Responses are accumulated and the combined list is put under the same key, so
        // the cache holds every list received so far.
        JSONArray materialsObj = CacheStore.get(IxsatixApplication.getContext()).getAsJSONArray("materialsList");
        // A null result means no usable cache entry, so the material groups are requested.
        if (materialsObj == null) {
            MaterialRequester.getInstance().getMaterialGroups(0, "material", 1, 1).enqueue(new ApiCallback<List<MaterialGroup>>() {
                @Override
                public void onSuccess(List<MaterialGroup> materialGroups) {
                    // Shared by every per-item request below; each response adds to it, so the
                    // cached string grows to hold all lists received so far.
                    final List<MattingMaterial> fetchedMaterials = new ArrayList<>();
                    for (int i = 0; i < materialGroups.size(); i++) {
                        MaterialGroup materialGroup = materialGroups.get(i);
                        if ("background".equals(materialGroup.getType())) {
                            // Groups with a null or empty item list are skipped.
                            if (materialGroup.getItems() != null && materialGroup.getItems().size() > 0) {
                                for (int j = 0; j < materialGroup.getItems().size(); j++) {
                                    if ("background_image".equals(materialGroup.getItems().get(j).getType())) {
                                        int materialID = materialGroup.getItems().get(j).getId();
                                        // One request per "background_image" item; each response
                                        // is appended to the adapter when it arrives, so the order
                                        // of fetched items follows response order rather than
                                        // group order.
                                        MaterialRequester.getInstance().getMaterials(1, 100, 0, 1, materialID).enqueue(new ApiCallback<List<MattingMaterial>>() {
                                            @Override
                                            public void onSuccess(List<MattingMaterial> data) {
                                                mShadowAdapter.addItems(data);
                                                fetchedMaterials.addAll(data);
                                                // cached for one day
                                                CacheStore.get(IxsatixApplication.getContext()).put("materialsList", JSON.toJSONString(fetchedMaterials), 86400);
                                            }

                                            @Override
                                            public void onFailure(ApiException e) {

                                            }
                                        });
                                    }
                                }
                            }
                        }
                    }
                }

                @Override
                public void onFailure(ApiException e) {

                }
            });
        } else {
            // The cached JSON is parsed back into MattingMaterial objects and appended after the
            // defaults, with no network request.
            List<MattingMaterial> materialsList = JSON.parseArray(materialsObj.toString(), MattingMaterial.class);
            mShadowAdapter.addItems(materialsList);
        }
    }

    /**
     * Draws the view at its current laid-out size into a new ARGB_8888 bitmap; a view of 1080x1440
     * needs 1080*1440*4 = 6,220,800 bytes. A view with zero width or height makes createBitmap
     * throw.
     */
    private Bitmap loadBitmapFromView(ViewGroup v) {
        Bitmap b = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(b);
        v.draw(c);
        return b;
    }

    /**
     * Creates the fragment without a scene; onViewCreated then falls back to an empty scene
     * string.
     */
    public static MattingFragment newInstance(String path, boolean onlyMatting) {
        Bundle b = new Bundle();
        b.putString("image_path", path);
        b.putBoolean(EXTRA_ONLY_MATTING, onlyMatting);
        MattingFragment f = new MattingFragment();
        f.setArguments(b);
        return f;
    }

    /**
     * Shows a loading dialog, writes the result to path on a background thread and handles the
     * outcome on the UI thread. Both calls in this class pass isShare as false.
     */
    private void saveMattingBitmap(final String path, final boolean isShare) {
        final ImageEditLoadingDialog dialog = new ImageEditLoadingDialog(getActivity(), R.string.mark_generate_loading, false);
        tracking.EditTracker.trackLoadingShown(getActivity());
        dialog.setSource("Save_Text_QRcode_Watermark");
        dialog.show();
        // The frame is drawn here on the calling thread before the background task starts, because
        // view drawing belongs on the UI thread; the task only compresses the snapshot.
        final Bitmap viewBitmap = loadBitmapFromView(mMattingViewFL);
        bolts.Task.callInBackground(new Callable<String>() {
            @Override
            public String call() throws Exception {
                if (isMosaicBG) {
                    mMattingView.saveResultTo(path);
                } else {
                    // Returning an empty string is not a fault: the continuation then finds that
                    // new File("") does not exist and shows the save-failed toast.
                    if (TextUtils.isEmpty(path) || viewBitmap == null || viewBitmap.isRecycled()) {
                        return "";
                    }
                    File file = new File(path);
                    FileUtils.createFile(file);
                    FileOutputStream fileOutputStream = null;
                    boolean written = false;
                    try {
                        fileOutputStream = new FileOutputStream(file);
                        // PNG is lossless, so the quality argument of 100 has no effect on the
                        // output.
                        written = viewBitmap.compress(Bitmap.CompressFormat.PNG, 100, fileOutputStream);
                    } catch (FileNotFoundException e) {
                    } catch (Throwable e) {
                    } finally {
                        // The snapshot is recycled in finally whether or not compress succeeded;
                        // it is not used after this block.
                        viewBitmap.recycle();
                        ImageSaveHelper.closeQuietly(fileOutputStream);
                    }
                    if (!written) {
                        file.delete();
                    }
                }
                return path;
            }
        }).continueWith(new bolts.Continuation<String, Object>() {
            @Override
            public Object then(bolts.Task<String> task) throws Exception {
                // The dialog is dismissed first on every path, including failures.
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
                // The task faults only if an exception escapes call(), for example from
                // saveResultTo or FileUtils.createFile.
                if (task.isFaulted()) {
                    app.common.toast.ToastUtils.showToast(IxsatixApplication.getContext(), getString(R.string.mark_save_failed));
                    // Only the plain editing flow closes the activity on failure; only-matting and
                    // share flows stay open.
                    if (!isShare && !isOnlyMatting)
                        getActivity().finish();
                } else {
                    String saveImagePath = task.getResult();
                    mDownloadCount += 1;
                    mMattingDataHelper.refreshMatting(saveImagePath, mDownloadCount);
                    File bitmapFile = new File(saveImagePath);
                    // File existence is the real success test, since write failures in the
                    // non-mosaic branch end with the file deleted or never written.
                    if (bitmapFile.exists()) {
                        // Only-matting save: the file is added to the gallery and the platform
                        // save/share screen is opened with code 6 and the image path; the activity
                        // is not finished here.
                        if (isOnlyMatting && !isShare) {
                            FileUtils.addToGallery(getActivity(), path);
                            Map<String, Object> data = new HashMap<>();
                            data.put("image_path", path);
                            ShadowManager.getPlatformBridge().startImageSaveShareActivity(getActivity(),
                                    6, data);
                            return null;
                        } else if (!isShare) {
                            Intent intent = new Intent();
                            intent.putExtra("matting_img_path", saveImagePath);
                            getActivity().setResult(Activity.RESULT_OK, intent);
                            getActivity().finish();
                        } else {
                            app.common.toast.ToastUtils.showToast(IxsatixApplication.getContext(), getString(R.string.mark_matting_completed));
                            FileUtils.addToGallery(getActivity(), path);
                        }
                    } else {
                        app.common.toast.ToastUtils.showToast(IxsatixApplication.getContext(), getString(R.string.mark_save_failed));
                        if (!isShare && !isOnlyMatting) {
                            getActivity().finish();
                        }
                    }
                }
                return null;
            }
        }, bolts.Task.UI_THREAD_EXECUTOR);
    }

    @UiThread
    private void showHelpDialog() {
        MattingHelpDialog helpDialog = new MattingHelpDialog().setIsSmartMatting(false);
        helpDialog.show(getChildFragmentManager(), TAG);
    }

    /**
     * Shows the novice guide at most once: the preference is set right after show, so later loads
     * skip it.
     */
    private void showHelpDialogGuide() {
        if (!MattingPreferences.isManualGuideShown(IxsatixApplication.getContext())) {
            final ManualMattingGuideFragment guideDialogFragment =
                    new ManualMattingGuideFragment();
            guideDialogFragment.show(getChildFragmentManager(), "manualMattingNoviceGuide");
            MattingPreferences.setManualGuideShown(getActivity(), true);
        }
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.manual_matting_fragment, container, false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mMattingView != null) {
            mMattingView.releaseResources();
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Bundle arguments = getArguments();
        // Instances made with the two-argument newInstance have no scene key, so the empty default
        // is used.
        mScene = arguments.getString(EXTRA_SCENE, "");
        mMattingDataHelper = new MattingDataHelper(mScene, false);
        mImagePath = getArguments().getString("image_path");
        isOnlyMatting = getArguments().getBoolean(EXTRA_ONLY_MATTING, false);
        // Without an image path nothing is looked up or wired, and every view field stays null.
        if (TextUtils.isEmpty(mImagePath)) {
            return;
        }

        ivMattingDownload = view.findViewById(R.id.iv_confirm);
        tvMattingSwitch = view.findViewById(R.id.tv_matting_switch);
        mMattingBack = view.findViewById(R.id.preview_back);

        // The preview button's selected state means "there is an edit to preview"; it starts
        // unselected and is set by onBitmapChanged and by undo.
        mMattingPreView = view.findViewById(R.id.iv_mattingPreView);
        mMattingPreView.setSelected(false);
        mMattingPreView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // While unselected, a tap only shows a tip and stays in the editor.
                if (!mMattingPreView.isSelected()) {
                    app.common.toast.ToastUtils.showMessage(getResources().getString(R.string.mark_matting_preview_fail_tip));
                    return;
                }
                // Entering preview starts in the mosaic state and swaps the editing tools for the
                // background list and confirm button.
                isMosaicBG = true;
                mMattingViewFL.setIsDispatch(true);
                mMattingEditToolsLY.setVisibility(View.GONE);
                mMattingShadowLY.setVisibility(View.VISIBLE);
                ivMattingCancel.setVisibility(View.GONE);
                mMattingBack.setVisibility(View.VISIBLE);
                mMattingPreView.setVisibility(View.GONE);
                ivMattingDownload.setVisibility(View.VISIBLE);
                tvMattingSwitch.setVisibility(View.GONE);
            }
        });

        // Leaving preview clears any chosen background or shadow and restores the editing layout;
        // isMosaicBG is not changed here.
        mMattingBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mMattingViewFL.setIsDispatch(false);
                mMattingView.setBackgroundResource(R.drawable.mosaic_bg);
                mMattingView.setMattingShadow(null);
                tvMattingSwitch.setVisibility(View.VISIBLE);
                mMattingBack.setVisibility(View.GONE);

                ivMattingCancel.setVisibility(View.VISIBLE);
                ivMattingDownload.setVisibility(View.GONE);
                mMattingPreView.setVisibility(View.VISIBLE);
                mMattingShadowLY.setVisibility(View.GONE);
                mMattingEditToolsLY.setVisibility(View.VISIBLE);
            }
        });

        // Initial buttons: only-matting shows the preview button and hides confirm, labelled
        // "save"; otherwise confirm shows directly, labelled "completed".
        if (isOnlyMatting) {
            mMattingPreView.setVisibility(View.VISIBLE);
            ivMattingDownload.setVisibility(View.GONE);
            ivMattingDownload.setText(R.string.mark_save);
        } else {
            mMattingPreView.setVisibility(View.GONE);
            ivMattingDownload.setVisibility(View.VISIBLE);
            ivMattingDownload.setText(R.string.mark_completed);
        }
        mIvGuideHelp = view.findViewById(R.id.iv_matting_help);
        mMattingView = view.findViewById(R.id.mattingView);
        mMattingView.setBackgroundResource(R.drawable.mosaic_bg);
        mMattingViewFL = view.findViewById(R.id.background_fl);

        mMattingView.loadPicture(mImagePath, new MatingListener() {

            @Override
            public void onStartProcessing(int status) {
                tracking.EditTracker.trackLoadingShown(getActivity());
                // A new dialog is created on each processing start and stored in the field, so the
                // dismiss calls below act on the latest one.
                mLoadingDialog = new ImageEditLoadingDialog(getActivity(), R.string.mark_generate_loading, false);
                mLoadingDialog.setSource("Cutout_Generating");
                mLoadingDialog.show();
            }

            @Override
            public void onLoadFailed() {
                // Exceptions from dismiss are caught and printed so they do not propagate out of
                // the callback.
                try {
                    if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
                        mLoadingDialog.dismiss();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onBitmapChanged(int status, Bitmap origin) {
                // After the first load, a change that arrives while the loading dialog is still
                // showing marks the preview button as available and hides confirm.
                if (!mIsFirstLoad) {
                    if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
                        mMattingPreView.setTextColor(ColorParser.parseColor("#2254F4"));
                        mMattingPreView.setSelected(true);
                        mMattingPreView.setVisibility(View.VISIBLE);
                        ivMattingDownload.setVisibility(View.GONE);
                    }
                }
                // Undo is enabled only by changes after the first load; the first callback leaves
                // it disabled.
                if (!mIsFirstLoad) {
                    if (!mIvRepal.isEnabled()) {
                        mIvRepal.setEnabled(true);
                    }
                } else {
                    mIsFirstLoad = false;
                    // Android changes a bitmap's generation id when its pixels are modified, so
                    // this id identifies the untouched original.
                    mFirstMattingBitmapId = origin.getGenerationId();
                    // The guide and setImagePath run once per load cycle, on the first callback
                    // only.
                    showHelpDialogGuide();
                    mMattingDataHelper.setImagePath(mImagePath);
                }

                try {
                    if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
                        mLoadingDialog.dismiss();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        mIvRepal = view.findViewById(R.id.iv_matting_undo);
        // Undo stays disabled until an edit after the first load enables it.
        mIvRepal.setEnabled(false);
        mIvRepal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // undo() reports whether more undo steps remain; the button's enabled state and
                // the preview button follow that result.
                boolean canUndoMask = mMattingView.undo();
                mIvRepal.setEnabled(canUndoMask);
                if (canUndoMask) {
                    mMattingPreView.setTextColor(ColorParser.parseColor("#2254F4"));
                    mMattingPreView.setSelected(true);
                    mMattingPreView.setVisibility(View.VISIBLE);
                    ivMattingDownload.setVisibility(View.GONE);
                } else {
                    mMattingPreView.setTextColor(ColorParser.parseColor("#BCBCBC"));
                    mMattingPreView.setSelected(false);
                    if (isOnlyMatting) {
                        mMattingPreView.setVisibility(View.VISIBLE);
                        ivMattingDownload.setVisibility(View.GONE);
                    } else {
                        mMattingPreView.setVisibility(View.GONE);
                        ivMattingDownload.setVisibility(View.VISIBLE);
                    }
                }
            }
        });

        ivMattingDownload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                // In only-matting mode an unchanged generation id means no edit was made, so a
                // no-result tip is shown and the activity finishes without saving.
                if (isOnlyMatting && mMattingView.getSrcBitmap().getGenerationId() == mFirstMattingBitmapId) {
                    app.common.toast.ToastUtils.showMessage(getString(R.string.mark_matting_no_result));
                    getActivity().finish();
                } else {
                    isSaved = true;
                    tracking.EditTracker.trackSave(v.getContext(), isUseShadow);
                    if (isOnlyMatting) {
                        // Only-matting saves go to the external media folder, named by the
                        // formatted current time.
                        saveMattingBitmap(AppConfigNew.getExternalMediaSavePath() + TimeFormatter.format(System.currentTimeMillis()) + ".png", false);
                    } else {
                        // Other saves go to the app's media path, named "matting_" plus the
                        // current time in milliseconds.
                        saveMattingBitmap(AppConfig.getInstance().mediaSavePath + "matting_" + System.currentTimeMillis() + ".png", false);
                    }
                }
            }
        });

        mIvGuideHelp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The help-clicked preference is recorded before the dialog opens.
                MattingPreferences.setHelpClicked(getActivity(), true);
                showHelpDialog();
            }
        });

        mTvMatting = view.findViewById(R.id.tv_matting);
        mTvMattingEraser = view.findViewById(R.id.tv_matting_eraser);

        // Matting is the starting tool, matching the initial value of mMode.
        mTvMatting.setSelected(true);

        view.findViewById(R.id.tv_matting).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mMode == MODE_ERASER) {
                    // Switches the view to mode 0 and updates both tool buttons and mMode
                    // together, so they stay in step.
                    mMattingView.setMode(0);
                    mTvMatting.setSelected(true);
                    mTvMattingEraser.setSelected(false);
                    mMode = MODE_MATTING;
                }
            }
        });
        view.findViewById(R.id.tv_matting_eraser).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mMode == MODE_MATTING) {
                    // Switches the view to mode 2 for the eraser, with the same paired updates as
                    // the matting button.
                    mMattingView.setMode(2);
                    mTvMatting.setSelected(false);
                    mTvMattingEraser.setSelected(true);
                    mMode = MODE_ERASER;
                }
            }
        });

        ivMattingCancel = view.findViewById(R.id.ic_cancel);
        ivMattingCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });

        tvMattingSwitch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A selected preview button means edits exist, so a confirmation dialog warns that
                // switching clears them; otherwise the switch happens at once.
                if (mMattingPreView.isSelected()) {
                    MattingSwitchDialog mattingSwitchDialog = new MattingSwitchDialog(getContext(), R.style.Translucent_NoTitle);
                    mattingSwitchDialog.setMessage(getString(R.string.mark_switch_ai_matting_would_clear_operation));
                    mattingSwitchDialog.setButtonListeners(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ((MattingTransferActivity) getActivity()).switchToNewMatting();
                            // Manual matting is no longer recorded as preferred once the user
                            // switches.
                            MattingPreferences.setManualMattingPreferred(getActivity(), false);
                        }
                    }, null);
                    mattingSwitchDialog.show();
                } else {
                    ((MattingTransferActivity) getActivity()).switchToNewMatting();
                    MattingPreferences.setManualMattingPreferred(getActivity(), false);
                }
            }
        });

        mMattingEditToolsLY = view.findViewById(R.id.tools_ly);
        mMattingShadowLY = view.findViewById(R.id.shadow_ly);
        tracking.EditTracker.trackPageShown(getActivity());
        // The background list is built last, after every view it uses has been looked up.
        initShadowRecycleView(view);
    }

    /**
     * 重置
     */
    public void reset() {
        // Makes the next onBitmapChanged count as a first load again, so the original generation
        // id is captured anew, the guide check runs again and the image path is passed to the
        // helper again.
        mIsFirstLoad = true;
    }

    /**
     * Same as the two-argument factory, and also stores the scene that onViewCreated passes to
     * MattingDataHelper.
     */
    public static MattingFragment newInstance(String path, boolean onlyMatting, String scene) {
        Bundle b = new Bundle();
        b.putString("image_path", path);
        b.putBoolean(EXTRA_ONLY_MATTING, onlyMatting);
        b.putString(EXTRA_SCENE, scene);
        MattingFragment f = new MattingFragment();
        f.setArguments(b);
        return f;
    }
}
