package com.ixsatix.module.ttxs.photoedit.views.matting.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ixsatix.module.ttxs.photoedit.R;

import mattingcontract.ImageSaveContract;

import java.util.List;

/**
 * 描述 全新修改抠图界面
 */
public class NewMattingView extends FrameLayout {
    private MattingImageView mattingImageView;
    private OverlayView overlayView;
    private MagnifierMattingView magnifierMattingView;
    private MattingPreView mattingPreView;

    /**
     * Picks the save route. true saves through MattingImageView; false saves the preview view as
     * it is rendered on screen.
     */
    private boolean isMosaicBg = true;

    /**
     * When true, dispatchTouchEvent swallows every touch for this whole subtree.
     */
    private boolean isDispatch = false;

    public NewMattingView(@NonNull Context context) {
        this(context, null);
    }

    public NewMattingView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NewMattingView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.new_matting_view, this, true);
        mattingImageView = findViewById(R.id.mattingImageView);
        overlayView = findViewById(R.id.overlayView);
        magnifierMattingView = findViewById(R.id.magnifierMattingView);
        mattingPreView = findViewById(R.id.mattingPreView);
        setupListeners();
    }

    private void setupListeners() {
        //抠图path 回调
        mattingImageView.setOnMattingPath(new MattingImageView.OnMattingPathListener() {
            @Override
            public void onPathCleared() {
                overlayView.clearPaths();
            }

            @Override
            public void onPathReady(Matrix matrix, @NonNull List<Path> paths, int bitmapWidth, int bitmapHeight) {
                overlayView.setPaths(matrix, paths, bitmapWidth, bitmapHeight);
            }
        });
        //放大镜 回调
        mattingImageView.setOnMattingMagnifier(new MattingImageView.OnMattingMagnifierListener() {
            @Override
            public void onMagnifierHide() {
                magnifierMattingView.clear();
            }

            @Override
            public void onMagnifierShow(Bitmap previewBitmap, @NonNull Bitmap srcBitmap, float lastMinPointRatioX, int lastACValue, int magnifierCenterX, int magnifierCenterY, int fingerY) {
                magnifierMattingView.show(previewBitmap, srcBitmap, lastMinPointRatioX, lastACValue, magnifierCenterX, magnifierCenterY, fingerY);
            }
        });
        //预览 回调
        mattingImageView.setOnMattingPreViewListener(new MattingImageView.OnMattingPreViewListener() {
            @Override
            public void onPreviewReady(@NonNull Bitmap backgroundBitmap, @NonNull Matrix matrix, int backgroundWidth, int backgroundHeight) {
                // Made visible before the data arrives, so isPreViewVisible reports true as soon
                // as a preview is ready.
                mattingPreView.setVisibility(VISIBLE);
                mattingPreView.setPreviewData(backgroundBitmap, matrix, backgroundWidth, backgroundHeight);
            }
        });
    }

    public void hidePreView() {
        // Recycles the preview bitmap before hiding; the bitmap passed through onPreviewReady must
        // not be reused afterwards.
        mattingPreView.clearPreview();
        mattingPreView.setVisibility(GONE);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (isDispatch) {
            // Reports the event as handled without passing it to any child.
            return true;
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * 预览界面是否显示中
     *
     * @return
     */
    public boolean isPreViewVisible() {
        return mattingPreView.getVisibility() == View.VISIBLE;
    }

    /**
     * isTransparent is forwarded only on the mosaic route; the preview route ignores it.
     */
    public void saveImage(ImageSaveContract.MattingOutputCallback mattingOutputCallback, String outputPath, boolean isTransparent) {
        if (isMosaicBg) {
            mattingImageView.save(mattingOutputCallback, outputPath, isTransparent);
        } else {
            mattingPreView.saveImage(mattingOutputCallback, outputPath);
        }
    }

    @NonNull
    public MattingImageView getMattingImageView() {
        return mattingImageView;
    }

    @NonNull
    public OverlayView getOverlayView() {
        return overlayView;
    }

    public void setPreviewBackground(Bitmap bitmap, boolean isMosaic) {
        // isMosaic becomes isRepeat: true tiles the bitmap, false scales and crops it to the
        // preview size.
        mattingPreView.setBackgroundBitmap(bitmap, isMosaic);
    }

    public void setIsDispatch(boolean isDispatch) {
        this.isDispatch = isDispatch;
    }

    public void setIsMosaicBG(boolean isMosaicBg) {
        this.isMosaicBg = isMosaicBg;
    }

    public void setMattingPreViewTransparentPaint(int color) {
        mattingPreView.setTransparentPaint(color);
    }
}
