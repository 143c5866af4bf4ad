/*
 * Lets the user erase the background of one image in a matting view and returns the result to the
 * caller. The path arrives in "image_path"; a path starting with "http" is downloaded first. One
 * shared loading dialog tracks loading and processing. "Save" runs in the background and writes a
 * new PNG only if the view was touched, then compresses the file. The compressed path goes back as
 * an activity result and, when "notify_event_name" asks for it, as an EventBus event. A swipeable
 * three-page guide appears until the user dismisses it once.
 */
package com.ixsatix.module.ttxs.photoedit.activitys;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.ixsatix.foundations.framework.activity.IxsatixActivity;
import com.ixsatix.foundations.uikit.widget.CircleIndicatorView;
import com.ixsatix.module.common.configs.AppConfig;
import com.ixsatix.module.ttxs.imageedit.compress.CompressCallback;
import com.ixsatix.module.ttxs.imageedit.compress.CompressFileResolver;
import com.ixsatix.module.ttxs.imageedit.view.ImageEditLoadingDialog;
import com.ixsatix.module.ttxs.photoedit.R;
import com.ixsatix.painter.editor.common.AnimationCapability;
import com.nortavel.helper.widget.matting.LoadingView;
import com.nortavel.helper.widget.matting.MatImageView;
import com.nortavel.helper.widget.matting.MatingListener;

import bolts.Continuation;
import bolts.Task;

import com.ixsatix.foundations.sdk.core.FileUtils;
import com.ixsatix.painter.core.utils.BitmapLoader;
import com.ixsatix.painter.core.utils.HandlerUtils;

import event.ImageProcessResultEvent;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import matting.MattingPreferences;

import org.greenrobot.eventbus.EventBus;

import app.common.toast.ToastUtils;

/**
 * 功能：消除背景
 */
public class ClearGroundingActivity extends IxsatixActivity {
    //向导部分
    private ArrayList<View> guideViews = new ArrayList<>();
    //引导图片的资源ID
    private int[] guideImages = new int[]{R.drawable.bg_clear_guide_1, R.drawable.bg_clear_guide_2, R.drawable.bg_clear_guide_3};
    /**
     * Its circle count is set to 3 in onCreate to match the three guide images.
     */
    private CircleIndicatorView indicatorView;
    private RelativeLayout guideLayout;
    private ViewPager guideViewPager;
    /**
     * Becomes true on the first touch of the matting view and never resets. If it is still false,
     * Save returns the loaded image path instead of writing a new file.
     */
    private boolean touched;
    /**
     * The path actually loaded into the matting view. For an "http" source it is the downloaded
     * path from onNext, not the URL.
     */
    private String imagePath;
    private MatImageView mattingView;
    /**
     * The undo button. A bitmap change enables it, and an undo call that returns false disables
     * it.
     */
    private ImageView repalButton;
    /**
     * The one dialog behind showLoading and dismissLoading, shared by the download, the view's
     * LoadingView and the matting listener.
     */
    private ImageEditLoadingDialog loadingDialog;
    /**
     * Only the value "GetProcessedImageResultEvent" makes finishWithResult post an
     * ImageProcessResultEvent; any other value, or none, posts nothing.
     */
    private String notifyEventName;

    /**
     * Compresses the saved image, passing 360000 to the resolver unchanged, and finishes the
     * screen from whichever callback fires. The given dialog belongs to the Save click and is
     * dismissed in finishWithResult.
     */
    private void processImage(String path,ImageEditLoadingDialog dialog) {
        CompressFileResolver.compress(path, 360000, new CompressCallback() {
            private void handleResult(boolean failed) {
                // A cancel finishes quietly and only a failure shows a toast. In both cases no
                // result is set, so the caller sees the default RESULT_CANCELED.
                if (failed) {
                    ToastUtils.show(ClearGroundingActivity.this, R.string.mark_generate_clear_background_image_failed);
                }
                finishWithResult(dialog, false,null);
            }

            @Override
            public void onCancel() {
                handleResult(false);
            }

            @Override
            public void onFail(@Nullable String reason) {
                handleResult(true);
            }

            @Override
            public void onSuccess(@NonNull String path) {
                // The result must be set before finishWithResult, because that method finishes the
                // activity.
                setResult(RESULT_OK, new Intent().putExtra("clear_grounding_img_path", path));
                finishWithResult(dialog, true,path);
            }

            @Override
            public void onSuccess(@NonNull List<String> path) {
            }
        });
    }
    /**
     * The isShowing check makes repeated calls harmless. Any exception from the dialog is printed
     * and swallowed, so a hide request never crashes the screen.
     */
    private void dismissLoading(){
        try {
            if (loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }
        }catch(Exception e){
            e.printStackTrace();
        }
    }
    /**
     * Sets up the shared dialog as the view's loading indicator, then loads the picture. Only
     * onBitmapChanged enables undo, so undo stays disabled until the first edit.
     */
    private void loadMattingImage(String path) {
        imagePath=path;
        mattingView.setViewLoading(new LoadingView(){

            @Override
            public void show() {
                showLoading();
            }

            @Override
            public void hide() {
                dismissLoading();
            }
        });
        mattingView.loadPicture(path,new MatingListener() {
            @Override
            public void onStartProcessing(int code) {
                showLoading();
            }

            @Override
            public void onLoadFailed() {
                dismissLoading();
            }

            @Override
            public void onBitmapChanged(int result, Bitmap mattingBitmap) {
                repalButton.setEnabled(true);
                dismissLoading();
            }
        });
    }

    //当网络图片的时候下载后再加载
    @SuppressLint("AutoDispose")
    private void loadImagePath(String path) {
        // With no path, nothing loads and the view stays empty. Save would then return the null
        // imagePath.
        if(path==null)return;
        // A prefix check only, so an "https" URL also takes the download branch.
        if (!path.startsWith("http")) {
            loadMattingImage(path);
            return;
        }
        showLoading();
        AnimationCapability.getInstance().download(path).subscribe(new Observer<Object>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(Object path) {
                // The download result is treated as a local path string and becomes imagePath
                // through loadMattingImage.
                loadMattingImage((String) path);
            }

            @Override
            public void onError(Throwable e) {
                dismissLoading();
            }

            @Override
            public void onComplete() {

            }
        });
    }
    /**
     * Mirrors dismissLoading: the check prevents showing twice, and exceptions are printed, not
     * thrown.
     */
    private void showLoading(){
        try {
            if (!loadingDialog.isShowing()) {
                loadingDialog.show();
            }
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    @Override
    protected int getLayoutRes() {
        // onCreate looks up every view by ID right after super.onCreate, so this layout must
        // contain all of those IDs.
        return R.layout.activity_clear;
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void initData() {
        setStatusBarDark(false);
    }
    /**
     * Pages are the prebuilt views in guideViews, so guideViews must hold one view per entry of
     * guideImages. onCreate builds them in that order. Items are added to and removed from
     * guideViewPager directly, not through the container argument.
     */
    class GuidePagerAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return guideImages.length;
        }

        // View是否来自Object
        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the page view itself, so identity is the right test.
            return view == object;
        }

        // 滑动切换的时候销毁当前的组件
        @Override
        public void destroyItem(View container, int position, Object object) {
            guideViewPager.removeView(guideViews.get(position));
        }

        // 预先加载图片
        @Override
        public Object instantiateItem(View container, int position) {
            View view = guideViews.get(position);
            guideViewPager.addView(view);
            return view;
        }
    }
    /**
     * Callers may run on a background thread, such as the compress callbacks or the Save
     * continuation, so the dialog, event and finish all run on the UI thread.
     */
    public void finishWithResult(final ImageEditLoadingDialog dialog, final boolean success, @Nullable final String path) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
                if (notifyEventName != null && notifyEventName.equals("GetProcessedImageResultEvent")) {
                    boolean isLocalPath= FileUtils.exists(path);
                    // When the path is not an existing file, width and height stay 0. A failed run
                    // posts (false, null, 0, 0) only if FileUtils.exists reports false for null.
                    int w=0,h=0;
                    if(isLocalPath){
                        int[] imageSize= BitmapLoader.getImageSize(path);
                        w=imageSize[0];
                        h=imageSize[1];
                    }
                    ImageProcessResultEvent event = new ImageProcessResultEvent(
                            success,
                            path,
                            w,
                            h);
                    EventBus.getDefault().post(event);
                }
                // No event or result is produced when the close button calls finish directly. This
                // method is the only place that posts the event.
                ClearGroundingActivity.super.finish();
            }
        });
    }
    @SuppressLint("ClickableViewAccessibility")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String path = getIntent().getStringExtra("image_path");
        notifyEventName = getIntent().getStringExtra("notify_event_name");
        ImageView closeImage = (ImageView) findViewById(R.id.iv_cleargrounding_close);
        repalButton = (ImageView) findViewById(R.id.iv_cleargrounding_repal);
        TextView btnOk = (TextView) findViewById(R.id.tv_cleargrounding_save);
        final ImageView guideHelp = (ImageView) findViewById(R.id.iv_cleargrounding_help);

        // Created before loadImagePath runs at the end of onCreate, since showLoading and
        // dismissLoading use it without a null check.
        loadingDialog = new ImageEditLoadingDialog(ClearGroundingActivity.this, R.string.tool_loading_hint, false);
        loadingDialog.setSource("Undercolor_Watermark");
        mattingView=(MatImageView)findViewById(R.id.mattingView);
        mattingView.setDoubleTap(false);
        repalButton.setEnabled(false);
        mattingView.setMode(1);
        // Returning false lets the matting view still handle the gesture; the listener only
        // records that an edit may have happened.
        mattingView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                touched=true;
                return false;
            }
        });

        /** 引导说明部分 */
        guideViewPager = (ViewPager) findViewById(R.id.guide_viewpager);
        guideLayout = (RelativeLayout) findViewById(R.id.layout_guide);
        // Shown automatically only while the preference allows it. Closing the guide clears the
        // preference, while the help button can still reopen it.
        guideLayout.setVisibility(MattingPreferences.shouldShowGuide(this) ? View.VISIBLE : View.INVISIBLE);
        indicatorView = (CircleIndicatorView) findViewById(R.id.indicator);
        GuidePagerAdapter guideAdapter = new GuidePagerAdapter();
        guideViewPager.setAdapter(guideAdapter);
        guideViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                indicatorView.setCircleSelectedPosition(position);
            }
        });
        indicatorView.setCircleCount(3);
        indicatorView.setCircleSelectedColor(Color.GRAY);
        indicatorView.setCircleSelectedPosition(0);

        //添加引导说明图片
        for (int res : guideImages) {
            // One view is inflated per image resource, keeping guideViews aligned with guideImages
            // positions for the adapter.
            View view = LayoutInflater.from(this).inflate(R.layout.layout_matting_guide_item, null);
            ImageView iv = view.findViewById(R.id.iv_guide_img);
            iv.setImageResource(res);
            guideViews.add(view);
        }
        guideHelp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!guideLayout.isShown()) {
                    guideLayout.setVisibility(View.VISIBLE);
                }
            }
        });
        ImageView guideClose = (ImageView) findViewById(R.id.iv_guide_close);
        guideClose.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                if (guideLayout.isShown()) {
                    guideLayout.setVisibility(View.INVISIBLE);
                    // The preference is written only once, on the first dismissal, and either
                    // close path clears it.
                    if (MattingPreferences.shouldShowGuide(ClearGroundingActivity.this)) {
                        MattingPreferences.setShowGuide(ClearGroundingActivity.this, false);
                    }
                }
            }
        });
        guideLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (guideLayout.isShown()) {
                    guideLayout.setVisibility(View.INVISIBLE);
                    if (MattingPreferences.shouldShowGuide(ClearGroundingActivity.this)) {
                        MattingPreferences.setShowGuide(ClearGroundingActivity.this, false);
                    }
                }
            }
        });

        findViewById(R.id.iv_cleargrounding_repal).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!mattingView.undo()) {
                    repalButton.setEnabled(false);
                }
            }
        });

        closeImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This is a separate dialog from loadingDialog, handed through processImage to
                // finishWithResult to be dismissed.
                final ImageEditLoadingDialog dialog = new ImageEditLoadingDialog(ClearGroundingActivity.this, R.string.mark_generate_loading, false);
                dialog.setSource("Save_Text_QRcode_Watermark");
                dialog.show();
                Task.callInBackground(new Callable<String>() {
                    @Override
                    public String call() throws Exception {
                        // An untouched view needs no new file, so the original or downloaded path
                        // goes straight to compression.
                        if (!touched) {
                            return imagePath;
                        }
                        // For example, if the clock reads 1700000000000 the file is cacheDir +
                        // "cleargrounding_1700000000000.png", so each save gets a new name.
                        String savePath = AppConfig.getInstance().cacheDir + "cleargrounding_" + System.currentTimeMillis() + ".png";
                        mattingView.saveResultTo(savePath);
                        return savePath;
                    }
                }).continueWith(new Continuation<String, Object>() {
                    @Override
                    public Object then(Task<String> result) throws Exception {
                        // An exception from saveResultTo faults the task and is handled here;
                        // otherwise the saved path goes on to compression.
                        if (result.isFaulted()) {
                            ToastUtils.show(ClearGroundingActivity.this, R.string.mark_generate_clear_background_image_failed);
                            finishWithResult(dialog, false,null);
                        } else {
                            String path = result.getResult();
                            processImage(path,dialog);
                        }
                        return null;
                    }
                });
            }
        });
        findViewById(R.id.tv_saveWater).setOnClickListener(new View.OnClickListener() {

            // Runs in the background. Its Boolean alone picks the toast: true shows the
            // saved-to-gallery message, and false or an exception shows the failure message.
            private Boolean doSave() throws Exception {
                return mattingView.hasTransparency();
            }

            private void onSaveDone(ImageEditLoadingDialog dialog, Task<Boolean> result) {
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
                if (result.isFaulted()) {
                    ToastUtils.show(ClearGroundingActivity.this, getString(R.string.mark_save_failed));
                } else {
                    boolean success = result.getResult();
                    if (success) {
                        ToastUtils.show(ClearGroundingActivity.this, getString(R.string.mark_save_water_stick_to_gallery));
                    } else {
                        ToastUtils.show(ClearGroundingActivity.this, getString(R.string.mark_save_failed));
                    }
                }
            }

            private Object onSaveTask(ImageEditLoadingDialog dialog, Task<Boolean> result) throws Exception {
                // The continuation may run on the worker thread, so dismissing the dialog and
                // showing toasts is posted to the main thread.
                HandlerUtils.runOnMainThread(() -> onSaveDone(dialog, result));
                return null;
            }

            @Override
            public void onClick(View v) {
                final ImageEditLoadingDialog dialog = new ImageEditLoadingDialog(ClearGroundingActivity.this, R.string.mark_generate_loading, false);
                dialog.setSource("Save_Text_QRcode_Watermark");
                dialog.show();
                Task.callInBackground(() -> doSave())
                        .continueWith(task -> onSaveTask(dialog, task));
            }
        });

        // Loading starts last, after the loading dialog, undo button and view listeners exist,
        // since the load callbacks use all of them.
        loadImagePath(path);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Guards the case where onCreate never assigned the view before the activity is destroyed.
        if(mattingView!=null) {
            mattingView.releaseResources();
        }
    }
}
