/*
 * Runs a smart matting screen in which the user marks strokes on an image, sends them off for a
 * cut-out result, previews that cut-out over a chosen background and saves it. onViewCreated first
 * finds the views, then fills the background list, wires the click handlers and image view
 * listeners, and finally loads the image path from the arguments behind a loading dialog. Each
 * accepted stroke with both mark types sends the image view's steps to
 * MattingDataHelper.requestMatting, and the returned edge paths and mask URL go back into the
 * image view. Saving writes a PNG and then either opens a share screen or returns the path as an
 * activity result, chosen by the fromType argument. mLoadingCancel links the loading dialog's
 * cancel listener to the matting callbacks, so a late reply to a cancelled request is dropped.
 */
package com.ixsatix.module.ttxs.photoedit.activitys.matting;

import localdata.MaterialSource;
import localdata.PreferenceCache;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Path;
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
import com.ixsatix.foundations.sdk.core.FileUtils;
import com.ixsatix.foundations.sdk.core.TimeFormatter;
import com.ixsatix.module.common.configs.AppConfig;
import com.ixsatix.module.common.configs.AppConfigNew;
import com.ixsatix.module.common.dialog.HLGAlertDialog;
import com.ixsatix.module.ttxs.imageedit.view.ImageEditLoadingDialog;
import com.ixsatix.module.ttxs.photoedit.R;
import com.ixsatix.module.ttxs.photoedit.beans.Matting;
import com.ixsatix.module.ttxs.photoedit.views.matting.MattingDataHelper;
import com.ixsatix.module.ttxs.photoedit.views.matting.adapter.ShadowAdapter;
import com.ixsatix.module.ttxs.photoedit.views.matting.dialog.MattingHelpDialog;
import com.ixsatix.module.ttxs.photoedit.views.matting.dialog.MattingSwitchDialog;
import com.ixsatix.module.ttxs.photoedit.views.matting.dialog.SmartMattingGuideFragment;
import com.ixsatix.module.ttxs.photoedit.views.matting.view.MattingImageView;
import com.ixsatix.module.ttxs.photoedit.views.matting.view.NewMattingView;
import com.ixsatix.module.ttxs.photoedit.views.matting.view.TransformImageView;
import com.ixsatix.shadowinterface.manager.ShadowManager;

import com.ixsatix.foundations.sdk.core.ColorParser;

import imageloader.ImageLoadCallback;
import imageloader.ImageLoader;

import mattingcontract.ImageSaveContract;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import callback.ApiCallback;

import app.common.log.AppLogger;

import org.json.JSONArray;

import path.PathParser;

import prefs.MattingPreferences;

import repository.MaterialRepository;

import tracker.MattingTracker;

import material.MaterialGroup;
import material.MattingMaterial;

import app.common.toast.ToastUtils;

/**
 * 智能抠图
 */
public class NewMattingFragment extends IxsatixFragment {
    /**
     * Log tag, used when the image fails to load.
     */
    private static final String TAG = "NewMattingFragment";
    /**
     * Argument key for the boolean that initData copies into mIsForResult.
     */
    private static final String EXTRA_TYPE = "fromType";
    /**
     * Argument key for the scene string; the two-argument factory never sets it, so initData falls
     * back to an empty string.
     */
    private static final String EXTRA_SCENE = "scene";
    private ImageView ivMattingUndo;
    private ImageView ivMattingRedo;
    private ImageView ivMattingMore;
    private TextView ivMattingCancel;

    private String mScene;
    private TextView tvMattingEraser;
    private TextView tvMattingDrop;
    private TextView tvMattingKeep;
    private LinearLayout tvMattingSwitch;
    private TextView ivMattingDownload;
    private NewMattingView newMattingView;
    private MattingDataHelper mMattingDataHelper;
    private String mSrcPic;
    /**
     * Replaced on every showLoadingDialog call, so dismissLoadingDialog only ever acts on the most
     * recently created dialog.
     */
    private ImageEditLoadingDialog mLoadingDialog = null;
    /**
     * Set to true by the loading dialog's cancel listener and reset to false just before each
     * matting request; both matting callbacks ignore their result while it is true.
     */
    private boolean mLoadingCancel = false; // 是否是用户手动取消的loading
    /**
     * True when the caller expects the cut-out path back as an activity result rather than a share
     * screen; it decides the button layout, the save path and what happens after a save.
     */
    private boolean mIsForResult;
    private TextView ivMattingPreView;
    private TextView mMattingBack;
    private ConstraintLayout mMattingEditToolsLY;
    private RecyclerView mShadowRecycleView;

    private boolean isSaved = false;
    private ConstraintLayout mMattingShadowLY;
    private ShadowAdapter mShadowAdapter;
    private int mScreenWidth;
    /**
     * False after the mosaic background is picked and true after a colour or image background;
     * sent with the download tracking event.
     */
    private boolean isUseShadow = false;
    /**
     * Incremented after each successful non-export save and passed to
     * MattingDataHelper.refreshMatting, both here and when the screen is cancelled.
     */
    private int mDownloadCount;

    /**
     * Starts with the local MaterialSource items; cached or fetched materials are appended to the
     * adapter after them.
     */
    private List<MattingMaterial> mMaterialsList = new ArrayList<>();
    /**
     * Stores the image path and result-mode flag in the arguments, from which initData reads them
     * after the view exists.
     */
    public static NewMattingFragment newInstance(@NonNull String imagePath, boolean fromType) {
        Bundle args = new Bundle();
        args.putString("image_path", imagePath);
        args.putBoolean(EXTRA_TYPE, fromType);
        NewMattingFragment fragment = new NewMattingFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Same as the other factory, but also stores the scene that is later passed to the
     * MattingDataHelper constructor.
     */
    public static NewMattingFragment newInstance(@NonNull String imagePath, boolean fromType, String scene) {
        Bundle args = new Bundle();
        args.putString("image_path", imagePath);
        args.putBoolean(EXTRA_TYPE, fromType);
        args.putString(EXTRA_SCENE, scene);
        NewMattingFragment fragment = new NewMattingFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both events fire before any view exists, so they are recorded even if the view is never
        // created.
        MattingTracker.trackOpen();
        MattingTracker.trackPrepare();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.smart_matting_fragment, container, false);
    }

    @Override
    public void onDestroy() {
        // The finish event is sent here and again after a successful non-export save, so one
        // session can report it twice.
        MattingTracker.trackFinish();
        super.onDestroy();
        // Frees the bitmaps held by the helper that initData created.
        mMattingDataHelper.recycleBitmap();
    }


    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initView must run first because every later init step reads the view fields it assigns.
        initView(view);
        initShadowRecycleView();
        initListener();
        initMattingListener();
        // initData creates mMattingDataHelper, so trackShow, which reads the matting id from it,
        // has to follow it.
        initData();
        MattingTracker.trackShow(getActivity(), mMattingDataHelper.getMattingId());
    }


    /**
     * Configures the drawing tools, reads the arguments, starts the image load and picks the
     * buttons for the mode. The cursor is a fraction of the screen width; on a 1080 px wide screen
     * it is 1080 × 0.08 = 86.4.
     */
    private void initData() {
        mScreenWidth = getResources().getDisplayMetrics().widthPixels;


        newMattingView.getMattingImageView().setPaintSize(40f);
        this.newMattingView.getMattingImageView().setCursor(mScreenWidth * 0.08f, false);
        this.newMattingView.getMattingImageView().setMaxBitmapSize(1000);
        mIsForResult = getArguments().getBoolean(EXTRA_TYPE, false);

        mScene = getArguments().getString(EXTRA_SCENE, "");
        mMattingDataHelper = new MattingDataHelper(mScene, true);
        mSrcPic = getArguments().getString("image_path");
        // Shown without a cancel button through the one-argument overload; the image view's load
        // listener dismisses it on either success or failure.
        showLoadingDialog(getString(R.string.mark_image_loading));
        newMattingView.getMattingImageView().setImagePath(mSrcPic);
        // In result mode the download button, labelled as completed, replaces the preview button;
        // otherwise the preview button shows and the hidden download button is labelled as save.
        if (mIsForResult) {
            ivMattingPreView.setVisibility(View.GONE);
            ivMattingDownload.setVisibility(View.VISIBLE);
            ivMattingDownload.setText(R.string.mark_completed);
        } else {
            ivMattingPreView.setVisibility(View.VISIBLE);
            ivMattingDownload.setVisibility(View.GONE);
            ivMattingDownload.setText(R.string.mark_save);
        }

        // The screen always opens on the Keep tab, so matting type 2 is active before any stroke.
        setSelectKeep();
    }

    /**
     * Builds a horizontal list of preview backgrounds: local materials first, then either the
     * cached JSON list or a two-stage network fetch.
     */
    @SuppressLint("AutoDispose")
    private void initShadowRecycleView() {
        mShadowRecycleView = getView().findViewById(R.id.shadow_recycler_view);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mShadowRecycleView.setLayoutManager(linearLayoutManager);
        mMaterialsList.addAll(MaterialSource.getMaterials());
        mShadowAdapter = new ShadowAdapter(mMaterialsList);
        mShadowAdapter.setOnItemClickListener(new ShadowAdapter.ItemClickListener() {
            // Picks one of three handlers by material type: mosaic, colour, or any other type,
            // which is treated as a remote image.
            @Override
            public void onItemClick(MattingMaterial mattingMaterial) {
                //点击马赛克时使用马赛克复杂处理，点击图片使用图片处理，点击颜色使用颜色处理
                if ("background_mosaic".equals(mattingMaterial.getType())) {
                    isUseShadow = false;
                    newMattingView.setIsMosaicBG(true);
                    // The mosaic background comes from a bundled drawable and is passed with true,
                    // the same flag the back button uses for its transparent background.
                    Bitmap bitmap = BitmapFactory.decodeResource(IxsatixApplication.d().getResources(), mattingMaterial.getResId());
                    newMattingView.setPreviewBackground(bitmap, true);
                } else {
                    if ("background_color".equals(mattingMaterial.getType())) {
                        isUseShadow = true;
                        newMattingView.setIsMosaicBG(false);
                        newMattingView.setMattingPreViewTransparentPaint(mattingMaterial.getColor());
                    } else {
                        isUseShadow = true;
                        newMattingView.setIsMosaicBG(false);
                        // The image loads asynchronously and a failure is ignored, so the previous
                        // background stays in place.
                        ImageLoader.getInstance().loadBitmap(mattingMaterial.getBackgroundImage().getUrl(), new ImageLoadCallback<Bitmap>() {
                            @Override
                            public void onFail(Exception e) {

                            }

                            @Override
                            public void onSuccess(Bitmap bitmap, boolean b) {
                                newMattingView.setPreviewBackground(bitmap, false);
                            }
                        });
                    }
                }


            }
        });
        mShadowRecycleView.setAdapter(mShadowAdapter);
        // A null array sends the code to the network; otherwise the cached list is parsed and
        // shown without any request.
        JSONArray jsonArray = PreferenceCache.getInstance(IxsatixApplication.d()).getJSONArray("materialsList");
        if (jsonArray == null) {
            //调取列表数据
            MaterialRepository.getInstance().queryGroups(0, "material", 1, 1)
                    .enqueue(new ApiCallback<List<MaterialGroup>>() {
                        @Override
                        public void onSuccess(List<MaterialGroup> result) {
                            // Final so the nested callbacks can add to it; it is shared by every
                            // second-stage request started from this reply.
                            final List<MattingMaterial> cachedMaterials = new ArrayList<>();
                            for (int i = 0; i < result.size(); i++) {
                                MaterialGroup materialGroup = result.get(i);
                                if ("background".equals(materialGroup.getName())) {
                                    if (materialGroup.getItems() != null && materialGroup.getItems().size() > 0) {
                                        for (int j = 0; j < materialGroup.getItems().size(); j++) {
                                            if ("background_image".equals(materialGroup.getItems().get(j).getType()))
                                            {
                                                // The item's resource id is passed as the group id
                                                // for the material query.
                                                int materialGroupId = materialGroup.getItems().get(j).getResId();
                                                //调取列表数据
                                                MaterialRepository.getInstance().queryMaterials(1, 100, 0, 1, materialGroupId)
                                                        .enqueue(new ApiCallback<List<MattingMaterial>>() {
                                                            @Override
                                                            public void onSuccess(List<MattingMaterial> result) {
                                                                // New materials are appended to the adapter behind
                                                                // the local ones and behind any earlier replies.
                                                                mShadowAdapter.addItems(result);
                                                                cachedMaterials.addAll(result);
                                                                // The cache lifetime is given in seconds:
                                                                // TimeUnit.HOURS.toSeconds(24) = 86400. Every
                                                                // successful reply writes the same key with the
                                                                // lists of all replies received so far.
                                                                PreferenceCache.getInstance(IxsatixApplication.d()).put("materialsList", JSON.toJSONString(cachedMaterials), (int) TimeUnit.HOURS.toSeconds(24));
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
            // Cache path: the stored JSON is parsed back into MattingMaterial objects and appended
            // in the same way a network reply would be.
            List<MattingMaterial> materialsList = JSON.parseArray(jsonArray.toString(), MattingMaterial.class);
            mShadowAdapter.addItems(materialsList);
        }
    }

    private void initMattingListener() {
        newMattingView.getMattingImageView().setTransformImageListener(new TransformImageView.TransformListener() {
            @Override
            public void onLoadSuccess() {
                Activity activity = getActivity();
                if (activity != null && !activity.isFinishing()) {
                    dismissLoadingDialog();
                    showHelpDialogGuide();
                    mMattingDataHelper.setImagePath(newMattingView.getMattingImageView().getImagePath());
                }
            }

            @Override
            public void onLoadFailed(@NonNull Exception e) {
                // A load failure closes the whole activity after a toast, because the screen has
                // nothing to edit.
                Activity activity = getActivity();
                if (activity != null && !activity.isFinishing()) {
                    dismissLoadingDialog();
                    ToastUtils.showToast(getString(R.string.mark_image_load_failed));
                    getActivity().finish();
                    AppLogger.error(TAG, e.getMessage());
                }
            }

            @Override
            public void onScale(float scaleValue) {
            }

            @Override
            public void onTranslate(float transX, float transY) {
            }
        });
        newMattingView.getMattingImageView().setOnStepSizeChange(new MattingImageView.OnStepSizeChangeListener() {
            @Override
            public void onStepChanged(int undoStackSize, int redoStackSize, String previewUrl) {
                ivMattingUndo.setEnabled(undoStackSize > 0);
                ivMattingRedo.setEnabled(redoStackSize > 0);
                if (TextUtils.isEmpty(previewUrl)) {
                    ivMattingPreView.setTextColor(ColorParser.parseColor("#BCBCBC"));
                    if (!mIsForResult) {
                        ivMattingPreView.setVisibility(View.VISIBLE);
                        ivMattingDownload.setVisibility(View.GONE);
                    }else {
                        ivMattingPreView.setVisibility(View.GONE);
                        ivMattingDownload.setVisibility(View.VISIBLE);
                    }

                    ivMattingPreView.setSelected(false);
                } else {
                    ivMattingPreView.setTextColor(ColorParser.parseColor("#2254F4"));
                    ivMattingPreView.setVisibility(View.VISIBLE);
                    ivMattingPreView.setSelected(true);
                    ivMattingDownload.setVisibility(View.GONE);
                }
            }
        });
        newMattingView.getMattingImageView().setOnTouchingListener(new MattingImageView.OnTouchingListener() {
            @Override
            public void onTouchDown() {
            }

            @Override
            public void onTouchCancelled() {
                // Restores the editing buttons after a gesture that produced no stroke.
                showAllMattingBtn();
            }

            @Override
            public void onStrokeAccepted() {
                showAllMattingBtn();
                if (!newMattingView.getMattingImageView().hasBothTypes()) {
                    return;
                }

                mLoadingCancel = false;
                // Unlike the image load dialog this one can be cancelled, and its cancel listener
                // sets mLoadingCancel.
                showLoadingDialog(getString(R.string.mark_matting_loading), true);
                mMattingDataHelper.requestMatting(newMattingView.getMattingImageView().getMattingSteps(), new MattingDataHelper.MattingCallback() {
                    @Override
                    public void onMattingFailed() {
                        // The helper may call back off the main thread, so the dialog work is
                        // posted with runOnUiThread; nothing runs if the fragment is being removed
                        // or the user already cancelled.
                        if (getActivity() != null && !isRemoving() && !mLoadingCancel) {
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    dismissLoadingDialog();
                                    showFailAlterDialog(false);
                                }
                            });
                        }
                    }

                    @Override
                    public void onMaskReady(Matting.MattingMask mattingMask) {
                        // Same guard as the failure case, except that it checks for a finishing
                        // activity instead of fragment removal.
                        if (getActivity() != null && !getActivity().isFinishing() && !mLoadingCancel) {
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    dismissLoadingDialog();
                                    //解析path
                                    List<Path> paths = new ArrayList<>();
                                    // Empty strings are skipped and strings that fail to parse are
                                    // logged and skipped, so the mask can get fewer paths than it
                                    // received; three strings with one empty and one unparsable
                                    // give one path.
                                    for (String path : mattingMask.edgePaths) {
                                        if (TextUtils.isEmpty(path)) {
                                            continue;
                                        }
                                        try {
                                            Path temp = PathParser.parsePath(path);
                                            paths.add(temp);
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                    // Passes the parsed outlines and the mask URL to the image
                                    // view.
                                    newMattingView.getMattingImageView().setMaskPaths(paths, mattingMask.maskUrl);
                                }
                            });
                        }
                    }
                });
            }
        });
    }

    private void initListener() {
        ivMattingCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Starts an asynchronous save of the current cut-out to a temporary file; finish
                // is called at once and does not wait for the save callback.
                postMattingImage();

                getActivity().finish();
            }
        });
        ivMattingUndo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                newMattingView.getMattingImageView().undo();
            }
        });
        ivMattingRedo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                newMattingView.getMattingImageView().redo();
            }
        });
        ivMattingMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showHelpDialog();
            }
        });
        ivMattingPreView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Acts as a toggle: if the preview is already showing, this click only closes it.
                if (hidePreView()) {
                    return;
                }

                showLoadingDialog(null);
                // The result-mode flag is passed to the preview. On success the layout switches to
                // preview mode with the background list; on error a toast shows the returned text.
                newMattingView.getMattingImageView().preview(new MattingImageView.OnPreviewCallback() {
                    @Override
                    public void onSuccess() {
                        newMattingView.setIsDispatch(true);
                        dismissLoadingDialog();
                        hideAllBtnWithoutPreview();
                    }

                    @Override
                    public void onError(String errorTip) {
                        dismissLoadingDialog();
                        ToastUtils.showToast(errorTip);
                    }
                }, mIsForResult);
            }
        });
        mMattingBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Resets the background to the bundled transparent drawable with mosaic mode on,
                // so a background picked in one preview does not carry into the next.
                newMattingView.setIsDispatch(false);
                newMattingView.setIsMosaicBG(true);
                Bitmap bitmap = BitmapFactory.decodeResource(IxsatixApplication.d().getResources(), R.drawable.bg_matting_transparent);
                newMattingView.setPreviewBackground(bitmap,true);
                hidePreView();
            }
        });
        tvMattingEraser.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Erasing needs at least one existing step; otherwise a hint toast shows and the
                // tab stays unchanged.
                if (!newMattingView.getMattingImageView().hasSteps()) {
                    ToastUtils.showToast(getResources().getString(R.string.mark_matting_erase_touch));
                    return;
                }
                setSelectEraser();
            }
        });
        tvMattingDrop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Returns early when the tab is already selected, so the matting type is not set
                // again.
                if (tvMattingDrop.isSelected()) {
                    return;
                }
                setSelectDrop();

            }
        });
        tvMattingKeep.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (tvMattingKeep.isSelected()) {
                    return;
                }
                setSelectKeep();

            }
        });
        ivMattingDownload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 回调模式未必编辑，所以需要特殊处理，认为是退出，完成抠图的哦
                if (mIsForResult || newMattingView.getMattingImageView().canSave()) {
                    save(false);
                    MattingTracker.trackDownload(v.getContext(), mMattingDataHelper.getMattingId(), isUseShadow);
                } else {
                    ToastUtils.showToast(getString(R.string.mark_matting_no_result));
                    getActivity().finish();
                }
            }
        });
        tvMattingSwitch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A selected preview button means a cut-out already exists, so a confirmation
                // dialog runs before switching to manual matting. Without one the switch is
                // immediate. Either way the switch-hint preference is set, and the host activity
                // must be a MattingTransferActivity.
                if (ivMattingPreView.isSelected()) {
                    MattingSwitchDialog dialog = new MattingSwitchDialog(getContext(), R.style.Translucent_NoTitle);
                    dialog.setMessage(IxsatixApplication.d().getString(R.string.mark_switch_manual_matting_would_clear_operation));
                    dialog.setConfirmListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ((MattingTransferActivity) getActivity()).switchToMatting();
                            MattingPreferences.setSwitchHintShown(getActivity(), true);
                        }
                    }, null);
                    dialog.show();
                } else {
                    ((MattingTransferActivity) getActivity()).switchToMatting();
                    MattingPreferences.setSwitchHintShown(getActivity(), true);
                }
            }
        });
    }

    /**
     * Returns true only when a visible preview was closed and the editing layout restored; the
     * preview click, the back button and onBackPressed all rely on this result.
     */
    private boolean hidePreView() {
        if (newMattingView.isPreViewVisible()) {
            showAllBtnWithoutPreview();
            newMattingView.hidePreView();
            return true;
        }
        return false;
    }

    @UiThread
    private void showFailAlterDialog(boolean isCancel) {
        if (getActivity() == null) {
            return;
        }
        new HLGAlertDialog(getActivity())
                .setMessage(getString(isCancel ? R.string.mark_matting_loading_cancel_tip : R.string.mark_matting_loading_fail_tip))
                .setNegativeText(getString(R.string.cancel))
                .setPositiveText(getString(R.string.mark_confirm))
                .setPositiveListener(new HLGAlertDialog.AlertClickListener() {
                    @Override
                    public void onClick(HLGAlertDialog dialog) {
                        ((MattingTransferActivity) getActivity()).switchToMatting();
                    }
                })
                .setNegativeListener(new HLGAlertDialog.AlertClickListener() {
                    @Override
                    public void onClick(HLGAlertDialog dialog) {

                    }
                })
                .build()
                .show();
    }

    /**
     * Each tab setter pairs a selection pattern with a matting type value: eraser 1, keep 2, drop
     * 3.
     */
    private void setSelectEraser() {
        setSelectedTab(true, false, false);
        newMattingView.getMattingImageView().setMattingType(1);
    }

    private void setSelectDrop() {
        setSelectedTab(false, true, false);
        newMattingView.getMattingImageView().setMattingType(3);
    }

    private void setSelectKeep() {
        setSelectedTab(false, false, true);
        newMattingView.getMattingImageView().setMattingType(2);
    }

    /**
     * Saves the current cut-out to a timestamped PNG under the external media path and passes the
     * resulting temp path, with the current download count, to the helper. Failures are ignored.
     */
    private void postMattingImage() {
        newMattingView.getMattingImageView().save(new ImageSaveContract.MattingOutputCallback() {
            @Override
            public void onSuccess(@NonNull Bitmap bitmap, @Nullable String lastTempMattingImagePath) {
                mMattingDataHelper.refreshMatting(lastTempMattingImagePath, mDownloadCount);
            }

            @Override
            public void onFailure(@NonNull Exception e) {
            }
        }, AppConfig.getInstance().externalMediaSavePath + "matting_" + System.currentTimeMillis() + ".png", false);
    }

    /**
     * Always passes true as the image view's last save flag, unlike postMattingImage. Export saves
     * only show a toast and trigger a media scan. Other saves bump the download count, refresh the
     * helper and then either open the share screen or return the path to the caller and finish.
     */
    private void save(boolean isExportFormat) {
        MattingTracker.trackSaveStart();
        showLoadingDialog(getString(R.string.new_loading_hint_saving));
        String path = getMattingImagePath(isExportFormat);
        newMattingView.saveImage(new ImageSaveContract.MattingOutputCallback() {
            @Override
            public void onSuccess(@NonNull Bitmap bitmap, @Nullable String savePath) {
                MattingTracker.trackSaveResult(true);
                dismissLoadingDialog();
                // The save finishes asynchronously, so the fragment may have been detached by the
                // time it succeeds; the dialog is dismissed first and the rest is skipped.
                if (getActivity() == null) {
                    return;
                }
                if (isExportFormat) {
                    ToastUtils.showToast(getString(R.string.mark_matting_completed));
                    FileUtils.notifyMediaScan(getActivity(), savePath);
                } else {
                    isSaved = true;
                    mDownloadCount += 1;
                    mMattingDataHelper.refreshMatting(savePath, mDownloadCount);
                    MattingTracker.trackFinish();
                    // Outside result mode the file is added to the media scanner before the
                    // platform share screen opens with the saved path.
                    if (!mIsForResult) {
                        FileUtils.notifyMediaScan(getActivity(), savePath);
                        Map<String, Object> data = new HashMap<>();
                        data.put("image_path", savePath);
                        ShadowManager.getPlatformBridge().startImageSaveShareActivity(getActivity(), 6, data);
                    } else {
                        // Result mode returns the saved path under "matting_img_path" with
                        // RESULT_OK and closes the activity.
                        getActivity().setResult(Activity.RESULT_OK, new Intent().putExtra("matting_img_path", savePath));
                        getActivity().finish();
                    }
                }
            }

            @Override
            public void onFailure(@NonNull Exception e) {
                MattingTracker.trackSaveResult(false);
                dismissLoadingDialog();
                ToastUtils.showToast(getString(R.string.mark_save_failed));
            }
        }, path, true);
    }

    /**
     * Result mode without export writes an intermediate "matting_<millis>.png" under AppConfig's
     * path; every other case uses AppConfigNew's path with a name from TimeFormatter.
     */
    private String getMattingImagePath(boolean isExportFormat) {
        String path;
        if (mIsForResult && !isExportFormat) {
            // 第三方调用, 作为中间图使用
            path = AppConfig.getInstance().externalMediaSavePath + "matting_" + System.currentTimeMillis() + ".png";
        } else {
            // 发布路径
            path = AppConfigNew.getExternalMediaSavePath() + TimeFormatter.getFileName() + ".png";
        }
        return path;
    }


    /**
     * Every caller passes exactly one true value, so exactly one tab shows as selected.
     */
    private void setSelectedTab(boolean selectEraser, boolean selectDrop, boolean selectKeep) {
        tvMattingEraser.setSelected(selectEraser);
        tvMattingDrop.setSelected(selectDrop);
        tvMattingKeep.setSelected(selectKeep);
    }

    /**
     * Editing layout: tool bar and preview button visible; download, back and the background list
     * hidden.
     */
    private void showAllBtnWithoutPreview() {
        showAllMattingBtn();
        ivMattingCancel.setVisibility(View.VISIBLE);
        ivMattingPreView.setVisibility(View.VISIBLE);
        ivMattingDownload.setVisibility(View.GONE);
        mMattingBack.setVisibility(View.GONE);
        mMattingEditToolsLY.setVisibility(View.VISIBLE);
        mMattingShadowLY.setVisibility(View.GONE);
    }

    /**
     * Preview layout, the reverse of showAllBtnWithoutPreview: the background list, download and
     * back buttons show, while the tools, cancel and preview button hide.
     */
    private void hideAllBtnWithoutPreview() {
        hideAllMattingBtn(true);
        ivMattingCancel.setVisibility(View.GONE);
        mMattingShadowLY.setVisibility(View.VISIBLE);
        mMattingEditToolsLY.setVisibility(View.GONE);
        ivMattingDownload.setVisibility(View.VISIBLE);
        mMattingBack.setVisibility(View.VISIBLE);
        ivMattingPreView.setVisibility(View.GONE);
    }

    private void hideAllMattingBtn(boolean keepCanvasUnsaved) {
        // INVISIBLE rather than GONE, so the switch button keeps its space and the layout does not
        // shift.
        tvMattingSwitch.setVisibility(View.INVISIBLE);
    }

    /**
     * Restores the switch button and tool bar and hides the preview back button, without changing
     * preview or download visibility.
     */
    private void showAllMattingBtn() {
        tvMattingSwitch.setVisibility(View.VISIBLE);
        mMattingBack.setVisibility(View.GONE);
        mMattingEditToolsLY.setVisibility(View.VISIBLE);
    }

    /**
     * Looks up every view the fragment uses; the shadow list is found separately in
     * initShadowRecycleView.
     */
    private void initView(@NonNull View view) {
        newMattingView = (NewMattingView) view.findViewById(R.id.newMattingView);
        ivMattingPreView = view.findViewById(R.id.iv_mattingPreView);
        ivMattingPreView.setSelected(false);

        ivMattingCancel = view.findViewById(R.id.ic_newMatting_cancel);
        mMattingBack = view.findViewById(R.id.preview_back);
        ivMattingUndo = view.findViewById(R.id.iv_newMatting_undo);
        ivMattingRedo = view.findViewById(R.id.iv_newMatting_redo);
        ivMattingMore = view.findViewById(R.id.iv_newMatting_help);
        tvMattingEraser = view.findViewById(R.id.tv_matting_eraser);
        tvMattingDrop = view.findViewById(R.id.tv_matting_drop);
        tvMattingKeep = view.findViewById(R.id.tv_matting_keep);
        tvMattingSwitch = view.findViewById(R.id.tv_newMatting_switch);
        ivMattingDownload = view.findViewById(R.id.iv_newMatting_download);
        mMattingEditToolsLY = view.findViewById(R.id.tools_ly);
        mMattingShadowLY = view.findViewById(R.id.shadow_ly);

        // Undo and redo start disabled and are only enabled by the step-change listener.
        ivMattingUndo.setEnabled(false);
        ivMattingRedo.setEnabled(false);

    }

    @UiThread
    private void showHelpDialog() {
        new MattingHelpDialog().setIsSmartMatting(true).show(getChildFragmentManager(), "smartMattingHelpDialog");
    }

    @UiThread
    private void showHelpDialogGuide() {
        // The flag is stored right after the guide is shown, so the guide appears only once for as
        // long as the preference is kept.
        if (!MattingPreferences.isGuideShown(getActivity())) {
            SmartMattingGuideFragment dialogFragment = new SmartMattingGuideFragment();
            dialogFragment.show(getChildFragmentManager(), "smartMattingNoviceGuide");
            MattingPreferences.setGuideShown(getActivity(), true);
        }
    }

    @UiThread
    private void showLoadingDialog(String tipMsg) {
        showLoadingDialog(tipMsg, false);
    }

    @UiThread
    private void showLoadingDialog(String tipMsg, boolean cancelable) {
        mLoadingDialog = new ImageEditLoadingDialog(getActivity(), tipMsg, false);
        mLoadingDialog.setShowCancel(cancelable);
        mLoadingDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                mLoadingCancel = true;
                showFailAlterDialog(true);
            }
        });
        mLoadingDialog.setText(tipMsg);
        mLoadingDialog.show();
    }

    @UiThread
    private void dismissLoadingDialog() {
        // Skips the dismissal when the activity is gone or finishing, because the dialog's window
        // belongs to that activity.
        if (null == getActivity() || getActivity().isFinishing()) {
            return;
        }
        if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
            mLoadingDialog.dismiss();
        }
    }

    /**
     * Returns true when the back press was used to close the preview; the host must call this
     * method and only finish when it returns false.
     */
    public boolean onBackPressed() {
        if (hidePreView()) {
            return true;
        }

        return false;
    }
}
