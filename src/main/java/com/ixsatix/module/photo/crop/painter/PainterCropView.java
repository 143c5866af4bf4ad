/*
 * Shows a bitmap under a transform the user can pan, pinch-scale, rotate and mirror, with a dark
 * mask around a crop rectangle owned by a PainterCropRectView, and keeps the image covering that
 * rectangle. Touches go either to the crop rectangle, when it claims the down event, or to scroll,
 * scale and rotate detectors that edit transformMatrix in place. On release fitTransformToCrop
 * pulls the image back over the crop, and a posted FitRunnable then runs animateFitToView, which
 * zooms crop and image together to fill the padded view area. initMatrix and initImageRect are
 * rebuilt by layoutImage after size or image changes and form the fit-to-view base for the zoom
 * limits and for saved crop info. Changes go to a PainterCropCallback with an integer mode; end
 * reports are posted 50 ms late and dropped while a matrix or fit animation still runs.
 */
package com.ixsatix.module.photo.crop.painter;

import android.animation.ArgbEvaluator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.UiThread;

import com.ixsatix.foundations.framework.gesture.GDScaleGestureDetector;
import com.ixsatix.foundations.framework.gesture.RotateGestureDetector;
import com.ixsatix.foundations.framework.gesture.ScaleRotateGestureHelper;
import com.ixsatix.foundations.sdk.core.RectFUtils;
import com.ixsatix.painter.editor.util.MathUtils;
import com.ixsatix.foundations.sdk.core.FloatUtils;
import com.ixsatix.painter.core.utils.MatrixUtil;
import com.ixsatix.module.photo.crop.R;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.Arrays;

public class PainterCropView extends View {
    //手势处理
    private GestureDetector gestureDetector;
    /**
     * Wraps the pinch-scale and two-finger rotate detectors; ScrollListener checks its
     * isScaleInProgress before panning.
     */
    private ScaleRotateGestureHelper scaleRotateHelper;

    //裁剪属性
    private float rotateCenterX;
    /**
     * Pivot for two-finger rotation, set by onTouchEvent to the midpoint of the first two pointers
     * before the detectors see the event.
     */
    private float rotateCenterY;
    /**
     * Focus of the previous scale event; onScale translates by how far the focus moved since then,
     * and onScaleBegin resets it.
     */
    private float focusX;
    private float focusY;
    /**
     * Inset on each side of the view, 14 dp in pixels (42 px at density 3), bounding the area the
     * image and crop rectangle are fitted into.
     */
    private int cropPadding;

    //动画属性
    private ValueAnimator matrixAnimation;
    /**
     * Runs animateFitToView; together with matrixAnimation it decides isAnimating, which gates end
     * reports and blocks rotateCropLeft.
     */
    private ValueAnimator fitAnimation;
    /**
     * Reused across mask color changes; animateMaskColor swaps its update listener on each run.
     */
    private ValueAnimator colorAnimation;
    /**
     * Animates the crop rectangle's grid alpha; replaced on each call to animateGridAlpha.
     */
    private ObjectAnimator alphaAnimator;
    private final Interpolator interpolator = new DecelerateInterpolator();

    //图片处理
    private Bitmap mBitmap;
    private final Paint bitmapPaint = new Paint();

    /**
     * Fit-to-area transform from bitmap pixels to view pixels, built by layoutImage; its scale is
     * the base for the 0.7x to 10x zoom limits.
     */
    private final Matrix initMatrix = new Matrix();
    //当前变换矩阵
    private final Matrix transformMatrix = new Matrix();
    /**
     * Scratch matrix shared by computeEdgeOffset, isCropRectInsideImage and fitTransformToCrop;
     * its contents do not survive a call to any of them, so fitTransformToCrop sets its final
     * target only after those calls.
     */
    private final Matrix tempMatrix = new Matrix();
    /**
     * Bitmap bounds in bitmap coordinates, from 0,0 to width,height; map it through
     * transformMatrix to get the image on screen.
     */
    private final RectF initImageRect = new RectF();
    /**
     * Where the image lands under initMatrix alone, in view coordinates; it seeds the crop
     * rectangle when no saved crop info exists.
     */
    private final RectF imageRect = new RectF();
    /**
     * Scratch rectangle filled by copyCropRectTo for drawing and for the containment and edge
     * checks.
     */
    private final RectF cropRect = new RectF();
    /**
     * Saved crop state that layoutImage uses to rebuild a previous transform and crop rectangle;
     * when null the crop starts as the whole image.
     */
    private CropInfoProvider cropInfo;
    /**
     * Fraction of the transformed image width used as the minimum crop size, see
     * getLimitCropRectMinSize.
     */
    private float limitRatio;
    //剪框状态配置
    private PainterCropConfig config = new PainterCropConfig();
    //遮罩层
    private final Paint maskPaint = new Paint();
    private final Path maskPath = new Path();
    //裁剪框
    private PainterCropRectView cropRectView;
    /**
     * Receiver of change, end, touch and move reports; every use checks it for null.
     */
    private PainterCropCallback callback;
    //裁剪过程中记录下输入的变换信息
    private int pendingMode = 0;
    /**
     * Sign of the horizontal mirror, 1 or -1; flipImageMatrix toggles it, and the rotation and
     * normalized-rect math use it to remove the mirror.
     */
    private float decomposeScaleX = 1f;
    /**
     * Sum of the quarter turns from rotateCropLeft, -90 per call; getCropRotate reports its
     * negation.
     */
    private float cropRotation = 0;
    /**
     * Delayed mask restore posted by scheduleGridHide; cancelColorAnimation removes it.
     */
    private @Nullable Runnable pendingGridHide;
    /**
     * Last posted FitRunnable, kept so a newer fit or a matrix cancel can remove it before it
     * runs.
     */
    private @Nullable FitRunnable pendingFit;

    public PainterCropView(Context context) {
        this(context, null);
    }

    public PainterCropView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initialize();
    }

    public PainterCropView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initialize();
    }


    /**
     * 绘制遮罩层
     *
     * @param canvas
     */
    private void drawCropMask(Canvas canvas) {
        // The whole view is added counter-clockwise and the crop rectangle clockwise; under the
        // path's default winding fill the opposite directions cancel inside the crop, so only the
        // area around it is painted.
        maskPath.reset();
        //全屏区域
        maskPath.addRect(0, 0, getWidth(), getHeight(), Path.Direction.CCW);
        //挖去裁剪框区域
        cropRectView.copyCropRectTo(cropRect);
        maskPath.addRect(cropRect, Path.Direction.CW);
        canvas.drawPath(maskPath,maskPaint);
    }

    /**
     * The frame and grid are skipped when the config hides the crop rectangle; the mask is still
     * drawn.
     */
    private void drawCropRect(@NonNull Canvas canvas) {
        if (config.isCropRectVisible()) {
            cropRectView.draw(canvas);
        }
    }

    /**
     * 初始化工作
     */
    private void initialize() {
        // The crop rectangle view and padding are created before the gesture listeners that use
        // them.
        initCropRect();
        initPaints();
        initGestures();
    }

    /**
     * 初始化所有手势
     */
    private void initGestures() {
        gestureDetector = new GestureDetector(getContext(), new ScrollListener());
        scaleRotateHelper = new ScaleRotateGestureHelper(getContext(), new ScaleListener(), new RotationListener());
    }

    /**
     * 初始化画笔
     */
    private void initPaints() {
        bitmapPaint.setAntiAlias(true);
        maskPaint.setStyle(Paint.Style.FILL);
        maskPaint.setColor(getContext().getResources().getColor(R.color.black));
    }

    //初始化裁剪区域
    private void initCropRect() {
        cropRectView = new PainterCropRectView(this);

        cropPadding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 14, getContext().getResources().getDisplayMetrics());
    }

    /**
     * Frame step of animateFitToView. The animated fraction is already shaped by the decelerate
     * interpolator; crop edges and each of the nine matrix entries move by that same fraction so
     * crop and image stay in step, e.g. an entry from 0.5 to 1.25 at fraction 0.4 is 0.8.
     * midValues is reused each frame, and the end report is posted once the fraction reaches 1.
     */
    private void applyInterpolatedTransform(float cropStartL, float cropDestL, float cropStartT, float cropDestT, float cropStartR, float cropDestR, float cropStartB, float cropDestB, float[] startValues, float[] endValues, float[] midValues, int mode, ValueAnimator animation) {
        float input = animation.getAnimatedFraction();
        float l = MathUtils.lerp(cropStartL, cropDestL, input);
        float t = MathUtils.lerp(cropStartT, cropDestT, input);

        float r = MathUtils.lerp(cropStartR, cropDestR, input);
        float b = MathUtils.lerp(cropStartB, cropDestB, input);
        cropRectView.setCropRect(l, t, r, b);

        for (int i = 0; i < midValues.length; i++) {
            midValues[i] = startValues[i] + (endValues[i] - startValues[i]) * input;
        }
        transformMatrix.setValues(midValues);

        invalidate();

        notifyCropChanged(mode);

        if (input == 1f) {
            scheduleCropEnd(mode);
        }
    }

    /**
     * Frame step of animateMatrix: every matrix entry moves linearly between start and end by the
     * fraction, the view redraws and a change is reported; the end report is posted only when
     * notify is true and the fraction has reached 1.
     */
    private void applyMatrixFrame(float[] mid, float[] start, float[] end, int mode, boolean notify, ValueAnimator animation) {
        float input = animation.getAnimatedFraction();

        for (int i = 0; i < mid.length; i++) {
            mid[i] = start[i] + (end[i] - start[i]) * input;
        }
        transformMatrix.setValues(mid);

        invalidate();
        notifyCropChanged(mode);

        if (input == 1f && notify) {
            scheduleCropEnd(mode);
        }
    }

    /**
     * Runs from the delayed pendingGridHide post and fades the mask back to the black color.
     */
    private void restoreMaskColor() {
        animateMaskColor(true);
    }

    /**
     * ArgbEvaluator blends each channel, alpha included, between the two packed colors at the
     * current fraction.
     */
    private void updateMaskColor(ArgbEvaluator argbEvaluator, int start, int end, ValueAnimator animation) {
        float input = animation.getAnimatedFraction();
        int middle = (int) argbEvaluator.evaluate(input, start, end);
        maskPaint.setColor(middle);
        invalidate();
    }

    /**
     * Runs 50 ms after an operation's last frame; if a matrix or fit animation is running by then,
     * the report is dropped and the touching flag stays set.
     */
    private void notifyCropEnd(int mode) {
        if (!isAnimating()) {
            if (callback != null) {
                callback.onActionFinished(mode);
            }
            config.setTouching(false);
        }
    }

    /**
     * Only one fit stays pending: the previous one is removed first. With animate the zoom starts
     * 300 ms later, after fitTransformToCrop's 250 ms correction; otherwise it is posted with no
     * delay and still runs after the current call returns.
     */
    private void scheduleFit(boolean animate, int mode) {
        cancelPendingFit();
        FitRunnable runnable = new FitRunnable(mode);
        pendingFit = runnable;
        postDelayed(runnable, animate ? 300 : 0);
    }

    /**
     * Animations are cancelled first so no running frame overwrites the matrix that layoutImage
     * rebuilds.
     */
    private void refreshLayout() {
        cancelAllAnimations();
        layoutImage();
        invalidate();
    }


    /**
     * 根据视图尺寸和裁剪信息布局图片与裁剪框
     */
    private void layoutImage() {
        // Nothing is laid out until the view has a size and a bitmap; both onSizeChanged and
        // setImage come through refreshLayout, so whichever happens last does the layout.
        int w = getWidth();
        int h = getHeight();
        if (w != 0 && h != 0 && mBitmap != null) {
            int width = getImageAvailableWidth();
            int availableHeight = getImageAvailableHeight();
            int imgWidth = mBitmap.getWidth();
            int imgHeight = mBitmap.getHeight();
            initImageRect.set(0, 0, imgWidth, imgHeight);

            // Fits the whole bitmap in the padded area. Example: a 1000 by 1800 area and a 2000 by
            // 1000 bitmap give min(0.5, 1.8) = 0.5, shown 1000 by 500.
            float scale = Math.min((width * 1f) / (imgWidth), (availableHeight * 1f) / imgHeight);

            // Centers the scaled bitmap; in the example above dw is just the padding and dh is
            // (1800 - 500) / 2 = 650 plus the padding.
            float dw = (width - imgWidth * scale) / 2f + getImageAvailableStartX();
            float dh = (availableHeight - imgHeight * scale) / 2f + getImageAvailableStartY();

            initMatrix.reset();
            initMatrix.postScale(scale, scale);
            initMatrix.postTranslate(dw, dh);

            imageRect.set(dw, dh, dw + imgWidth * scale, dh + imgHeight * scale);

            // Three cases: a ratio mode was requested without saved info, so the image resets and
            // the crop takes that ratio without animation; saved info exists, so CropRectLayout
            // rebuilds transform and crop from it; or neither, so the crop covers the whole image.
            // pendingMode is cleared afterwards, so it applies to one layout only.
            if (pendingMode != 0 && cropInfo == null) {
                //外部主动触发变更
                transformMatrix.set(initMatrix);
                cropRectView.applyRatio(pendingMode, false);
            } else if (cropInfo != null) {
                RectF initImageRect = new RectF(this.initImageRect);
                float viewWidth = getWidth();
                float viewHeight = getHeight();

                //裁剪的参考，是基于原图的
                float targetScale = CropRectLayout.computeFitScale(this.initImageRect, initMatrix, cropInfo, getImageAvailableStartX(), getImageAvailableStartY(), getImageAvailableWidth(), getImageAvailableHeight());

                // The transform comes from the bitmap-based crop info at the fit scale above,
                // using the current flip sign.
                Matrix transform = CropRectLayout.computeTransformMatrix(initImageRect, initMatrix, cropInfo, targetScale, viewWidth, viewHeight, decomposeScaleX, false);
                transformMatrix.set(transform);

                RectF cropRect = CropRectLayout.computeCropRect(initImageRect, initMatrix, cropInfo, getImageAvailableStartX(), getImageAvailableStartY(), getImageAvailableWidth(), getImageAvailableHeight());
                cropRectView.setCropRect(cropRect);
                cropRectView.setRatioMode(pendingMode);
            } else {
                //没有外部保存裁剪信息
                transformMatrix.set(initMatrix);
                cropRectView.setCropRect(imageRect.left, imageRect.top, imageRect.right, imageRect.bottom);
            }
            //重置预设值
            pendingMode = 0;
        }
    }

    /**
     * 设置遮罩层动画
     */
    private void animateMaskColor(boolean isNormal) {
        // Cancelling also removes a pending mask restore, so only the newest color change takes
        // effect.
        cancelColorAnimation();

        int blackColor = getContext().getResources().getColor(R.color.black);
        int black80Color = getContext().getResources().getColor(R.color.black_80);

        final int start = maskPaint.getColor();
        final int end = isNormal ? blackColor : black80Color;

        // Already at the target color: nothing to animate, and any earlier run was cancelled
        // above.
        if (start == end) {
            return;
        }

        final ArgbEvaluator argbEvaluator = new ArgbEvaluator();

        if (colorAnimation == null) {
            colorAnimation = ValueAnimator.ofFloat(0f, 1f);
        }

        // Older listeners hold the previous start and end colors; clearing them leaves one
        // listener per run.
        colorAnimation.removeAllUpdateListeners();
        colorAnimation.addUpdateListener(animation -> updateMaskColor(argbEvaluator, start, end, animation));
        colorAnimation.setDuration(250L);
        colorAnimation.start();
    }

    /**
     * 设置网格线动画
     */
    private void animateGridAlpha(boolean isHidden) {
        cancelGridAnimation();
        // ObjectAnimator calls the crop rectangle's setter for "gridLinePaintAlpha" by reflection,
        // from its current grid alpha to 0 when hiding or 255 when showing.
        alphaAnimator = ObjectAnimator.ofInt(cropRectView, "gridLinePaintAlpha", new int[]{cropRectView.getGridAlpha(), isHidden ? 0 : 255});
        alphaAnimator.setDuration(250L);
        alphaAnimator.start();
    }

    private void cancelAllAnimations() {
        cancelMatrixAnimations();
        cancelColorAnimation();
        cancelGridAnimation();
    }

    private void cancelColorAnimation() {
        // Removing the delayed restore here keeps a newer dim from being undone by a restore
        // posted earlier.
        if (pendingGridHide != null) {
            removeCallbacks(pendingGridHide);
        }
        if (colorAnimation != null && colorAnimation.isRunning()) {
            colorAnimation.cancel();
        }
    }

    private void cancelGridAnimation() {
        if (alphaAnimator != null && alphaAnimator.isRunning()) {
            alphaAnimator.cancel();
        }
    }

    private void cancelMatrixAnimations() {
        ValueAnimator matrix = matrixAnimation;
        ValueAnimator fit = fitAnimation;

        if (matrix != null) {
            // Cancel stops at the current frame; values already written stay in transformMatrix.
            matrix.cancel();
        }

        if (fit != null) {
            fit.cancel();
        }

        // Also removes a posted fit so a delayed zoom does not start after the user takes over.
        cancelPendingFit();
    }

    private float getInitScale() {
        // The fit scale from layoutImage, read back from initMatrix.
        return MatrixUtil.getScale(initMatrix);
    }

    private float getRealMaxScale() {
        // Zoom ceiling at ten times the fit scale; a fit scale of 0.5 gives 5.
        return getInitScale() * 10f;
    }

    private float getRealMinScale() {
        // Zoom floor at 0.7 times the fit scale, 0.35 for a fit scale of 0.5; fitTransformToCrop
        // scales back up if the image then no longer covers the crop.
        return getInitScale() * .7f;
    }

    /**
     * 去除水平翻转后的变换矩阵
     */
    private Matrix getUnFlippedMatrix() {
        // Works on a copy so transformMatrix is untouched. Entries 0 and 3 are the x-axis column,
        // scale X and skew Y; negating them when mirrored undoes the mirror on the image side, so
        // the rotation read from the result matches the unmirrored image.
        float[] values = new float[9];
        transformMatrix.getValues(values);
        if (decomposeScaleX < 0) {
            values[0] = -values[0];
            values[3] = -values[3];
        }
        Matrix matrix = new Matrix();
        matrix.setValues(values);
        return matrix;
    }

    private void cancelPendingFit() {
        // pendingFit is not cleared after it runs; removing an already-run runnable has no effect.
        FitRunnable fit = pendingFit;
        if (fit != null) {
            removeCallbacks(fit);
        }
    }

    private void scheduleCropEnd(int mode) {
        // Because of the 50 ms delay, notifyCropEnd checks isAnimating after any animation started
        // meanwhile, and drops the report if one has.
        postDelayed(() -> notifyCropEnd(mode), 50);
    }

    /**
     * Both matrices are copied to arrays up front; this matters because fitTransformToCrop passes
     * transformMatrix itself as start, which the frames overwrite. No interpolator is set, so
     * ValueAnimator's default accelerate-decelerate curve applies. The animator is stored so
     * cancelMatrixAnimations and isAnimating see it.
     */
    private void animateMatrix(@NonNull Matrix start, @NonNull Matrix end, int mode, boolean notify) {
        float[] startValues = new float[9];
        start.getValues(startValues);
        float[] endValues = new float[9];
        end.getValues(endValues);
        float[] midValues = new float[9];
        ValueAnimator animation = ValueAnimator.ofFloat(0f, 1f);
        animation.setDuration(250L);
        animation.cancel();
        animation.removeAllUpdateListeners();
        animation.addUpdateListener(animation1 -> applyMatrixFrame(midValues, startValues, endValues, mode, notify, animation1));

        animation.start();
        matrixAnimation = animation;
    }

    private float[] computeEdgeOffset(@NonNull float[] imagePoints) {
        // Works in the image's unrotated frame: image and crop corners are rotated by minus the
        // image rotation and boxed. Each side keeps only a shortfall, left and top when positive,
        // right and bottom when negative, else 0. The pairs (left, top) and (right, bottom) are
        // rotated back as vectors, since the rotation has no translation. Example at 0 degrees:
        // image left 20 px inside the crop gives 20, and fitTransformToCrop moves by -20.
        final float angle = getTransformRotation();
        tempMatrix.reset();
        tempMatrix.setRotate(-angle);
        // Copy so the caller's corner array, reused by fitTransformToCrop, is not rotated in
        // place.
        imagePoints = Arrays.copyOf(imagePoints, imagePoints.length);
        tempMatrix.mapPoints(imagePoints);

        cropRectView.copyCropRectTo(cropRect);

        float[] cropPoints = RectFUtils.getCornerPoints(cropRect);
        tempMatrix.mapPoints(cropPoints);

        RectF imageRect = RectFUtils.getBoundingRect(imagePoints);
        RectF cropRect = RectFUtils.getBoundingRect(cropPoints);

        float left = imageRect.left - cropRect.left;
        float top = imageRect.top - cropRect.top;
        float right = imageRect.right - cropRect.right;
        float bottom = imageRect.bottom - cropRect.bottom;

        float[] mapPoints = new float[4];
        mapPoints[0] = left > 0 ? left : 0;
        mapPoints[1] = top > 0 ? top : 0;
        mapPoints[2] = right < 0 ? right : 0;
        mapPoints[3] = bottom < 0 ? bottom : 0;

        tempMatrix.reset();
        tempMatrix.setRotate(angle);
        tempMatrix.mapPoints(mapPoints);
        return mapPoints;
    }

    //以视图中心水平翻转图片
    private void flipImageMatrix() {
        // Mirrors about the view center, not the image center, so the image may shift;
        // flipCropImage follows with fitImage to pull it back over the crop.
        float centerX = getWidth() / 2f;
        float centerY = getHeight() / 2f;

        transformMatrix.postTranslate(-centerX, -centerY);
        transformMatrix.postScale(-1, 1);
        transformMatrix.postTranslate(centerX, centerY);

        // Keeps the mirror sign in step with the matrix; two flips return it to 1.
        decomposeScaleX *= -1f;
    }

    /**
     * Crop edges as fractions of the normalized image rect from getTransformedImageRect, 0 at its
     * left or top and 1 at its right or bottom. Example: image left 100 and width 800 with crop
     * left 300 gives 0.25. Values fall outside 0 to 1 where the crop extends past the image.
     */
    @NonNull
    public RectF getCropRectInImageRatio(boolean ignoreFlipX) {
        RectF cropRect = new RectF();
        cropRectView.copyCropRectTo(cropRect);

        //获取当前图片的状态值
        RectF imageRect = getTransformedImageRect(ignoreFlipX);

        float startX = imageRect.left;
        float startY = imageRect.top;

        RectF ratioRect = new RectF();

        ratioRect.left = (cropRect.left - startX) / imageRect.width();
        ratioRect.top = (cropRect.top - startY) / imageRect.height();
        ratioRect.right = (cropRect.right - startX) / imageRect.width();
        ratioRect.bottom = (cropRect.bottom - startY) / imageRect.height();

        return ratioRect;
    }

    /**
     * Overwrites the given rect with the image's on-screen bounding box under the current
     * transform.
     */
    void mapInitImageRect(@NonNull RectF rectF) {
        rectF.set(initImageRect);
        transformMatrix.mapRect(rectF);
    }

    /**
     * Maps the bitmap bounds through the matrix that ImageTransformHelper.getNormalizedMatrix
     * builds from the current transform, the transformed image center, the view center and the
     * flip sign; ignoreFlipX is passed on to it.
     */
    @NonNull
    public RectF getTransformedImageRect(boolean ignoreFlipX) {
        //这里不可以改变原始值
        RectF rectF = new RectF(initImageRect);
        float[] transImageCenterPoints = getTransImageCenterPoints();

        Matrix transformMatrix = ImageTransformHelper.getNormalizedMatrix(this.transformMatrix, transImageCenterPoints[0], transImageCenterPoints[1], getWidth() / 2f, getHeight() / 2f, decomposeScaleX, ignoreFlipX);

        transformMatrix.mapRect(rectF);
        return rectF;
    }


    /**
     * Does nothing when the same bitmap instance is passed again, so the crop info, mode, flip and
     * limit given with it are then ignored. Otherwise the settings are stored before refreshLayout
     * so layoutImage can use them, a change is reported with mode 16, and the image is fitted over
     * the crop at once with the zoom posted.
     */
    @UiThread
    public void setImage(@Nullable Bitmap newBitmap, @Nullable CropInfoProvider cropInfoProvider, int mode, float flipMatrix, float limitCropRectSize) {
        if (mBitmap == newBitmap) {
            return;
        }
        mBitmap = newBitmap;
        cropInfo = cropInfoProvider;
        pendingMode = mode;
        decomposeScaleX = flipMatrix;
        limitRatio = limitCropRectSize;

        refreshLayout();

        notifyCropChanged(16);

        fitImageImmediately(16);
    }

    /**
     * True while a matrix correction or the fit zoom runs; color and grid animations do not count.
     */
    public boolean isAnimating() {
        ValueAnimator matrix = matrixAnimation;
        ValueAnimator fit = fitAnimation;

        return (matrix != null && matrix.isRunning()) || (fit != null && fit.isRunning());
    }

    public boolean isTouchEnabled() {
        return config.isEnableTouch();
    }

    /**
     * 裁剪框完全在图片内
     */
    protected boolean isCropRectInsideImage(float[] imagePoints) {
        // Both shapes are rotated by minus the image rotation, so there the image is axis-aligned
        // and a bounding-box containment test suffices. The caller's array is copied and left
        // unchanged, and both point sets are rounded with FloatUtils.round before boxing.
        tempMatrix.reset();
        tempMatrix.setRotate(-getTransformRotation());

        imagePoints = Arrays.copyOf(imagePoints, imagePoints.length);
        tempMatrix.mapPoints(imagePoints);

        cropRectView.copyCropRectTo(cropRect);
        float[] cropPoints = RectFUtils.getCornerPoints(cropRect);
        tempMatrix.mapPoints(cropPoints);

        FloatUtils.round(imagePoints);
        FloatUtils.round(cropPoints);

        RectF imageRect = RectFUtils.getBoundingRect(imagePoints);
        RectF cropRect = RectFUtils.getBoundingRect(cropPoints);

        return imageRect.contains(cropRect);
    }

    /**
     * Fades the grid out unless noAnimation is set; the mask restore is posted 250 ms later in
     * both cases.
     */
    public void scheduleGridHide(boolean noAnimation) {
        if (!noAnimation) {
            animateGridAlpha(true);
        }
        postDelayed(pendingGridHide = this::restoreMaskColor, 250L);
    }

    //结束裁剪框操作后自适应
    void resetCropRect() {
        // Clears the flag that routes touches to the crop rectangle, then fits with mode 96 and
        // hides the grid.
        config.setOperatingCropRect(false);
        fitImage(96);
        scheduleGridHide(false);
    }

    /**
     * Always dims the mask to the black_80 color; the grid is faded in only when disableDim is
     * false.
     */
    public void setCropMaskDimmed(boolean disableDim) {
        if (!disableDim) {
            animateGridAlpha(false);
        }
        animateMaskColor(false);
    }

    public void resetImageLayout() {
        // The flip sign is restored from saved crop info before relayout so layoutImage rebuilds
        // with it; a change and an end with mode 112 are then reported.
        if (cropInfo != null) {
            this.decomposeScaleX = cropInfo.getDecomposeScaleX();
        }
        refreshLayout();

        notifyCropChanged(112);

        scheduleCropEnd(112);
    }

    public void refreshImageLayout() {
        // Same relayout as resetImageLayout but without posting the end report.
        if (cropInfo != null) {
            this.decomposeScaleX = cropInfo.getDecomposeScaleX();
        }
        refreshLayout();
        notifyCropChanged(112);
    }

    public void rotateImage(float degree) {
        // Rotates the whole transform about the view center; no fit runs here, so the image may
        // stop covering the crop until a fit is called.
        cancelMatrixAnimations();
        float centerX = getWidth() / 2f;
        float centerY = getHeight() / 2f;

        transformMatrix.postRotate(degree, centerX, centerY);
        notifyCropChanged(64);

        invalidate();
    }

    @Nullable
    public PainterCropCallback getCallback() {
        return callback;
    }

    /**
     * Offset from the normalized image center to the crop center as fractions of the image size.
     * Example: image center x 500, width 800, crop center x 600 gives (500 - 600) / 800 = -0.125,
     * returned negated as 0.125.
     */
    public float[] getCropImageCenterTransRatio() {
        RectF cropRect = new RectF();
        cropRectView.copyCropRectTo(cropRect);
        final float[] points = new float[4];
        points[0] = this.initImageRect.left;
        points[1] = this.initImageRect.top;
        points[2] = this.initImageRect.right;
        points[3] = this.initImageRect.bottom;
        transformMatrix.mapPoints(points);
        RectF imageRect = getTransformedImageRect(false);
        float xReportRatio = imageRect.centerX() - cropRect.centerX();
        float yReportRatio = imageRect.centerY() - cropRect.centerY();
        xReportRatio = xReportRatio / imageRect.width();
        yReportRatio = yReportRatio / imageRect.height();
        invalidate();
        return new float[]{-xReportRatio, -yReportRatio};
    }

    /**
     * Same fractions as getCropRectInImageRatio, but measured against the raw bounding box of the
     * transformed image, rotation and mirror included.
     */
    @Deprecated
    @NonNull
    public RectF getCropRatioRectF() {
        RectF cropRect = new RectF();
        cropRectView.copyCropRectTo(cropRect);
        RectF imageRect = new RectF(initImageRect);
        transformMatrix.mapRect(imageRect);

        //startPoint
        float startX = imageRect.left;
        float startY = imageRect.top;

        cropRect.left = (cropRect.left - startX) / imageRect.width();
        cropRect.top = (cropRect.top - startY) / imageRect.height();
        cropRect.right = (cropRect.right - startX) / imageRect.width();
        cropRect.bottom = (cropRect.bottom - startY) / imageRect.height();

        return cropRect;
    }

    /**
     * Returns a new rect, so callers may change it freely.
     */
    public RectF getCropRectF() {
        RectF rectF = new RectF();
        cropRectView.copyCropRectTo(rectF);
        return rectF;
    }

    /**
     * rotateCropLeft adds -90 per call, so one left turn reads as 90 here.
     */
    public float getCropRotate() {
        return -cropRotation;
    }

    public PainterCropRectView getCropViewRectF() {
        return cropRectView;
    }

    public float getDecomposeScaleX() {
        return decomposeScaleX;
    }

    /**
     * Height minus padding top and bottom; a 1920 px view with 42 px padding gives 1836.
     */
    public int getImageAvailableHeight() {
        return getHeight() - getImageAvailableStartY() * 2;
    }

    public int getImageAvailableStartX() {
        return cropPadding;
    }

    int getImageAvailableStartY() {
        return cropPadding;
    }

    public int getImageAvailableWidth() {
        return getWidth() - getImageAvailableStartX() * 2;
    }

    public RectF getInitImageRectF() {
        return initImageRect;
    }

    public Matrix getInitMatrix() {
        return initMatrix;
    }

    /**
     * Minimum crop size in pixels: transformed image width times limitRatio, rounded half up to
     * two decimals through BigDecimal. Example: width 800.333 and ratio 0.1 give 80.03.
     */
    public float getLimitCropRectMinSize() {
        RectF imageRect = getTransformedImageRect(false);
        float minLimitRectSize = imageRect.width() * limitRatio;
        return new BigDecimal(minLimitRectSize)
                .setScale(2, RoundingMode.HALF_UP).floatValue();
    }

    /**
     * Center of the image's on-screen bounding box; since the transform is affine, this is also
     * the image's own center.
     */
    @NonNull
    public float[] getTransImageCenterPoints() {
        RectF imageRect = new RectF(initImageRect);
        transformMatrix.mapRect(imageRect);
        return new float[]{imageRect.centerX(), imageRect.centerY()};
    }

    /**
     * A copy, so callers cannot alter the live transform.
     */
    @NonNull
    public Matrix getTransformMatrix() {
        return new Matrix(transformMatrix);
    }

    /**
     * Read from the transform with the mirror removed, so a mirrored image reports the same angle
     * as its unmirrored form.
     */
    public float getTransformRotation() {
        Matrix matrix = getUnFlippedMatrix();
        return MatrixUtil.getRotation(matrix);
    }

    public float getTransformScale() {
        return MatrixUtil.getScale(transformMatrix);
    }

    /**
     * Expresses the crop as fractions of the image before the quarter turns. When cropRotation is
     * nonzero, the same scale by targetScale and rotation by minus cropRotation about the view
     * center are applied to a copy of the transform and to the crop rect, with width and height
     * swapped in targetScale as in rotateCropLeft. The image rect is normalized as in
     * getTransformedImageRect and crop edges are divided by its size.
     */
    public RectF getUnTransformCropRectF() {
        float centerX = getWidth() / 2f;
        float centerY = getHeight() / 2f;

        float viewWidth = getImageAvailableWidth();
        float viewHeight = getImageAvailableHeight();

        float cropWidth = cropRectView.getCropWidth();

        float cropHeight = cropRectView.getCropHeight();

        float targetScale = Math.min(viewWidth / cropHeight, viewHeight / cropWidth);

        Matrix matrix = getTransformMatrix();

        RectF initRectF = new RectF(initImageRect);

        if (cropRotation != 0) {
            matrix.postScale(targetScale, targetScale, centerX, centerY);
            matrix.postRotate(-cropRotation, centerX, centerY);
        }

        float[] imagePoints = getTransImageCenterPoints();
        Matrix unTransformMatrix = ImageTransformHelper.getNormalizedMatrix(matrix, imagePoints[0], imagePoints[1], centerX, centerY, decomposeScaleX, false);
        unTransformMatrix.mapRect(initRectF);

        RectF cropRect = new RectF();
        cropRectView.copyCropRectTo(cropRect);

        Matrix invertMatrix = new Matrix();
        if (cropRotation != 0) {
            invertMatrix.postScale(targetScale, targetScale, centerX, centerY);
            invertMatrix.postRotate(-cropRotation, centerX, centerY);
            invertMatrix.mapRect(cropRect);
        }

        RectF rectF = new RectF();
        rectF.left = (cropRect.left - initRectF.left) / initRectF.width();
        rectF.top = (cropRect.top - initRectF.top) / initRectF.height();
        rectF.right = (cropRect.right - initRectF.left) / initRectF.width();
        rectF.bottom = (cropRect.bottom - initRectF.top) / initRectF.height();
        return rectF;
    }

    public void animateCropRectMode(int mode) {
        // Stops image animations, then lets the crop rectangle animate to the given ratio mode.
        cancelMatrixAnimations();
        cropRectView.applyRatio(mode, true);
    }

    public void notifyCropChanged(int mode) {
        // Passes the touching flag with the mode; it fires on each fit and matrix animation frame
        // and each gesture event, so it can fire often.
        if (callback != null) {
            callback.onCropSizeChanged(config.isTouching(), mode);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Removes the posted fit and mask restore along with the animations before detaching.
        cancelAllAnimations();
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Bitmap first, then the mask over it, then the crop frame and grid on top; nothing is
        // drawn without a bitmap.
        super.onDraw(canvas);
        if (mBitmap != null) {
            canvas.drawBitmap(mBitmap, transformMatrix, bitmapPaint);
            drawCropMask(canvas);
            drawCropRect(canvas);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Rebuilds the fit matrix for the new size and reapplies a pending mode or saved crop
        // info, otherwise the crop resets to the whole image.
        refreshLayout();
    }

    @Override
    @SuppressLint("ClickableViewAccessibility")
    public boolean onTouchEvent(MotionEvent event) {
        if (mBitmap == null) {
            return false;
        }

        // Returning false for the down event means the rest of that gesture is not delivered here.
        if (!config.isEnableTouch() || (callback != null && !callback.canStartCrop())) {
            return false;
        }

        int action = event.getActionMasked();
        switch (action) {
            // Case 0 is ACTION_DOWN: stop image animations, dim the mask and show the grid, then
            // let the crop rectangle claim the touch; if it does, it gets every later event until
            // the operating flag is cleared.
            case 0: {
                config.setTouching(true);
                cancelMatrixAnimations();
                setCropMaskDimmed(false);
                if (callback != null) {
                    callback.onTouchDown();
                }
                if (cropRectView.onTouchEvent(event)) {
                    config.setOperatingCropRect(true);
                    return true;
                }
                break;
            }
        }

        if (config.isOperatingCropRect()) {
            cropRectView.onTouchEvent(event);
            return true;
        }

        // The midpoint of the first two pointers is the rotation pivot, updated on each event so
        // rotation follows the fingers.
        if (event.getPointerCount() > 1) {
            float centerX = (event.getX(0) + event.getX(1)) / 2f;
            float centerY = (event.getY(0) + event.getY(1)) / 2f;
            rotateCenterX = centerX;
            rotateCenterY = centerY;
        }

        // Both detectors see every event: scroll pans, while the helper scales and rotates.
        gestureDetector.onTouchEvent(event);
        scaleRotateHelper.onTouchEvent(event);
        notifyCropChanged(32);

        // On release the image is pulled back over the crop and then zoomed, the grid fades and
        // the mask is restored 250 ms later.
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            fitAfterGesture();
            config.setTouching(false);
            scheduleGridHide(false);
            if (callback != null) {
                callback.onCropMoved();
            }
        }
        return true;
    }

    /**
     * Zooms so the crop fills the padded area, centered, moving the image by the same translation
     * and scale so the selection is unchanged. Example: a 400 by 300 crop in a 1000 by 1800 area
     * gives fitScale min(2.5, 6) = 2.5, a 1000 by 750 crop at the left padding and 525 below the
     * top padding.
     */
    public void animateFitToView(int mode) {
        int padding = cropPadding;
        int width = getWidth() - padding * 2;
        int height = getHeight() - padding * 2;
        RectF cropRect = new RectF();
        cropRectView.copyCropRectTo(cropRect);
        float cropWidth = cropRect.width();
        float cropHeight = cropRect.height();
        float fitScale = Math.min((float) width / cropWidth, (float) height / cropHeight);
        //控制缩放最大比例
        float currentScale = getTransformScale();
        // Keeps this step under the zoom ceiling. Example: fit scale 0.5 gives a ceiling of 5; at
        // scale 4 a fitScale of 2.5 would reach 10, so it is cut to 1.25.
        if (currentScale * fitScale > getRealMaxScale()) {
            fitScale = getRealMaxScale() / currentScale;
        }
        float targetWidth = cropWidth * fitScale;
        float targetHeight = cropHeight * fitScale;

        float cropStartL = cropRect.left;

        float cropDestL = padding + (width - targetWidth) / 2f;

        float cropStartT = cropRect.top;

        float cropDestT = padding + (height - targetHeight) / 2f;

        float cropStartR = cropRect.right;
        float cropDestR = cropDestL + targetWidth;

        float cropStartB = cropRect.bottom;
        float cropDestB = cropDestT + targetHeight;

        final float[] startValues = new float[9];
        transformMatrix.getValues(startValues);
        final RectF imageRect = new RectF();
        transformMatrix.mapRect(imageRect, initImageRect);

        // Moving the crop's top-left corner to its destination and then scaling about that corner
        // also takes the other corners to their destinations.
        Matrix endTransformMatrix = new Matrix(transformMatrix);
        //移动到裁剪框的左上角
        endTransformMatrix.postTranslate(cropDestL - cropStartL, cropDestT - cropStartT);
        //放大
        endTransformMatrix.postScale(fitScale, fitScale, cropDestL, cropDestT);

        final float[] endValues = new float[9];
        endTransformMatrix.getValues(endValues);

        final float[] midValues = new float[9];

        ValueAnimator animation = ValueAnimator.ofFloat(0, 1);
        animation.setInterpolator(interpolator);
        animation.setDuration(250L);
        animation.cancel();
        animation.removeAllUpdateListeners();
        animation.addUpdateListener(animation1 -> applyInterpolatedTransform(cropStartL, cropDestL, cropStartT, cropDestT, cropStartR, cropDestR, cropStartB, cropDestB, startValues, endValues, midValues, mode, animation1));

        animation.start();
        // Stored so isAnimating and cancelMatrixAnimations see it.
        fitAnimation = animation;
    }

    //手势结束时触发自适应居中
    public void fitAfterGesture() {
        // Uses mode 32, the same mode the gesture path reports for changes.
        fitImage(32);
    }

    //带动画触发自适应居中
    public void fitImage(int mode) {
        // Corrects the image over the crop with a 250 ms animation, then posts the zoom 300 ms
        // later so the two do not overlap.
        fitTransformToCrop(true,mode,false);
        scheduleFit(true, mode);
    }

    public void setCallback(@Nullable PainterCropCallback callback) {
        this.callback = callback;
    }

    public void setCropRectVisible(boolean visible) {
        config.setCropRectVisible(visible);
    }

    public void setDisableRectDrag(boolean disableRectDrag) {
        cropRectView.setInteractionDisabled(disableRectDrag);
    }

    public void setEnableTouch(boolean enableTouch) {
        config.setEnableTouch(enableTouch);
    }

    public void fitImageImmediately(int mode) {
        // Same two steps without animation: the matrix jumps at once and the zoom is posted with
        // no delay.
        fitTransformToCrop(false,mode,false);
        scheduleFit(false, mode);
    }

    /**
     * @param animate   是否需要动画效果
     * @param mode      模式
     * @param callClose 无需调整时是否通知结束
     */
    public void fitTransformToCrop(boolean animate, int mode, boolean callClose) {
        // A running correction or zoom is stopped so it cannot overwrite the new start state.
        cancelMatrixAnimations();

        // Image corners in view space; this array is reused by the checks below.
        final float[] points = RectFUtils.getCornerPoints(initImageRect);
        transformMatrix.mapPoints(points);
        // If the crop already lies inside the image nothing moves, and callClose alone decides
        // whether an end is reported.
        if (!isCropRectInsideImage(points)) {
            float[] imageCoords = RectFUtils.getCenterPoint(initImageRect);
            transformMatrix.mapPoints(imageCoords);
            float transparentCenterX = imageCoords[0];
            float transparentCenterY = imageCoords[1];

            final float currScale = getTransformScale();

            // First try: translate so the image center meets the crop center.
            float deltaX = cropRectView.getCropCenterX() - transparentCenterX;
            float deltaY = cropRectView.getCropCenterY() - transparentCenterY;

            tempMatrix.reset();
            tempMatrix.setTranslate(deltaX, deltaY);

            //图片边框相对于裁剪框的位置
            float[] imagePoints = Arrays.copyOf(points, points.length);
            tempMatrix.mapPoints(imagePoints);
            final float targetScale;

            // If centering alone would cover the crop, the scale is kept and only the per-side
            // shortfall from computeEdgeOffset is used, measured from the image's current
            // position, so the image moves no more than needed.
            if (isCropRectInsideImage(imagePoints)) {
                //居中后裁剪框内，不需要缩放
                float[] edgePoints = computeEdgeOffset(points);

                deltaX = -(edgePoints[0] + edgePoints[2]);
                deltaY = -(edgePoints[1] + edgePoints[3]);
                targetScale = currScale;
            } else {
                // Otherwise the image is too small anywhere, so it is scaled up. The crop is
                // rotated by the image rotation and boxed; the larger of its width and height
                // ratios to the image size gives the factor. Example: 600 against 500 wide and 300
                // against 400 high give max(1.2, 0.75) = 1.2.
                RectF cropRect = new RectF();
                cropRectView.copyCropRectTo(cropRect);

                //缩放过小，请求缩放扩大图片（1.计算出游原有基础上的缩放比例，2.和当前缩放比例相乘）
                tempMatrix.reset();
                tempMatrix.setRotate(getTransformRotation());

                tempMatrix.mapRect(cropRect);

                float[] floats = RectFUtils.getWidthHeight(points);

                float oldImageWidth = floats[0];
                float oldImageHeight = floats[1];

                float ratio = cropRect.width() / oldImageWidth;
                float ratio1 = cropRect.height() / oldImageHeight;

                targetScale = currScale * Math.max(ratio, ratio1);
            }

            // The target starts from the live transform: translate, then scale about the crop
            // center.
            tempMatrix.set(transformMatrix);

            tempMatrix.postTranslate(deltaX, deltaY);

            // Ratio of target to current scale; 1 in the translate-only case.
            float realScale = targetScale / currScale;

            tempMatrix.postScale(realScale, realScale, cropRectView.getCropCenterX(), cropRectView.getCropCenterY());

            // With animation the end report depends on callClose; without, the matrix jumps and no
            // report is posted here.
            if (animate) {
                animateMatrix(transformMatrix, tempMatrix, mode, callClose);
            } else {
                transformMatrix.set(tempMatrix);
                invalidate();
            }
        } else {
            if (callClose) {
                scheduleCropEnd(mode);
            }
        }
    }

    //左旋转
    public void rotateCropLeft() {
        // Ignored while the zoom runs, since its frames set the crop rectangle and matrix each
        // frame.
        ValueAnimator fitAnimation = this.fitAnimation;
        if (fitAnimation != null && fitAnimation.isRunning()) {
            return;
        }

        float centerX = getWidth() / 2f;
        float centerY = getHeight() / 2f;

        float viewWidth = getImageAvailableWidth();
        float viewHeight = getImageAvailableHeight();

        float cropWidth = cropRectView.getCropWidth();
        float cropHeight = cropRectView.getCropHeight();

        // Width and height swap after a quarter turn. Example: crop 800 by 600 in a 1000 by 1800
        // area gives min(1000 / 600, 1800 / 800) = 1.667, so the turned crop becomes 1000 by about
        // 1333.
        float targetScale = Math.min(viewWidth / cropHeight, viewHeight / cropWidth);

        RectF imageRect = new RectF(initImageRect);

        transformMatrix.mapRect(imageRect);
        // Image and crop get the same scale and -90 degree rotation about the view center, so the
        // selected region stays the same.
        transformMatrix.postScale(targetScale, targetScale, centerX, centerY);

        float degrees = 90;
        transformMatrix.postRotate(-degrees, centerX, centerY);

        Matrix matrix = new Matrix();
        matrix.postScale(targetScale, targetScale, centerX, centerY);
        matrix.postRotate(-degrees, centerX, centerY);
        cropRotation += -degrees;

        RectF cropRect = new RectF();
        cropRectView.copyCropRectTo(cropRect);

        // A quarter turn maps a rect onto a rect, so the bounding box here is the rotated crop
        // itself.
        matrix.mapRect(cropRect);

        cropRectView.setCropRect(cropRect.left, cropRect.top, cropRect.right, cropRect.bottom);
        invalidate();

        // The mode 66 jump-fit covers any gap and posts the zoom at once.
        fitImageImmediately(66);
    }

    //左右翻转
    public void flipCropImage() {
        // Mirrors about the view center; fitImage with mode 80 then restores coverage and zooms.
        flipImageMatrix();
        invalidate();
        fitImage(80);
    }

    /**
     * Holds the mode for a posted animateFitToView, so a later scheduleFit can remove this exact
     * instance.
     */
    private class FitRunnable implements Runnable {
        private int mode;

        public FitRunnable(int fitMode) {
            mode = fitMode;
        }

        @Override
        public void run() {
            animateFitToView(mode);
        }
    }

    /**
     * Applies each rotation delta about the two-finger midpoint stored by onTouchEvent and tells
     * the callback the transform changed.
     */
    private class RotationListener extends RotateGestureDetector.SimpleOnRotateGestureListener {
        @Override
        public boolean onRotate(RotateGestureDetector detector) {
            transformMatrix.postRotate(detector.getRotationDelta(), rotateCenterX, rotateCenterY);
            if (callback != null) {
                callback.onTransformChanged();
            }
            invalidate();
            return true;
        }
    }

    /**
     * Limits each pinch step so the total scale stays between 0.7 and 10 times the fit scale.
     * Example: fit 0.5 gives 0.35 to 5; at scale 4.8 a factor of 1.1 would give 5.28, so it is cut
     * to 5 / 4.8, about 1.042.
     */
    private class ScaleListener extends GDScaleGestureDetector.SimpleOnScaleGestureListener {
        @Override
        public boolean onScale(GDScaleGestureDetector detector) {
            float scaleX = detector.getFocusX();
            float scaleY = detector.getFocusY();

            float currentScale = detector.getScaleFactor();
            float maxScale = getRealMaxScale();
            float minScale = getRealMinScale();
            float transformScale = getTransformScale();
            float newScale = currentScale * transformScale;

            if (newScale < minScale) {
                currentScale = minScale / transformScale;
            } else if (newScale > maxScale) {
                currentScale = maxScale / transformScale;
            }

            transformMatrix.postScale(currentScale, currentScale, scaleX, scaleY);

            // Moving by the focus shift since the last event lets a pinch pan with the fingers;
            // ScrollListener skips scrolls during a scale so this pan is not applied twice.
            transformMatrix.postTranslate(scaleX - focusX, scaleY - focusY);

            invalidate();

            focusX = scaleX;
            focusY = scaleY;
            return true;
        }

        @Override
        public boolean onScaleBegin(GDScaleGestureDetector detector) {
            // Resets the last focus so the first scale step adds no pan.
            focusX = detector.getFocusX();
            focusY = detector.getFocusY();

            return true;
        }
    }

    /**
     * One-finger pan; GestureDetector gives distances as previous minus current position, so they
     * are negated to move the image with the finger.
     */
    private class ScrollListener extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            if (scaleRotateHelper.isScaleInProgress()) {
                return false;
            }
            transformMatrix.postTranslate(-distanceX, -distanceY);
            invalidate();
            return true;
        }
    }
}
