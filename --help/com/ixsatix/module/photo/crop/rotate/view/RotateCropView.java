package com.ixsatix.module.photo.crop.rotate.view;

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
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.UiThread;

import com.ixsatix.foundations.framework.gesture.RotateGestureDetector;
import com.ixsatix.foundations.sdk.core.RectUtils;
import com.ixsatix.painter.editor.util.MathUtils;
import com.ixsatix.painter.core.utils.MatrixUtil;
import com.ixsatix.module.photo.crop.R;

import java.util.Arrays;

/**
 * Shows a bitmap under a crop frame and darkening mask, lets the image be panned, pinched and
 * rotated, and fits the image and crop back into place after a touch.
 */
public class RotateCropView extends View {

    private final Interpolator decelerateInterpolator = new DecelerateInterpolator();
    private final Paint bitmapPaint = new Paint();
    @Nullable
    private Bitmap bitmap;
    /**
     * 图片显示范围满屏时的变换矩阵
     */
    private final Matrix initMatrix = new Matrix();
    /**
     * 图片变换矩阵
     */
    private final Matrix transformMatrix = new Matrix();
    private final Matrix tempMatrix = new Matrix();
    private final RectF initImageRect = new RectF();
    private final RectF imageRect = new RectF();
    private final RectF cropRectCache = new RectF();
    private @Nullable Matrix pendingMatrix;
    private @Nullable RectF pendingRect;
    /**
     * A value of 0 means there is no mode to apply.
     */
    private int pendingCropMode;
    /**
     * A negative value marks the image as mirrored horizontally; getUnFlippedMatrix and
     * getCropRatioPoint depend on its sign.
     */
    private float decomposeScaleX = 1f;
    @Nullable
    private Runnable showShadeRunnable;
    @Nullable
    private ValueAnimator matrixAnimator;
    @Nullable
    private ValueAnimator fitAnimator;
    @Nullable
    private AutoFitRunnable autoFitRunnable;
    @Nullable
    private RotateCropCallback callback;
    private GestureDetector gestureDetector;
    private ScaleGestureDetector scaleDetector;
    private RotateGestureDetector rotateDetector;
    private int cropPadding;
    private float lastFocusX;
    private float lastFocusY;
    private float rotateCenterX;
    private float rotateCenterY;
    private CropViewRect cropRect;
    @Nullable
    private ValueAnimator shadeAnimator;
    @Nullable
    private ObjectAnimator gridAlphaAnimator;
    private boolean touchingCropRect = false;
    private final Paint maskPaint = new Paint();
    private final Path maskPath = new Path();

    public RotateCropView(Context context) {
        super(context);
        init();
    }

    public RotateCropView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public RotateCropView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        initCropRect();
        initPaints();
        initGestureDetectors();
    }

    private void initCropRect() {
        cropRect = new CropViewRect(this);
        // This padding is kept on every side of both the fitted image and the auto-fitted crop.
        cropPadding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 14f, getContext()
                .getResources()
                .getDisplayMetrics());
    }

    private void initPaints() {
        bitmapPaint.setAntiAlias(true);
        maskPaint.setStyle(Paint.Style.FILL);
        maskPaint.setColor(getContext().getResources().getColor(R.color.black_80));
    }

    private void initGestureDetectors() {
        gestureDetector = new GestureDetector(getContext(), new ScrollGestureListener());
        scaleDetector = new ScaleGestureDetector(getContext(), new ScaleDetector());
        rotateDetector = new RotateGestureDetector(new RotateGestureListener());
    }

    private void scheduleAutoFit() {
        cancelAutoFit();
        autoFitRunnable = new AutoFitRunnable();
        postDelayed(autoFitRunnable, 300L);
    }

    private void updateLayoutMatrix() {
        final int viewWidth = getWidth();
        final int viewHeight = getHeight();
        // Returning early leaves the pending fields untouched, so a state passed to setImage
        // before layout is applied later, when onSizeChanged calls refreshLayout.
        if (viewWidth == 0 || viewHeight == 0 || bitmap == null) return;

        final int availableWidth = getImageAvailableWidth();
        final int availableHeight = getImageAvailableHeight();
        final int bitmapWidth = bitmap.getWidth();
        final int bitmapHeight = bitmap.getHeight();

        // 计算初始矩阵
        initImageRect.set(0, 0, bitmapWidth, bitmapHeight);
        float widthScale = availableWidth * 1f / bitmapWidth;
        float heightScale = availableHeight * 1f / bitmapHeight;
        // Fit-centre within the padded area. For example, an available area of 1000x800 with a
        // 2000x1000 bitmap gives scale min(0.5, 0.8) = 0.5, a scaled size of 1000x500, and
        // translateY = 150 + padding.
        float scale = Math.min(widthScale, heightScale);
        float translateX = (availableWidth - bitmapWidth * scale) / 2f + getImageAvailableStartX();
        float translateY = (availableHeight - bitmapHeight * scale) / 2f + getImageAvailableStartY();
        initMatrix.reset();
        initMatrix.postScale(scale, scale);
        initMatrix.postTranslate(translateX, translateY);
        imageRect.set(translateX,
                translateY,
                translateX + bitmapWidth * scale,
                translateY + bitmapHeight * scale);

        // 设置变换矩阵
        if (pendingCropMode != 0 && pendingRect == null) {
            // 按新的状态显示
            transformMatrix.set(initMatrix);
            cropRect.setRatio(pendingCropMode, false);

        } else if (pendingMatrix != null && pendingRect != null) {
            // 按原状态显示
            transformMatrix.set(pendingMatrix);
            cropRect.setCropRect(pendingRect.left, pendingRect.top, pendingRect.right, pendingRect.bottom);
            cropRect.setRatioMode(pendingCropMode);

        } else {
            // 按原始满屏居中显示
            transformMatrix.set(initMatrix);
            cropRect.setCropRect(imageRect.left, imageRect.top, imageRect.right, imageRect.bottom);
        }
        // The pending state is used once; later layouts fall back to the full-fit branch.
        pendingMatrix = null;
        pendingRect = null;
        pendingCropMode = 0;
    }

    /**
     * 触摸结束后，自动适配裁切框
     */
    void onTouchFinished() {
        touchingCropRect = false;
        autoFitImage();
        scheduleShadeShow(false);
    }

    /**
     * Without immediate, the grid lines fade out now and the mask darkens to black_80 after 250
     * ms.
     */
    public void scheduleShadeShow(boolean immediate) {
        if (!immediate) animateGridAlpha(true);
        showShadeRunnable = new Runnable() {

            @Override
            public void run() {
                animateShade(true);
            }
        };
        postDelayed(showShadeRunnable, 250L);
    }

    /**
     * Without immediate, the grid lines fade in, and the mask fades at once to the lighter
     * black20.
     */
    public void hideShade(boolean immediate) {
        if (!immediate) animateGridAlpha(false);
        animateShade(false);
    }

    /**
     * 重新计算布局并刷新
     */
    public void refreshLayout() {
        // Running animators hold coordinates from the old layout and would overwrite the freshly
        // computed matrix.
        cancelAllAnimations();
        updateLayoutMatrix();
        invalidate();
    }

    @UiThread
    public void setImage(@Nullable Bitmap bitmap, @Nullable Matrix transformMatrix, @Nullable RectF cropRect, int cropMode, float decomposeScaleX) {
        // Passing the same bitmap instance returns here, so any new matrix, rect and mode passed
        // with it are ignored.
        if (this.bitmap == bitmap) return;
        this.bitmap = bitmap;
        pendingMatrix = transformMatrix;
        pendingRect = cropRect;
        pendingCropMode = cropMode;
        this.decomposeScaleX = decomposeScaleX;
        refreshLayout();
        if (callback != null) {
            callback.onMatrixChanged();
        }
    }

    public void rotateCropTo(int cropMode) {
        cancelMatrixAnimations();
        cropRect.setRatio(cropMode, true);
    }

    public float[] getCropImageCenterPoint() {
        RectF cropRectCanvas = new RectF();
        cropRect.copyCropRect(cropRectCanvas);
        float[] initImagePoints = new float[4];
        initImagePoints[0] = initImageRect.left;
        initImagePoints[1] = initImageRect.top;
        initImagePoints[2] = initImageRect.right;
        initImagePoints[3] = initImageRect.bottom;
        RectF imageScreenRectF = new RectF(initImageRect);
        transformMatrix.mapRect(imageScreenRectF);
        transformMatrix.mapPoints(initImagePoints);

        // The midpoint of the mapped top-left and bottom-right corners is the image centre at any
        // rotation. Offsets are in view axes, divided by the scaled unrotated image size.
        float imageXCenter = (initImagePoints[2] + initImagePoints[0]) / 2;
        float imageYCenter = (initImagePoints[3] + initImagePoints[1]) / 2;
        float cropXRatio = (cropRectCanvas.centerX() - imageXCenter) / (initImageRect.width() * MatrixUtil.getScale(
                transformMatrix));
        float cropYRatio = (cropRectCanvas.centerY() - imageYCenter) / (initImageRect.height()
                * MatrixUtil.getScale(
                transformMatrix));
        return new float[]{cropXRatio, cropYRatio};
    }

    public float[] getCropImagePivotSite() {
        RectF cropRectCanvas = new RectF();
        cropRect.copyCropRect(cropRectCanvas);
        float[] initImagePoints = new float[4];
        initImagePoints[0] = initImageRect.left;
        initImagePoints[1] = initImageRect.top;
        initImagePoints[2] = initImageRect.right;
        initImagePoints[3] = initImageRect.bottom;
        RectF imageScreenRectF = new RectF(initImageRect);
        transformMatrix.mapRect(imageScreenRectF);
        transformMatrix.mapPoints(initImagePoints);

        float imageXCenter = (initImagePoints[2] + initImagePoints[0]) / 2;
        float imageYCenter = (initImagePoints[3] + initImagePoints[1]) / 2;
        return new float[]{imageXCenter, imageYCenter};
    }

    /**
     * 获取图片裁切框的比例值
     *
     * @return 裁切框 l, t, r, b 在裁切图片中所占的比例值
     */
    @NonNull
    public RectF getCropRatioPoint() {
        RectF cropRectCanvas = new RectF();
        cropRect.copyCropRect(cropRectCanvas);
        RectF imageRectF = new RectF(initImageRect);
        Matrix transformMatrix = new Matrix(this.transformMatrix);
        if (decomposeScaleX < 0) {
            transformMatrix.postScale(-1, 1);
        }
        // When decomposeScaleX is negative the rotation is read from the mirrored copy, where its
        // sign is reversed. That is why the rotation applied below to this.transformMatrix uses
        // +degree in that case and -degree otherwise.
        float degree = MatrixUtil.getRotation(transformMatrix);
        Matrix simpleRotateMatrix = new Matrix(this.transformMatrix);
        if (degree != 0.0F) {
            if (decomposeScaleX < 0) {
                simpleRotateMatrix.postRotate(degree, getWidth() * 1.0f / 2, getHeight() * 1.0f / 2);
            } else {
                simpleRotateMatrix.postRotate(-degree, getWidth() * 1.0f / 2, getHeight() * 1.0f / 2);
            }
        }
        // After the rotation is undone, the mapped rectangle is the image's unrotated extent, so
        // the ratios below are measured along the image's own axes. Values fall outside 0..1 where
        // the crop extends past the image.
        simpleRotateMatrix.mapRect(imageRectF);
        float rotateImageLeft = imageRectF.left;
        float rotateImageTop = imageRectF.top;
        RectF cropRatioRectF = new RectF();
        cropRatioRectF.left = (cropRectCanvas.left - rotateImageLeft) / imageRectF.width();
        cropRatioRectF.top = (cropRectCanvas.top - rotateImageTop) / imageRectF.height();
        cropRatioRectF.right = (cropRectCanvas.right - rotateImageLeft) / imageRectF.width();
        cropRatioRectF.bottom = (cropRectCanvas.bottom - rotateImageTop) / imageRectF.height();
        return cropRatioRectF;
    }

    /**
     * 获取图片裁切框的比例值
     *
     * @return 裁切框 l, t, r, b 在裁切图片中所占的比例值
     */
    @NonNull
    public RectF getCropRatioRectF() {
        RectF cropRectCanvas = new RectF();
        cropRect.copyCropRect(cropRectCanvas);
        RectF imageRectF = new RectF(initImageRect);
        transformMatrix.mapRect(imageRectF);
        // These ratios are measured against the axis-aligned bounds of the possibly rotated image,
        // not against the image's own sides.
        cropRectCanvas.left = (cropRectCanvas.left - imageRectF.left) / imageRectF.width();
        cropRectCanvas.top = (cropRectCanvas.top - imageRectF.top) / imageRectF.height();
        cropRectCanvas.right = (cropRectCanvas.right - imageRectF.left) / imageRectF.width();
        cropRectCanvas.bottom = (cropRectCanvas.bottom - imageRectF.top) / imageRectF.height();
        return cropRectCanvas;
    }

    public RectF getCropRectF() {
        RectF cropRectCanvas = new RectF();
        cropRect.copyCropRect(cropRectCanvas);
        return cropRectCanvas;
    }

    public CropViewRect getCropViewRectF() {
        return cropRect;
    }

    public float getDecomposeScaleX() {
        return decomposeScaleX;
    }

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

    /**
     * Returns the live internal matrix; changing it changes the layout state. getInitImageRectF
     * does the same.
     */
    public Matrix getInitMatrix() {
        return initMatrix;
    }

    private float getInitScale() {
        return MatrixUtil.getScale(initMatrix);
    }

    @NonNull
    public Matrix getTransformMatrix() {
        // Returns a copy, so callers cannot change the displayed transform.
        return new Matrix(transformMatrix);
    }

    private float getRealMaxScale() {
        return getInitScale() * 10.0F;
    }

    private float getRealMinScale() {
        return getInitScale() * 0.7F;
    }

    private float getTransformScale() {
        return MatrixUtil.getScale(transformMatrix);
    }

    /**
     * 获取真实变换矩阵的旋转度数
     *
     * @return 旋转度数
     */
    public float getTransformRotation() {
        // 旋转得到的矩阵
        Matrix matrix = getUnFlippedMatrix();
        return MatrixUtil.getRotation(matrix);
    }

    private Matrix getUnFlippedMatrix() {
        float[] matrixValue = new float[9];
        transformMatrix.getValues(matrixValue);
        // 矩阵左右翻转
        if (decomposeScaleX < 0) {
            // Negating MSCALE_X and MSKEW_Y negates the x column, which equals mirroring the image
            // horizontally before the transform. This undoes the flip so the rotation read from
            // the matrix is not mirrored.
            matrixValue[Matrix.MSCALE_X] = -matrixValue[Matrix.MSCALE_X];
            matrixValue[Matrix.MSKEW_Y] = -matrixValue[Matrix.MSKEW_Y];
        }
        Matrix matrix = new Matrix();
        matrix.setValues(matrixValue);
        return matrix;
    }

    /**
     * Blending the matrix entries one by one yields a pure rotation plus uniform scale only when
     * start and end share the same rotation. fitToCrop's translate-and-scale targets meet this.
     */
    private void animateMatrix(@NonNull Matrix start, @NonNull Matrix end) {
        final float[] startValues = new float[9];
        start.getValues(startValues);
        final float[] endValues = new float[9];
        end.getValues(endValues);

        final float[] interpolated = new float[9];
        // 创建或重用动画器
        if (matrixAnimator == null) {
            matrixAnimator = ValueAnimator.ofFloat(0f, 1f);
            matrixAnimator.setDuration(250L);
        }
        // Cancelling and removing the old listener first stops an earlier run from writing its own
        // start and end values into transformMatrix.
        matrixAnimator.cancel();
        matrixAnimator.removeAllUpdateListeners();
        matrixAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animator) {
                float progress = animator.getAnimatedFraction();
                // 差分矩阵平均分配到递增进度中
                for (int n = 0; n < 9; n++) {
                    interpolated[n] = startValues[n] + (endValues[n] - startValues[n]) * progress;
                }
                transformMatrix.setValues(interpolated);
                invalidate();
                if (callback != null) {
                    callback.onMatrixChanged();
                }
            }
        });
        matrixAnimator.start();
    }

    /**
     * 符合条件的情况下，通过进一步移动图片，来得到最短的位移
     *
     * @param initImagePoints 图片（旋转后的）点位
     * @return 旋转还原后的偏移量 [left, top, right, bottom]
     */
    private float[] computeBoundsOffset(@NonNull float[] initImagePoints) {
        // Image corners and crop corners are both turned back by the current rotation so the image
        // becomes axis-aligned and the two can be compared as plain rectangles. Only gaps are
        // kept: a positive left/top or a negative right/bottom means the image edge lies inside
        // the crop on that side; any other side gives 0.
        float transformRotation = getTransformRotation();
        tempMatrix.reset();
        tempMatrix.setRotate(-transformRotation); // 逆向旋转回去，计算点位
        float[] imagePoints = Arrays.copyOf(initImagePoints, initImagePoints.length);
        tempMatrix.mapPoints(imagePoints);
        // 图片矩形显示范围
        cropRect.copyCropRect(cropRectCache);
        float[] cropPoints = RectUtils.getCornersFromRect(cropRectCache);
        tempMatrix.mapPoints(cropPoints);

        RectF imageRect = RectUtils.trapToRect(imagePoints);
        RectF cropRect = RectUtils.trapToRect(cropPoints);

        float leftOffset = imageRect.left - cropRect.left;
        float topOffset = imageRect.top - cropRect.top;
        float rightOffset = imageRect.right - cropRect.right;
        float bottomOffset = imageRect.bottom - cropRect.bottom;
        float[] offset = new float[]{
                leftOffset > 0 ? leftOffset : 0,
                topOffset > 0 ? topOffset : 0,
                rightOffset < 0 ? rightOffset : 0,
                bottomOffset < 0 ? bottomOffset : 0
        };
        // setRotate has no pivot, so it rotates about the origin; each (left, top) and (right,
        // bottom) pair in offset is therefore turned back into view axes as a pure vector, with no
        // translation added.
        tempMatrix.reset();
        tempMatrix.setRotate(transformRotation);
        tempMatrix.mapPoints(offset); // 还原偏移向量
        return offset;
    }

    private void cancelAllAnimations() {
        cancelMatrixAnimations();
        cancelPendingShade();
        cancelGridAnimation();
    }

    private void cancelPendingShade() {
        if (showShadeRunnable != null) {
            removeCallbacks(showShadeRunnable);
        }
        if (shadeAnimator != null && shadeAnimator.isRunning()) {
            shadeAnimator.cancel();
        }
    }

    private void cancelGridAnimation() {
        if (gridAlphaAnimator != null && gridAlphaAnimator.isRunning()) {
            gridAlphaAnimator.cancel();
        }
    }

    private void cancelMatrixAnimations() {
        if (matrixAnimator != null) {
            matrixAnimator.cancel();
        }
        if (fitAnimator != null) {
            fitAnimator.cancel();
        }
        cancelAutoFit();
    }

    private void cancelAutoFit() {
        if (autoFitRunnable != null) {
            removeCallbacks(autoFitRunnable);
        }
    }

    /**
     * 绘制蒙版
     *
     * @param canvas 指定画布
     */
    private void drawMask(Canvas canvas) {
        maskPath.reset();
        maskPath.addRect(0, 0, getWidth(), getHeight(), Path.Direction.CCW);
        this.cropRect.copyCropRect(cropRectCache);
        // The full-view rectangle is counter-clockwise and the crop rectangle clockwise, so under
        // the default winding fill the crop area becomes a hole and only the surroundings are
        // darkened.
        maskPath.addRect(cropRectCache, Path.Direction.CW);
        canvas.drawPath(maskPath, maskPaint);
    }

    private void drawGrid(@NonNull Canvas canvas) {
        cropRect.draw(canvas);
    }

    /**
     * 判断旋转后的点位（图片的）是否在裁切框中，模糊判断，只判断矩形
     */
    protected boolean isInsideCropRect(float[] rotatePoints) {
        tempMatrix.reset();
        tempMatrix.setRotate(-getTransformRotation());
        float[] imagePoints = Arrays.copyOf(rotatePoints, rotatePoints.length);
        tempMatrix.mapPoints(imagePoints);
        // 图片矩形显示范围
        cropRect.copyCropRect(cropRectCache);
        float[] cropPoints = RectUtils.getCornersFromRect(cropRectCache);
        tempMatrix.mapPoints(cropPoints);
        return RectUtils.trapToRect(imagePoints)
                .contains(RectUtils.trapToRect(cropPoints));
    }

    /**
     * 制作蒙版颜色的渐变动画
     */
    private void animateShade(boolean show) {
        // Cancelling first drops a delayed show that is still queued, so hiding during a touch is
        // not undone 250 ms later.
        cancelPendingShade();
        int endColor = getContext().getResources().getColor(R.color.black_80);
        int fadedColor = getContext().getResources().getColor(R.color.black20);

        // Starting from the current paint colour lets a reversal midway continue from where the
        // fade stopped. No animation runs when the colour is already the target.
        final int currentColor = this.maskPaint.getColor();
        if (!show) {
            endColor = fadedColor;
        }

        if (currentColor == endColor) return;
        final ArgbEvaluator evaluator = new ArgbEvaluator();
        if (shadeAnimator == null) {
            shadeAnimator = ValueAnimator.ofFloat(0f, 1f);
        }
        shadeAnimator.removeAllUpdateListeners();
        final int finalEndColor = endColor;
        shadeAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float progress = animation.getAnimatedFraction();
                int current = (int) evaluator.evaluate(progress, currentColor, finalEndColor);
                maskPaint.setColor(current);
                invalidate();
            }
        });
        shadeAnimator.setDuration(250L);
        shadeAnimator.start();
    }

    /**
     * 制作网格线的显示/消失动画
     */
    private void animateGridAlpha(boolean hide) {
        cancelGridAnimation();
        // The property name is resolved by reflection against CropViewRect, which needs a matching
        // int setter. Renaming either side silently stops the fade.
        gridAlphaAnimator = ObjectAnimator.ofInt(cropRect,
                "gridLinePaintAlpha",
                cropRect.getGridLinePaintAlpha(),
                hide ? 0 : 255);
        gridAlphaAnimator.setDuration(250L);
        gridAlphaAnimator.start();
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops the animators and removes the posted runnables so nothing touches the view after
        // it is detached.
        cancelAllAnimations();
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (bitmap != null) {
            canvas.drawBitmap(bitmap, transformMatrix, bitmapPaint);
            // 绘制蒙版
            drawMask(canvas);
            // 绘制裁切线、缩放点
            drawGrid(canvas);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        refreshLayout();
    }

    /**
     * 图片手势控制
     */
    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (bitmap == null) return false;

        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            // A new touch stops every matrix animation and the pending auto-fit, so gestures start
            // from the matrix as it currently is.
            cancelMatrixAnimations();
            hideShade(false);
            if (callback != null) {
                callback.onInteractionStart();
            }
            // The crop frame gets the first chance at the touch. Once it claims ACTION_DOWN, every
            // later event goes to it until onTouchFinished clears touchingCropRect, which this
            // branch never calls.
            if (cropRect.onTouchEvent(event)) {
                touchingCropRect = true;
                return true;
            }
        }
        if (touchingCropRect) {
            // 手势缩放/拉伸裁切框
            cropRect.onTouchEvent(event);
            return true;
        }

        // The rotation pivot is the midpoint of the first two pointers and must be set before
        // rotateDetector runs.
        if (event.getPointerCount() > 1) {
            rotateCenterX = (event.getX(0) + event.getX(1)) / 2;
            rotateCenterY = (event.getY(0) + event.getY(1)) / 2;
        }

        gestureDetector.onTouchEvent(event);
        scaleDetector.onTouchEvent(event);
        rotateDetector.onTouchEvent(event);
        if (callback != null) {
            callback.onMatrixChanged();
        }

        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            onTouchFinished();
        }
        return true;
    }

    public void animateToFit() {
        int targetWidth = getWidth() - cropPadding * 2;
        int targetHeight = getHeight() - cropPadding * 2;
        RectF origin = new RectF();
        cropRect.copyCropRect(origin);
        float cropWidth = origin.width();
        float cropHeight = origin.height();
        // The crop frame grows, keeping its aspect, to the padded area, capped so the image scale
        // never exceeds 10x the fit scale. For example, 972x972 free space and a 486x324 crop give
        // min(2, 3) = 2, so the crop becomes 972x648 with top = padding + 162.
        float scaleX = targetWidth / cropWidth;
        float scaleY = targetHeight / cropHeight;
        float matrixScale = Math.min(scaleX, scaleY);
        float currentScale = getTransformScale();
        if (currentScale * matrixScale > getRealMaxScale()) {
            matrixScale = getRealMaxScale() / currentScale;
        }

        // 计算最终状态
        final float cropLeft = origin.left;
        final float cropTop = origin.top;
        final float cropRight = origin.right;
        final float cropBottom = origin.bottom;
        float finalWidth = cropWidth * matrixScale;
        float finalHeight = cropHeight * matrixScale;
        final float finalLeft = cropPadding + (targetWidth - finalWidth) / 2;
        final float finalTop = cropPadding + (targetHeight - finalHeight) / 2;
        final float finalRight = finalLeft + finalWidth;
        final float finalBottom = finalTop + finalHeight;

        // 值动画
        final float[] matrixStart = new float[9];
        transformMatrix.getValues(matrixStart);
        RectF imageRect = new RectF();
        transformMatrix.mapRect(imageRect, initImageRect);
        Matrix target = new Matrix(transformMatrix);
        // The image is moved with the crop's top-left corner and then scaled about its new
        // position, so the crop keeps covering the same part of the image.
        target.postTranslate(finalLeft - cropLeft, finalTop - cropTop);
        target.postScale(matrixScale, matrixScale, finalLeft, finalTop);
        final float[] matrixEnd = new float[9];
        target.getValues(matrixEnd);

        final float[] interpolated = new float[9];
        if (fitAnimator == null) {
            fitAnimator = ValueAnimator.ofFloat(0f, 1f);
            fitAnimator.setInterpolator(decelerateInterpolator);
            fitAnimator.setDuration(250L);
        }
        fitAnimator.cancel();
        fitAnimator.removeAllUpdateListeners();
        fitAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animator) {
                float progress = animator.getAnimatedFraction();
                // The crop frame and the matrix use the same fraction on each frame, so they stay
                // in step during the animation.
                float currentLeft = MathUtils.lerp(cropLeft, finalLeft, progress);
                float currentTop = MathUtils.lerp(cropTop, finalTop, progress);
                float currentRight = MathUtils.lerp(cropRight, finalRight, progress);
                float currentBottom = MathUtils.lerp(cropBottom, finalBottom, progress);
                cropRect.setCropRect(currentLeft, currentTop, currentRight, currentBottom);
                for (int n = 0; n < 9; n++) {
                    interpolated[n] = matrixStart[n] + (matrixEnd[n] - matrixStart[n]) * progress;
                }
                transformMatrix.setValues(interpolated);
                invalidate();
                if (callback != null) {
                    callback.onMatrixChanged();
                }
            }
        });
        fitAnimator.start();
    }

    /**
     * 自动适配裁切框
     */
    public void autoFitImage() {
        fitToCrop(true);
        scheduleAutoFit();
    }

    public void fitToCrop(boolean animation) {
        cancelMatrixAnimations();
        // 图片当前的顶点
        float[] finalVertexes = RectUtils.getCornersFromRect(initImageRect);
        transformMatrix.mapPoints(finalVertexes);

        // 图片没完全填充裁切框
        if (!isInsideCropRect(finalVertexes)) {
            // 先平移图片
            float[] transLeftTop = RectUtils.getCenterFromRect(initImageRect);
            transformMatrix.mapPoints(transLeftTop);
            final float currentLeft = transLeftTop[0];
            final float currentTop = transLeftTop[1];
            float transformScale = getTransformScale();
            float toX = cropRect.getCenterX() - currentLeft;
            float toY = cropRect.getCenterY() - currentTop;
            float offsetX;
            float offsetY;
            float scale;
            tempMatrix.reset();
            tempMatrix.setTranslate(toX, toY);
            float[] translatedImagePoints = Arrays.copyOf(finalVertexes, finalVertexes.length);
            tempMatrix.mapPoints(translatedImagePoints);
            // If centring would already cover the crop, the image is moved only by the bounds
            // offset rather than all the way to the centre, so it travels the shortest distance.
            if (isInsideCropRect(translatedImagePoints)) {
                // 平移后充满
                // 调整偏移量
                float[] offset = computeBoundsOffset(finalVertexes);
                // Summing the gaps on opposite sides and negating gives the shortest move that
                // closes them. For example, a left gap of 20 and no right gap shift the image 20
                // to the left.
                offsetX = -(offset[0] + offset[2]);
                offsetY = -(offset[1] + offset[3]);
                scale = transformScale;
            } else {
                // 平移后仍没充满，需要缩放才可以充满裁切框
                RectF cropCanvasRectF = new RectF();
                cropRect.copyCropRect(cropCanvasRectF);
                tempMatrix.reset();
                tempMatrix.setRotate(getTransformRotation());
                tempMatrix.mapRect(cropCanvasRectF);
                // Each factor compares the rotated crop bounds with the image side lengths. For
                // example, crop bounds of 600x400 against image sides of 500x500 give 1.2 and 0.8,
                // so the scale grows by 1.2.
                float[] newSize = RectUtils.getRectSidesFromCorners(finalVertexes);
                // 宽窄差
                float widthDif = cropCanvasRectF.width() / newSize[0];
                // 高窄差
                float heightDif = cropCanvasRectF.height() / newSize[1];
                offsetX = toX;
                offsetY = toY;
                scale = transformScale * Math.max(widthDif, heightDif);
            }
            // 适配完成
            tempMatrix.set(transformMatrix);
            tempMatrix.postTranslate(offsetX, offsetY);
            // The scale is applied after the translation and about the crop centre, so in the
            // scaling branch the image centre stays on the crop centre.
            tempMatrix.postScale(scale / transformScale,
                    scale / transformScale,
                    cropRect.getCenterX(),
                    cropRect.getCenterY());
            if (animation) {
                animateMatrix(transformMatrix, tempMatrix);
            } else {
                transformMatrix.set(tempMatrix);
                invalidate();
            }
        }
    }

    public void setCallback(@Nullable RotateCropCallback callback) {
        this.callback = callback;
    }

    public void setDisableRectDrag(boolean isDisable) {
        this.cropRect.setDisabled(isDisable);
    }

    /**
     * 当前状态的图片显示范围
     */
    void mapInitImageRect(@NonNull RectF out) {
        out.set(initImageRect);
        transformMatrix.mapRect(out);
    }

    private class AutoFitRunnable implements Runnable {
        @Override
        public void run() {
            animateToFit();
        }
    }

    /**
     * 缩放监听器
     */
    private class ScaleDetector extends ScaleGestureDetector.SimpleOnScaleGestureListener {

        @Override
        public boolean onScale(ScaleGestureDetector detector) {
            float focusX = detector.getFocusX();
            float focusY = detector.getFocusY();
            float scaleFactor = detector.getScaleFactor();
            float maxScale = getRealMaxScale();
            float minScale = getRealMinScale();
            float scale = getTransformScale();
            // The scale is clamped to 0.7x..10x of the fit scale. For example, a fit scale of 0.5
            // allows 0.35..5.
            float transformScale = scale * scaleFactor;
            if (transformScale < minScale) {
                scaleFactor = minScale / scale;
            } else if (transformScale > maxScale) {
                scaleFactor = maxScale / scale;
            }
            transformMatrix.postScale(scaleFactor, scaleFactor, focusX, focusY);
            // Moving by the focus delta lets a two-finger pinch pan the image at the same time.
            transformMatrix.postTranslate(focusX - lastFocusX, focusY - lastFocusY);
            invalidate();
            lastFocusX = focusX;
            lastFocusY = focusY;
            return true;
        }

        @Override
        public boolean onScaleBegin(ScaleGestureDetector detector) {
            lastFocusX = detector.getFocusX();
            lastFocusY = detector.getFocusY();
            return true;
        }
    }

    private class ScrollGestureListener extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            // Panning is skipped while scaling because onScale already follows the focus movement,
            // and both would otherwise move the image twice.
            if (scaleDetector.isInProgress()) return false;
            transformMatrix.postTranslate(-distanceX, -distanceY);
            invalidate();
            return true;
        }
    }

    private class RotateGestureListener extends RotateGestureDetector.SimpleOnRotateGestureListener {
        @Override
        public boolean onRotate(RotateGestureDetector detector) {
            transformMatrix.postRotate(detector.getRotationDelta(), rotateCenterX, rotateCenterY);
            if (callback != null) {
                callback.onRotate();
            }
            invalidate();
            return true;
        }
    }

    public interface RotateCropCallback {
        void onInteractionStart();

        void onMatrixChanged();

        void onRotate();
    }
}
