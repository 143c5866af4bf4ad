package com.ixsatix.module.ttxs.collage.preview;

import android.content.Context;
import android.content.Intent;
import android.os.BaseBundle;
import android.view.View;

import com.ixsatix.foundations.framework.application.IxsatixApplication;
import com.ixsatix.module.photo.foundation.basic.ui.PhotoEditBaseActivity;
import com.ixsatix.module.ttxs.collage.R;

import app.image.GlideImageLoader;
import app.image.ImageOptions;

import com.ixsatix.painter.core.utils.BitmapLoader;

public class CollagePreviewActivity extends PhotoEditBaseActivity<CollagePreviewContract.View, CollagePreviewContract.Presenter> implements CollagePreviewContract.View {
    /**
     * Uses the application context, so FLAG_ACTIVITY_NEW_TASK is required: starting an activity
     * from a non-activity context throws without it.
     */
    public static void start2(String imagePath) {
        Context context = IxsatixApplication.getContext();
        Intent intent = new Intent(context, CollagePreviewActivity.class);
        intent.putExtra("BUNDLE_KEY_IMAGE_PATH", imagePath);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * 获取当前的布局ID
     *
     * @return view layout id
     */
    @Override
    protected int getLayoutId() {
        return R.layout.fragment_photo_collage_preview;
    }

    /**
     * 初始化UI组件
     */
    @Override
    protected void initViews() {
        super.initViews();
        setStatusBarDark(false);
        getImmersionBar().statusBarColor(android.R.color.black).fitsSystemWindows(true).init();
        View rootView = findViewById(R.id.fr_collage_preview_root_view);
        // The whole page starts fully transparent and fades in over 500 ms.
        rootView.setAlpha(0f);
        rootView.animate()
                .alpha(1.0f)
                .setDuration(500)
                .start();

        CollagePreviewImageView imageView = rootView.findViewById(R.id.image);
        // The view's own gesture detector reports single taps only once they are confirmed, so a
        // double tap zooms instead of closing the page.
        imageView.setOnClickListener(new CollagePreviewImageView.ImageClickListener() {
            @Override
            public void onClick() {
                finish();
            }
        });
        String imagePath = null;
        BaseBundle bundle = getIntent().getExtras();
        if (bundle != null) {
            imagePath = bundle.getString("BUNDLE_KEY_IMAGE_PATH", null);
        }
        // With no extras or no path the page closes at once rather than showing an empty viewer.
        if (imagePath != null) {
            ImageOptions imgRequest = new ImageOptions();
            imgRequest.setAnimationEnabled(false);
            int[] size = BitmapLoader.getImageSize(imagePath);
            // The measured size goes through limitSize with a 25 million pixel budget before the
            // request size is picked.
            BitmapLoader.limitSize(size, 25 * 1000 * 1000f);
            // The request is square on the shorter side, e.g. 4000×3000 gives 3000×3000.
            int width = Math.min(size[0], size[1]);

            imgRequest.setOverrideSize(width, width);
            GlideImageLoader.getInstance()
                    .load(this, imagePath, imageView, imgRequest);
        } else {
            finish();
        }
    }

    @Override
    public CollagePreviewContract.Presenter createPresenter() {
        return new CollagePreviewPresenter();
    }
}
