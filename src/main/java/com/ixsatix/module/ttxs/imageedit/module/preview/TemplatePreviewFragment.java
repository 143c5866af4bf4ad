/*
 * Full-screen preview page that shows either an in-memory bitmap or an image file, and closes when
 * the image gets a single tap. The bitmap factory keeps the bitmap in a field, while the path
 * factories put the path and the optional close flag into the arguments. setupViews handles the
 * bitmap first. Otherwise it reads the arguments, loads the file at a capped size, and closes at
 * once when no path was given. finishCurrentPage uses the flag to choose between the base class
 * finish() and removing this fragment directly.
 */
package com.ixsatix.module.ttxs.imageedit.module.preview;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.ixsatix.foundations.framework.application.IxsatixApplication;
import com.ixsatix.foundations.sdk.core.DensityUtil;
import com.ixsatix.module.photo.foundation.basic.mvp.PhotoEditBasePresenter;
import com.ixsatix.module.ttxs.imageedit.common.base.ImageMarkBaseFragment;
import com.ixsatix.module.ttxs.imageedit.module.preview.widget.TemplatePreviewImageView;
import com.ixsatix.module.ttxs.photoedit.R;

import imageloader.ImageLoadRequest;
import imageloader.ImageLoader;
import com.ixsatix.painter.core.utils.BitmapLoader;
import mvp.MvpView;

public class TemplatePreviewFragment extends ImageMarkBaseFragment<MvpView, PhotoEditBasePresenter<MvpView>> {
    private static final String BUNDLE_KEY_IMAGE_PATH = "BUNDLE_KEY_IMAGE_PATH";
    private static final String BUNDLE_KEY_DIRECTLY_CLOSE = "bundle_key_directly_close";
    /**
     * Pixel budget for file previews, passed to BitmapLoader.limitSize; 25,000,000 equals 5000 x
     * 5000.
     */
    private static final int MAX_SIZE = 25000000;

    /**
     * 是否直接关闭页面，不需要各种回调
     */
    private boolean mIsDirectlyClose = false;

    /**
     * Held only until setupViews hands it to the image view, then cleared so the fragment drops
     * its reference.
     */
    private @Nullable
    Bitmap mBitmap;

    public static TemplatePreviewFragment newInstance(@NonNull String path, boolean isDirectlyClose) {
        TemplatePreviewFragment fragment = new TemplatePreviewFragment();
        Bundle bundle = new Bundle();
        bundle.putString(BUNDLE_KEY_IMAGE_PATH, path);
        bundle.putBoolean(BUNDLE_KEY_DIRECTLY_CLOSE, isDirectlyClose);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * No flag is stored here, so setupViews reads the default false and the page closes through
     * finish().
     */
    public static TemplatePreviewFragment newInstance(@NonNull String path) {
        TemplatePreviewFragment fragment = new TemplatePreviewFragment();
        Bundle bundle = new Bundle();
        bundle.putString(BUNDLE_KEY_IMAGE_PATH, path);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * The bitmap is not placed in the arguments, so it exists only on this instance.
     */
    public static TemplatePreviewFragment newInstance(@NonNull Bitmap bitmap) {
        TemplatePreviewFragment fragment = new TemplatePreviewFragment();
        fragment.mBitmap = bitmap;
        return fragment;
    }

    @Override
    protected boolean isEnterCancelEditState() {
        return true;
    }

    @Override
    protected int getPanelViewId() {
        return 0;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_photo_template_preview;
    }

    @Override
    protected void setupViews(@NonNull View root) {
        super.setupViews(root);

        // Fades the whole page in from transparent over 500 ms.
        root.setAlpha(0f);
        root.animate().alpha(1f).setDuration(500).start();

        TemplatePreviewImageView imageView = root.findViewById(R.id.image);
        imageView.setOnClickListener(new TemplatePreviewImageView.SingleTapListener() {
            @Override
            public void onClick() {
                finishCurrentPage();
            }
        });

        // A bitmap wider than the screen is scaled down to screen width, keeping its aspect ratio.
        // For example, screen 1080 and bitmap 2160x1440 give ratio 0.5 and a 1080x720 copy. A
        // bitmap that is not wider than the screen (ratio 1 or more) is shown unchanged.
        if (mBitmap != null && !mBitmap.isRecycled()) {
            int bw = mBitmap.getWidth();
            int bh = mBitmap.getHeight();
            float maxW = 1f * DensityUtil.getScreenWidth(IxsatixApplication.getContext());
            float ratio = maxW / bw;
            if (ratio < 1) {
                int resizeW = (int) (bw * ratio);
                int resizeH = (int) (bh * ratio);

                // Guards against a zero side after truncation, e.g. a 4000x1 bitmap on a 1080
                // screen gives height (int) 0.27 = 0, so the original is kept.
                if (resizeW > 0 && resizeH > 0) {
                    mBitmap = Bitmap.createScaledBitmap(mBitmap, resizeW, resizeH, true);
                }
            }
            imageView.setImageBitmap(mBitmap);
            mBitmap = null;
            return;
        }

        String path = null;
        Bundle arguments = getArguments();
        if (arguments != null) {
            // A missing key yields null for the path and false for the flag.
            path = arguments.getString(BUNDLE_KEY_IMAGE_PATH, null);
            mIsDirectlyClose = arguments.getBoolean(BUNDLE_KEY_DIRECTLY_CLOSE, false);
        }

        if (path != null) {
            ImageLoadRequest imageLoadRequest = new ImageLoadRequest();
            imageLoadRequest.setAnimated(false);

            int[] size = BitmapLoader.getImageSize(path);
            // limits the size array so that width * height stays within MAX_SIZE
            BitmapLoader.limitSize(size, MAX_SIZE);
            // Requests a square override whose side is the smaller limited dimension, e.g. a
            // limited size of 3000x6000 gives 3000x3000.
            int max = Math.min(size[0], size[1]);
            imageLoadRequest.setOverrideSize(max, max);

            ImageLoader.getInstance()
                    .load(this, path, imageView, imageLoadRequest);
        } else {
            // Neither a bitmap nor a path is available, so nothing can be shown and the page
            // closes immediately.
            finishCurrentPage();
        }
    }

    private void finishCurrentPage() {
        if (mIsDirectlyClose) {
            directlyFinish();
        } else {
            finish();
        }
    }

    /**
     * Removes this fragment with a transaction that tolerates already-saved state, so closing
     * still works late in the lifecycle. It does nothing when there is no manager or the fragment
     * is no longer added.
     */
    private void directlyFinish() {
        FragmentManager fragmentManager = getFragmentManager();
        if (fragmentManager != null && isAdded()) {
            FragmentTransaction ft = fragmentManager.beginTransaction();
            ft.remove(this);
            ft.commitAllowingStateLoss();
        }
    }
}
