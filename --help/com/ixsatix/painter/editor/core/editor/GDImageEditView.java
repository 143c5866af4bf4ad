package com.ixsatix.painter.editor.core.editor;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ixsatix.foundations.sdk.core.AnimatorUtils;
import com.ixsatix.foundations.sdk.core.FloatUtils;
import com.ixsatix.painter.core.view.BaseElementView;
import com.ixsatix.painter.core.view.PainterLayout;
import com.ixsatix.painter.editor.element.imagebox.model.ImageBoxElementModel;
import com.ixsatix.painter.editor.view.crop.CropContainerView;
import com.ixsatix.painter.editor.view.crop.CropRectView;

import com.ixsatix.painter.core.view.ViewScreenshot;

import com.ixsatix.painter.core.utils.BitmapLoader;

import com.ixsatix.painter.core.view.ViewScaleHelper;

/**
 * A painter layout that lays a crop container, a crop frame and a preview image over the canvas,
 * and keeps them in step with canvas translation and scale.
 */
public class GDImageEditView extends PainterLayout {
    @Nullable
    private ImageView previewView;
    @Nullable
    private CropContainerView containerView;
    @Nullable
    private CropRectView cropRectView;

    public GDImageEditView(@NonNull Context context) {
        this(context, null);
    }

    public GDImageEditView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Both scale arguments take the same animated value, so the frame follows a single axis.
     */
    private void updateCropRect(int targetWidth, int targetHeight, ValueAnimator valueAnimator) {
        if (this.cropRectView == null) {
            return;
        }
        this.cropRectView.layoutCrop(targetWidth, targetHeight, (Float) valueAnimator.getAnimatedValue(), (Float) valueAnimator.getAnimatedValue());
    }

    /**
     * The crop frame sits 1px up and left of the canvas and is 2px larger. This gives a 1px margin
     * on each side, so the offset and the +2 sizes must change together.
     */
    private void updateTranslation(float translationX, float translationY) {
        if (containerView != null) {
            containerView.setTranslationX(translationX);
            containerView.setTranslationY(translationY);
        }
        if (cropRectView != null) {
            this.cropRectView.setTranslationX(translationX - 1.0F);
            this.cropRectView.setTranslationY(translationY - 1.0F);
        }
    }

    /**
     * A view that already has params is only resized, not added again. Those params must be
     * FrameLayout.LayoutParams or the cast fails.
     */
    private void attachViewWithSize(@NonNull View view, int width, int height) {
        if (view.getLayoutParams() == null) {
            addView(view, new FrameLayout.LayoutParams(width, height));
        } else {
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) view.getLayoutParams();
            params.width = width;
            params.height = height;
            view.setLayoutParams(params);
        }
    }

    @Override
    public void applyScale(float translateX, float translateY, Float pivotX, Float pivotY) {
        // Invalid values (per FloatUtils) are dropped before anything scales, so the canvas and
        // overlays never diverge.
        if (FloatUtils.isInvalid(translateX) || FloatUtils.isInvalid(translateY)) {
            return;
        }
        super.applyScale(translateX, translateY, pivotX, pivotY);
        if (containerView != null) {
            ViewScaleHelper.scale(containerView, translateX, translateY, pivotX, pivotY);
        }
        if (this.cropRectView != null && this.layoutContainerView != null && layoutContainerView.getLayoutParams() != null) {
            // The +2 matches the frame size set in showCropView.
            int width = layoutContainerView.getLayoutParams().width + 2;
            int height = layoutContainerView.getLayoutParams().height + 2;
            this.cropRectView.layoutCrop(width, height, translateX, translateY);
        }
    }

    /**
     * Does nothing until layoutContainerView exists. Existing overlays are reused. They are sized
     * and aligned to the canvas before binding, so the frame starts in the right place.
     */
    public void showCropView(@NonNull ImageBoxElementModel model, boolean isEditing, CropRectView.CropListener listener) {
        if (this.layoutContainerView == null) {
            return;
        }
        if (this.containerView == null) {
            this.containerView = new CropContainerView(getContext());
        }
        if (this.cropRectView == null) {
            this.cropRectView = new CropRectView(getContext());
        }
        this.attachViewWithSize(containerView, layoutContainerView.getWidth(), layoutContainerView.getHeight());
        this.attachViewWithSize(cropRectView, layoutContainerView.getWidth() + 2, layoutContainerView.getHeight() + 2);
        updateTranslation(layoutContainerView.getTranslationX(), layoutContainerView.getTranslationY());
        BaseElementView elementView = containerView.addElementView(model);
        cropRectView.bind(this, model, elementView, isEditing, listener);
    }

    /**
     * Both views are torn down only together. Nulling them makes the next showCropView create
     * fresh ones.
     */
    public void removeCropViews() {
        if (containerView != null && cropRectView != null) {
            containerView.removeAllViews();
            removeView(containerView);
            containerView = null;
            cropRectView.removeAllViews();
            removeView(cropRectView);
            cropRectView = null;
        }
    }

    public void resetCropRect() {
        if (cropRectView != null) {
            cropRectView.reinitialize();
        }
    }

    /**
     * 展示预览图片
     */
    public void showPreviewView() {
        // The preview is created once, sized to the initial edit area. Its own addView goes
        // through the override below.
        if (null == this.previewView) {
            this.previewView = new ImageView(getContext());
            Rect imageRect = getInitEditAreaRect();
            ViewGroup.MarginLayoutParams params = new ViewGroup.MarginLayoutParams(imageRect.width(), imageRect.height());
            params.setMargins(imageRect.left, imageRect.top, getWidth() - imageRect.width(), getHeight() - imageRect.height());
            this.previewView.setLayoutParams(params);
            this.addView(this.previewView);
        }
        previewView.setVisibility(VISIBLE);
    }

    public void setCropEnabled(boolean isEnabled) {
        if (cropRectView != null) {
            cropRectView.setEditing(isEnabled);
        }
    }

    public void setCropMode(int mode, boolean animated) {
        if (cropRectView != null) {
            cropRectView.setAspectMode(mode, animated);
        }
    }

    @Override
    protected boolean shouldHideBorder() {
        return cropRectView != null;
    }

    /**
     * Each new child would cover the preview, so the preview is moved back to the top after every
     * add.
     */
    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        super.addView(child, index, params);
        if (this.previewView != null) {
            previewView.bringToFront();
        }
    }

    @Nullable
    public Bitmap getLayoutViewFullScreen() {
        if (layoutContainerView == null) {
            return null;
        }
        return ViewScreenshot.capture(layoutContainerView, false, false);
    }

    /**
     * Captures only the first child of the container. Returns null when there is no container or
     * it is empty.
     */
    @Deprecated
    @Nullable
    public Bitmap getLayoutViewScreen() {
        if (layoutContainerView == null) {
            return null;
        }
        if (layoutContainerView.getChildCount() == 0) {
            return null;
        }
        return BitmapLoader.fromView(layoutContainerView.getChildAt(0));
    }

    /**
     * Calling this creates and shows the preview if it does not exist yet.
     */
    @Nullable
    public ImageView getPreviewView() {
        if (previewView == null) {
            showPreviewView();
        }
        return previewView;
    }

    /**
     * While a crop frame exists it takes every touch and blocks parent interception. The base
     * handling is skipped.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (cropRectView != null) {
            getParent().requestDisallowInterceptTouchEvent(true);
            cropRectView.onTouchEvent(event);
            return true;
        } else {
            return super.onTouchEvent(event);
        }
    }

    /**
     * Iterates from last to first so that removals do not shift the indices still to be visited.
     * The preview is kept.
     */
    @Override
    public void removeAllViews() {
        int count = getChildCount();
        if (count <= 0) {
            return;
        }
        for (int i = count - 1; i >= 0; i--) {
            View view = getChildAt(i);
            if (view == previewView) {
                continue;
            }
            removeView(view);
        }
    }

    @Override
    public void setCanvasTranslation(float translationX, float translationY) {
        super.setCanvasTranslation(translationX, translationY);
        updateTranslation(translationX, translationY);
    }

    /**
     * The overlays jump straight to the final translation; they are not animated alongside the
     * canvas.
     */
    @Override
    protected void animateTranslation(float translationX, float translationY, long duration) {
        super.animateTranslation(translationX, translationY, duration);
        updateTranslation(translationX, translationY);
    }

    /**
     * The alpha and degree arguments are used as the scaleX and scaleY targets. The crop frame
     * follows only the scaleX animator.
     */
    @Override
    public void animateScale(float alpha, float degree, long duration) {
        super.animateScale(alpha, degree, duration);
        if (containerView != null) {
            ValueAnimator animatorX = ObjectAnimator.ofFloat(containerView, "scaleX", alpha);
            ValueAnimator animatorY = ObjectAnimator.ofFloat(containerView, "scaleY", degree);
            AnimatorUtils.playTogether(duration, animatorX, animatorY).start();
            if (cropRectView != null && layoutContainerView != null && layoutContainerView.getLayoutParams() != null) {
                int width = layoutContainerView.getLayoutParams().width + 2;
                int height = layoutContainerView.getLayoutParams().height + 2;
                animatorX.addUpdateListener(animation -> updateCropRect(width, height, animation));
            }
        }
    }
}
