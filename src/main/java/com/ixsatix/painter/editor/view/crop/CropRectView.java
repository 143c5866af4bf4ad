/*
 * Draws an image-crop overlay above an element view and turns touches into changes to the
 * element's crop. The overlay is a darkened mask with the crop area cut out, a white border, a
 * fading rule-of-thirds grid and eight drag handles. bind supplies the layout, image model and
 * element view, and it must run before any touch because it creates both gesture handlers;
 * layoutCrop sets the enlargement that toLocalX/toLocalY and applyCropTransform account for. Each
 * onDraw rebuilds the shared matrix and elementRect from the model, and hit tests reuse the matrix
 * left by the last draw. A touch that starts on a handle goes to CropGestureListener, which
 * resizes the model's crop and shifts its image; any other touch rotates, scales or moves the
 * model through GestureHelper.
 */
package com.ixsatix.painter.editor.view.crop;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ixsatix.foundations.framework.application.IxsatixApplication;
import com.ixsatix.foundations.sdk.core.VibrationHelper;
import com.ixsatix.foundations.sdk.core.DensityUtil;
import com.ixsatix.painter.core.R;
import com.ixsatix.painter.core.gesture.GestureHelper;
import com.ixsatix.painter.core.model.BaseElement;
import com.ixsatix.painter.core.model.ElementTransform;
import com.ixsatix.painter.core.view.BaseElementView;
import com.ixsatix.painter.core.view.PainterLayout;
import com.ixsatix.painter.editor.element.imagebox.model.ImageBoxElementModel;

import com.ixsatix.painter.core.utils.MatrixUtil;

import com.ixsatix.painter.core.utils.HandlerUtils;

/**
 * A FrameLayout, so layoutCrop can make it larger than its given size with negative margins; init
 * turns off child clipping and turns on drawing.
 */
public class CropRectView extends FrameLayout {

    /**
     * 手柄位置
     */
    private static final int CROP_HANDLE_NONE = 0;
    /**
     * Values 1 to 8 follow the point order of getCornersFromRect, so handle h sits at indices 2 *
     * (h - 1) and 2 * (h - 1) + 1 of that 16-float array.
     */
    private static final int CROP_HANDLE_TOP_LEFT = 1;
    private static final int CROP_HANDLE_TOP = 2;
    private static final int CROP_HANDLE_TOP_RIGHT = 3;
    private static final int CROP_HANDLE_LEFT = 4;
    private static final int CROP_HANDLE_RIGHT = 5;
    private static final int CROP_HANDLE_BOTTOM_LEFT = 6;
    private static final int CROP_HANDLE_BOTTOM = 7;
    private static final int CROP_HANDLE_BOTTOM_RIGHT = 8;

    /**
     * 纵横比模式
     */
    private static final int ASPECT_FREE = 0;
    /**
     * Modes 1 to 5 become width/height ratios in setAspectMode; callers pass these raw ints, and
     * any non-zero value outside 1 to 5 resizes to a square.
     */
    private static final int ASPECT_1_1 = 1;
    private static final int ASPECT_4_3 = 2;
    private static final int ASPECT_3_4 = 3;
    private static final int ASPECT_16_9 = 4;
    private static final int ASPECT_9_16 = 5;

    /**
     * The length of the grid fade; finishEditing waits the same 250 ms before it turns crop
     * clipping back on.
     */
    private static final long DURATION_ANIM_GRID = 250L;

    /**
     * The crop's four corners in canvas coordinates, clockwise from top-left, filled by
     * transformCorners and traced into elementPath.
     */
    @NonNull
    private final float[] elementCorners = new float[8];
    /**
     * The untransformed crop rect in the model's canvas space; it is refilled in place before each
     * use and keeps its old contents when no model is bound.
     */
    @NonNull
    private final RectF elementRect = new RectF();
    @NonNull
    private final Path elementPath = new Path();
    /**
     * A scratch rect reused by isPointInHandle, so hit tests allocate nothing.
     */
    @NonNull
    private final RectF touchRect = new RectF();
    private final Paint borderPaint = new Paint();
    private final Paint clearPaint = new Paint();
    private final Paint gridPaint = new Paint();
    private final Paint handlePaint = new Paint();
    private GestureDetector gestureDetector;
    private GestureHelper gestureHelper;
    @NonNull
    private PainterLayout painterLayout;
    @Nullable
    private ImageBoxElementModel imageModel;
    @NonNull
    private BaseElementView elementView;
    @Nullable
    private CropListener listener;
    private float gridStrokeWidth;
    private float strokeWidth;
    /**
     * The enlargement set by layoutCrop; it stays 0 until then, and isScaled treats that as
     * unscaled.
     */
    private float scaleX;
    private float scaleY = 1.0f;
    /**
     * The left and top margins from layoutCrop (zero or negative), taken off touch coordinates in
     * toLocalX/toLocalY.
     */
    private float offsetX;
    private float offsetY;
    /**
     * The enlarged width and height from layoutCrop, used as the scale pivot and in
     * getViewTransX/Y.
     */
    private float viewWidth;
    private float viewHeight;
    /**
     * 裁剪框绘制 用到的矩阵
     */
    private Matrix matrix = new Matrix();
    private boolean readOnly;
    /**
     * True while the current gesture goes to gestureDetector; a second finger or the end of the
     * gesture clears it.
     */
    private boolean isHandleTouched = false;
    /**
     * hitTestHandle sets this on ACTION_DOWN, and every CropGestureListener step reads it to
     * choose which edges move.
     */
    private int activeHandle = CROP_HANDLE_NONE;
    private float handleLength;
    /**
     * 触摸裁剪框的范围 在此范围内才可以拖动裁剪
     */
    private float touchRadius;
    /**
     * 裁剪框最小宽度或高度
     */
    private float minCropSize;
    /**
     * 裁剪框纵横比模式
     */
    private int aspectMode = ASPECT_FREE;
    @Nullable
    private ValueAnimator alphaAnimator;

    public CropRectView(@NonNull Context context) {
        super(context);
        init();
    }

    public CropRectView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CropRectView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * 获取指定手柄在 Canvas 中的位置
     *
     * @param pos 手柄位置
     */
    private PointF getHandlePoint(int pos) {
        // Maps a handle constant to its canvas point; any value that matches no case, including
        // NONE, falls to the default and gets the bottom-right point.
        float[] corners = getCornersFromRect();
        PointF point = new PointF();
        switch (pos) {
            case CROP_HANDLE_TOP_LEFT:
                point.set(corners[0], corners[1]);
                break;
            case CROP_HANDLE_TOP:
                point.set(corners[2], corners[3]);
                break;
            case CROP_HANDLE_TOP_RIGHT:
                point.set(corners[4], corners[5]);
                break;
            case CROP_HANDLE_LEFT:
                point.set(corners[6], corners[7]);
                break;
            case CROP_HANDLE_RIGHT:
                point.set(corners[8], corners[9]);
                break;
            case CROP_HANDLE_BOTTOM_LEFT:
                point.set(corners[10], corners[11]);
                break;
            case CROP_HANDLE_BOTTOM:
                point.set(corners[12], corners[13]);
                break;
            default:
                point.set(corners[14], corners[15]);
                break;
        }
        return point;
    }

    private boolean isScaled() {
        // scaleX is 0 until layoutCrop runs, so a view that was never laid out counts as unscaled;
        // after that, a scale other than 1 on either axis counts as scaled.
        return scaleX != 0 && (scaleX != 1 || scaleY != 1);
    }

    protected void applyCropTransform(Matrix matrix, float[] corners) {
        // The translate and the scale about the view centre together amount to a plain scale about
        // the origin: width 1000 enlarged 1.5 times gives viewWidth 1500 and getViewTransX 250, so
        // x maps to 750 + (x + 250 - 750) * 1.5 = 1.5x. Both axes use scaleX.
        if (isScaled()) {
            matrix.postTranslate(getViewTransX(), getViewTransY());
            matrix.postScale(scaleX, scaleX, viewWidth / 2, viewHeight / 2);
        }
        matrix.mapPoints(corners);
    }

    /**
     * 初始化 手势与画笔
     */
    private void init() {
        // Children aren't clipped to this view's bounds, and drawing is switched on because a
        // ViewGroup skips onDraw by default.
        setClipChildren(false);
        setWillNotDraw(false);
        // Sizes must come first, since initPaints reads strokeWidth and gridStrokeWidth.
        initSizes();
        initPaints();
    }

    private void initGestures() {
        // While no handle is held, moves, pinches and twists go to the whole element; the other
        // callbacks are left empty.
        gestureHelper = GestureHelper.create(this, new GestureHelper.GestureCallback() {
            @Override
            public void onRotate(float degrees, float focusX, float focusY) {
                onRotateEvent(degrees);
            }

            @Override
            public void onScale(float scale, float focusX, float focusY) {
                onScaleEvent(scale, focusX, focusY);
            }

            @Override
            public void onSingleFingerScroll(float distanceX, float distanceY, float startX, float startY,
                    float curX, float curY) {
                onTranslateEvent(distanceX, distanceY, startX, startY, curX, curY);
            }

            @Override
            public void onTwoFingerScroll(MotionEvent e1, MotionEvent e2, float distanceX,
                    float distanceY) {

            }

            @Override
            public void onDown2(float x, float y) {

            }

            @Override
            public void onTouchEnd() {

            }

        });
        // GestureDetector 用于拖动裁剪框手柄
        gestureDetector =
                new GestureDetector(getContext(), new CropGestureListener(), null, true);
    }

    /**
     * 初始化画笔
     */
    private void initPaints() {
        int white = getContext().getResources().getColor(R.color.white);
        // 白色边框画笔
        borderPaint.setAntiAlias(true);
        borderPaint.setColor(white);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(strokeWidth);
        // 网格画笔
        gridPaint.setAntiAlias(true);
        gridPaint.setColor(white);
        // The grid starts fully transparent and only shows once animateGrid(false) runs on touch
        // down.
        gridPaint.setAlpha(0);
        gridPaint.setStyle(Paint.Style.FILL);
        gridPaint.setStrokeWidth(gridStrokeWidth);
        // 白色手柄画笔
        handlePaint.setAntiAlias(true);
        // drawGrid overwrites the handle width on every frame to make up for the matrix scale.
        handlePaint.setStyle(Paint.Style.FILL);
        handlePaint.setColor(white);
        handlePaint.setStrokeCap(Paint.Cap.BUTT);
        // 手柄宽度是边框宽度的两倍
        handlePaint.setStrokeWidth(strokeWidth * 2);
        // 清除画笔
        clearPaint.setAntiAlias(true);
        // DST_OUT keeps only the source's alpha, so this colour has no effect; drawMask sets the
        // transfer mode and clears it again around each use.
        clearPaint.setFilterBitmap(true);
        clearPaint.setColor(white);
    }

    /**
     * 根据屏幕像素密度初始化大小
     */
    private void initSizes() {
        // All sizes are in pixels for the current display metrics, and reinitialize reads them
        // again. A 20dp touchRadius gives each handle a 40dp-square hit box. minCropSize is 6% of
        // DensityUtil's screen height, for example 120 px on a 2000 px screen.
        DisplayMetrics displayMetrics = getContext().getResources().getDisplayMetrics();
        // 边框宽度 1.5dp
        strokeWidth =
                TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1.5f, displayMetrics);
        // 手柄边长 20dp
        handleLength =
                TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20, displayMetrics);
        // 网格宽度 0.5dp
        gridStrokeWidth =
                TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 0.5f, displayMetrics);
        // 触摸范围 20dp
        touchRadius = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20, displayMetrics);
        // 最小宽度 或高度 为屏幕尺寸的6%
        minCropSize = DensityUtil.getScreenHeight(getContext()) * 0.06f;
    }

    private void invalidateAll() {
        // elementView is set only by bind, so this needs a bound view.
        invalidate();
        elementView.invalidate();
    }

    /**
     * @return 是否为自由模式
     */
    private boolean isFreeAspect() {
        return aspectMode == ASPECT_FREE;
    }

    /**
     * @return 是否正在触摸手柄
     */
    private boolean isHandleActive() {
        return activeHandle != CROP_HANDLE_NONE;
    }

    /**
     * 将裁剪框四角点转换为 Canvas 中的坐标
     *
     * @param src 裁剪框四角
     * @param dst Canvas 中的坐标
     */
    private void transformCorners(@Nullable BaseElement elementModel, @NonNull RectF src,
                                  @NonNull float[] dst) {
        // With no model, dst keeps its old values and the matrix is left as it was.
        if (elementModel == null) {
            return;
        }
        // The corners go clockwise (TL, TR, BR, BL) so that buildQuadPath draws a quad whose sides
        // don't cross.
        dst[0] = src.left;
        dst[1] = src.top;
        dst[2] = src.right;
        dst[3] = src.top;
        dst[4] = src.right;
        dst[5] = src.bottom;
        dst[6] = src.left;
        dst[7] = src.bottom;
        // The shared matrix is rebuilt from scratch: first the element's global transform, then
        // the layoutCrop enlargement that applyCropTransform appends.
        matrix.reset();
        matrix.postConcat(elementModel.getGlobalTransformMatrix(true, true));
        applyCropTransform(matrix, dst);
    }

    /**
     * 结束编辑 对应开始编辑 startEditing
     */
    private void finishEditing() {
        // Only a handle drag pushes the crop into elementView through updateElement; the model's
        // onUp runs after either kind of gesture.
        if (isHandleActive()) {
            isHandleTouched = false;
            activeHandle = CROP_HANDLE_NONE;
            elementView.updateElement(imageModel);
        }
        onUpEvent();
        animateGrid(true);

        // The model is captured now, so the delayed task acts on the element that was edited even
        // if bind replaces imageModel within those 250 ms.
        ImageBoxElementModel model = imageModel;

        if (model != null) {
            // Crop clipping comes back only after the 250 ms grid fade has run.
            HandlerUtils.postDelayed(new Runnable() {
                @Override
                public void run() {
                    model.setCropClipBounds(true);
                    refreshElementView();
                }
            }, 250);
        }
    }

    /**
     * 开始编辑 对应结束编辑 finishEditing
     */
    private void startEditing() {
        // The reverse of finishEditing: the grid fades in, and the model's crop clip bounds are
        // turned off at once, with the element view refreshed.
        animateGrid(false);
        ImageBoxElementModel model = imageModel;
        if (model != null) {
            model.setCropClipBounds(false);
            refreshElementView();
        }
    }

    private boolean checkHandleTouch(@NonNull MotionEvent event) {
        // In read-only mode activeHandle is not updated, so every gesture goes to GestureHelper.
        if (readOnly) {
            return false;
        }
        activeHandle = hitTestHandle(event);
        return isHandleActive();
    }

    /**
     * 更新裁剪框路径
     */
    private void updateCropPath() {
        // This must run at the start of each draw, because it refreshes elementRect and the shared
        // matrix that the draw steps and later hit tests rely on.
        getElementRectInCanvas();
        transformCorners(imageModel, elementRect, elementCorners);
        buildQuadPath(elementPath, elementCorners);
    }

    private void buildQuadPath(@NonNull Path path, @NonNull float[] vertices) {
        // This is a path and not a rect because rotation can leave the mapped corners off the
        // axes.
        path.reset();
        path.moveTo(vertices[0], vertices[1]);
        path.lineTo(vertices[2], vertices[3]);
        path.lineTo(vertices[4], vertices[5]);
        path.lineTo(vertices[6], vertices[7]);
        path.close();
    }

    private void setCropState(float scaleX, float scaleY, float offsetX, float offsetY,
            float viewWidth, float viewHeight) {
        this.scaleX = scaleX;
        this.scaleY = scaleY;
        this.offsetX = offsetX;
        this.offsetY = offsetY;
        this.viewWidth = viewWidth;
        this.viewHeight = viewHeight;
    }

    /**
     * 动画显示或隐藏网格
     *
     * @param isHide 是否隐藏
     */
    private void animateGrid(boolean isHide) {
        // The fade starts from the current alpha, so a reversal mid-fade carries on from where it
        // was instead of jumping, though the new run still lasts the full 250 ms.
        cancelAnimation();
        // 透明度动画
        ValueAnimator valueAnimator = ValueAnimator.ofInt(gridPaint.getAlpha(), isHide ? 0 : 255);
        valueAnimator.setDuration(DURATION_ANIM_GRID);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int value = (int) animation.getAnimatedValue();
                gridPaint.setAlpha(value);
                invalidate();
            }
        });

        valueAnimator.start();
        alphaAnimator = valueAnimator;
    }

    /**
     * 取消透明度动画
     */
    private void cancelAnimation() {
        ValueAnimator animator = alphaAnimator;
        if (animator != null && animator.isRunning()) {
            animator.cancel();
        }
    }

    /**
     * 测试触摸点是否在手柄上（范围为手柄外接矩形）
     *
     * @return 哪个手柄被触摸了
     */
    private int hitTestHandle(@NonNull MotionEvent event) {
        // Handles are tested in constant order and the first hit wins, so where hit boxes overlap,
        // top-left beats top and top beats top-right. With a 20dp touchRadius, a crop under 80dp
        // wide makes the top-left and top boxes overlap.
        float[] corners = getCornersFromRect();
        if (isPointInHandle(event, corners[0], corners[1])) {
            return CROP_HANDLE_TOP_LEFT;
        } else if (isPointInHandle(event, corners[2], corners[3])) {
            return CROP_HANDLE_TOP;
        } else if (isPointInHandle(event, corners[4], corners[5])) {
            return CROP_HANDLE_TOP_RIGHT;
        } else if (isPointInHandle(event, corners[6], corners[7])) {
            return CROP_HANDLE_LEFT;
        } else if (isPointInHandle(event, corners[8], corners[9])) {
            return CROP_HANDLE_RIGHT;
        } else if (isPointInHandle(event, corners[10], corners[11])) {
            return CROP_HANDLE_BOTTOM_LEFT;
        } else if (isPointInHandle(event, corners[12], corners[13])) {
            return CROP_HANDLE_BOTTOM;
        } else if (isPointInHandle(event, corners[14], corners[15])) {
            return CROP_HANDLE_BOTTOM_RIGHT;
        } else {
            return CROP_HANDLE_NONE;
        }
    }

    /**
     * 获取裁剪框八个点的坐标（四边和四角为手柄）
     *
     * @return 八个坐标
     */
    private float[] getCornersFromRect() {
        // Unlike transformCorners, this does not rebuild the matrix: it maps the rect's corners
        // and edge midpoints with whatever updateCropPath last left, and it returns a new array on
        // each call.
        float[] corners = new float[16];

        getElementRectInCanvas();
        RectF r = elementRect;
        float[] points = {
                r.left, r.top,                   // TOP LEFT ==== TOP_LEFT     0
                (r.left + r.right) * 0.5f, r.top,       // TOP CENTER ==== TOP     1
                r.right, r.top,                  // TOP RIGHT ==== TOP_RIGHT    2
                r.left, (r.top + r.bottom) * 0.5f,      // LEFT CENTER ==== LEFT   3
                r.right, (r.top + r.bottom) * 0.5f,     // RIGHT CENTER ==== RIGHT  4
                r.left, r.bottom,                 // BOTTOM LEFT ==== BOTTOM_LEFT  5
                (r.left + r.right) * 0.5f, r.bottom,     // BOTTOM CENTER ==== BOTTOM   6
                r.right, r.bottom,               // BOTTOM RIGHT ==== BOTTOM_RIGHT  7
        };
        matrix.mapPoints(corners, points);

        return corners;
    }

    private Path getElementPath() {
        return elementPath;
    }

    private void getElementRectInCanvas() {
        // Fills elementRect in place instead of returning it; with no model the old contents stay.
        if (imageModel != null) {
            imageModel.getElementRectInCanvas(true, elementRect);
        }
    }

    private void onRotateEvent(float degrees) {
        BaseElement model = imageModel;
        // Parent views are told not to intercept, so they can't take over the twist partway
        // through; the listener hears about each step the model accepts.
        if (model != null && model.canConsumeRotateEvent()) {
            requestDisallowInterceptTouchEvent(true);
            model.onRotate(degrees, true);
            if (listener != null) {
                listener.onElementRotated();
            }
            invalidate();
        }
    }

    private void onScaleEvent(float scale, float focusX, float focusY) {
        BaseElement model = imageModel;
        if (model != null && model.canConsumeScaleEvent()) {
            requestDisallowInterceptTouchEvent(true);
            // The pinch focus is converted to layout coordinates because the model works in
            // PainterLayout space.
            model.onScale(scale, toLayoutX(focusX), toLayoutY(focusY), true);
            invalidate();
        }
    }

    private void onTranslateEvent(float distanceX, float distanceY, float startX, float startY,
            float curX, float curY) {
        BaseElement model = imageModel;
        // Unlike rotate and scale, there is no canConsume check here. Screen deltas are divided by
        // the layout scale to get element units, so a 10 px drag at layout scale 2 moves the model
        // 5 units.
        if (model != null) {
            float tmpStartX = toLayoutX(startX);
            float tmpStartY = toLayoutY(startY);
            float tmpCurX = toLayoutX(curX);
            float tmpCurY = toLayoutY(curY);
            model.onTranslate(distanceX / painterLayout.getElementLayoutScale(),
                    distanceY / painterLayout.getElementLayoutScale(),
                    tmpStartX, tmpStartY, tmpCurX, tmpCurY, true);
            invalidate();
        }
    }

    private void onUpEvent() {
        BaseElement model = imageModel;
        if (model != null) {
            model.onUp();
        }
    }

    private boolean isPointInHandle(@NonNull MotionEvent event, float cx, float cy) {
        // The hit box is a square of side 2 * touchRadius centred on the handle in canvas
        // coordinates; the touch is first shifted into that space by toLocalX/toLocalY.
        touchRect.set(cx - touchRadius, cy - touchRadius, cx + touchRadius, cy + touchRadius);
        return touchRect.contains(toLocalX(event.getX()), toLocalY(event.getY()));
    }

    /**
     * 绘制裁剪框外黑色阴影
     */
    private void drawMask(Canvas canvas) {
        // The dark fill goes into an offscreen layer. DST_OUT then
        // clears only that layer, and the content under this view shows through the crop area.
        int saveCount =
                canvas.saveLayer(0.0f, 0.0f, canvas.getWidth(), canvas.getHeight(), null, Canvas.ALL_SAVE_FLAG);
        // 颜色值 80%
        canvas.drawColor(Color.parseColor("#CC000000"));
        // 将裁剪框区域清除为透明色，有图片的部分显示图片，没图片的显示黑色阴影
        clearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
        // Only the crop quad is cut out, using the path that updateCropPath built for this frame.
        canvas.drawPath(getElementPath(), clearPaint);
        // Clearing the mode keeps later uses of clearPaint from inheriting DST_OUT.
        clearPaint.setXfermode(null);
        canvas.restoreToCount(saveCount);
    }

    /**
     * 绘制裁剪框的边框
     */
    private void drawBorder(Canvas canvas) {
        // The path is already in canvas coordinates, so strokeWidth is the on-screen width and
        // needs no matrix correction.
        canvas.drawPath(getElementPath(), borderPaint);
    }

    /**
     * 绘制裁剪框网格 与四角手柄
     */
    private void drawGrid(Canvas canvas) {
        // Concatenating the matrix lets lines be drawn in the model's rect coordinates. Each width
        // and length is divided by the matrix scale so it keeps its on-screen size; at scale 2,
        // the 3dp handle width becomes 1.5 units.
        canvas.save();
        canvas.concat(matrix);
        handlePaint.setStrokeWidth(strokeWidth * 2 / MatrixUtil.getScale(matrix));
        gridPaint.setStrokeWidth(gridStrokeWidth / MatrixUtil.getScale(matrix));
        float hLength = handleLength / MatrixUtil.getScale(matrix);
        // elementRect was refreshed by updateCropPath earlier in this same onDraw.
        float l = elementRect.left;
        float t = elementRect.top;
        float r = elementRect.right;
        float b = elementRect.bottom;
        // w and h are sizes before the transform; the lines at one and two thirds split the crop
        // into nine equal cells.
        float w = elementRect.width();
        float h = elementRect.height();
        // 水平方向2条线
        canvas.drawLine(l, t + h / 3, l + w, t + h / 3, gridPaint);
        canvas.drawLine(l, t + 2 * h / 3, l + w, t + 2 * h / 3, gridPaint);
        // 垂直方向2条线
        canvas.drawLine(l + w / 3, t, l + w / 3, t + h, gridPaint);
        canvas.drawLine(l + 2 * w / 3, t, l + 2 * w / 3, t + h, gridPaint);

        // 半个手柄宽度，距离左上角可留白
        float halfStrokeWidth = handlePaint.getStrokeWidth() / 2;
        // 减去边框宽度的一半，防止手柄越过边框
        halfStrokeWidth -= borderPaint.getStrokeWidth() / MatrixUtil.getScale(matrix) / 2;

        // Handles are hidden in read-only mode, just as checkHandleTouch ignores them.
        // halfStrokeWidth is the handle half-width H/2 minus the border half-width B/2, so the top
        // line, centred at t + (H - B) / 2 with width H, starts at t - B/2, which is the border's
        // outer edge.
        if (!readOnly) {
            // ======================= top lines ====================================
            canvas.drawLine(l, t + halfStrokeWidth, l + hLength, t + halfStrokeWidth, handlePaint);
            // Vertical corner pieces start at t - H/2 + halfStrokeWidth, which is the same outer
            // edge, so the two strokes meet in a clean corner.
            canvas.drawLine(l + halfStrokeWidth, t - handlePaint.getStrokeWidth() / 2 + halfStrokeWidth, l + halfStrokeWidth, t + hLength + halfStrokeWidth, handlePaint);
            canvas.drawLine(r - hLength, t + halfStrokeWidth, r, t + halfStrokeWidth, handlePaint);
            canvas.drawLine(r - halfStrokeWidth, t - handlePaint.getStrokeWidth() / 2 + halfStrokeWidth, r - halfStrokeWidth, t + hLength + halfStrokeWidth, handlePaint);
            // ================================================================

            // =================== bottom lines ===============================
            canvas.drawLine(l, b - halfStrokeWidth, l + hLength, b - halfStrokeWidth, handlePaint);
            canvas.drawLine(l + halfStrokeWidth, b - hLength + halfStrokeWidth, l + halfStrokeWidth, b + handlePaint.getStrokeWidth() / 2 - halfStrokeWidth, handlePaint);
            canvas.drawLine(r - hLength, b - halfStrokeWidth, r, b - halfStrokeWidth, handlePaint);
            canvas.drawLine(r - halfStrokeWidth, b - hLength + halfStrokeWidth, r - halfStrokeWidth, b + handlePaint.getStrokeWidth() / 2 - halfStrokeWidth, handlePaint);
            // =====================================================================

            // ====================== middle lines ===========================
            canvas.drawLine(l + w / 2 - hLength / 2, t + halfStrokeWidth, l + w / 2 + hLength / 2, t + halfStrokeWidth, handlePaint);
            // Edge handles are hLength long and centred on each edge's midpoint.
            canvas.drawLine(l + halfStrokeWidth, t + h / 2 - hLength / 2, l + halfStrokeWidth, t + h / 2 + hLength / 2, handlePaint);
            canvas.drawLine(l + w / 2 - hLength / 2, b - halfStrokeWidth, l + w / 2 + hLength / 2, b - halfStrokeWidth, handlePaint);
            canvas.drawLine(r - halfStrokeWidth, t + h / 2 - hLength / 2, r - halfStrokeWidth, t + h / 2 + hLength / 2, handlePaint);
            // ============================================================
        }

        canvas.restore();
    }

    /**
     * Forces the element view to redraw, run its layout again and become fully opaque.
     */
    private void refreshElementView() {
        elementView.invalidate();
        elementView.relayout();
        elementView.setAlpha(1);
    }

    /**
     * 将触摸坐标转换为 PainterLayout 中的坐标
     */
    private float toLayoutX(float x) {
        return painterLayout.convertToLayoutX(x);
    }

    private float toLayoutY(float y) {
        return painterLayout.convertToLayoutY(y);
    }

    protected float getViewTransX() {
        // Half the width added by the enlargement, in unscaled units: (W - W / s) / 2, so 1500
        // wide at s = 1.5 gives 250.
        return (viewWidth - viewWidth / scaleX) / 2;
    }

    protected float getViewTransY() {
        return (viewHeight - viewHeight / scaleY) / 2;
    }

    public float toLocalX(float x) {
        // offsetX is the layoutCrop margin, normally zero or negative, so subtracting it adds the
        // margin back: margin -250 moves x = 100 to 350. The view's own translation is removed in
        // both branches.
        if (isScaled()) {
            x -= offsetX;
            return x - getTranslationX();
        } else {
            return x - getTranslationX();
        }
    }

    public float toLocalY(float y) {
        if (isScaled()) {
            y -= offsetY;
            return y - getTranslationY();
        } else {
            return y - getTranslationY();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops the grid animator so that it no longer invalidates a detached view.
        cancelAnimation();
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // updateCropPath must come first, since it sets the path, elementRect and matrix that the
        // three draw steps use; the grid and handles go last so they sit on top of the mask.
        updateCropPath();
        drawMask(canvas);
        drawBorder(canvas);
        drawGrid(canvas);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Every event is consumed. bind must have run before any touch, since it creates both
        // gesture handlers.
        int actionMasked = event.getActionMasked();
        switch (actionMasked) {
            case MotionEvent.ACTION_DOWN:
                // The grid is shown, and whether this is a handle drag is decided once per
                // gesture, here.
                startEditing();
                if (listener != null) {
                    listener.onTouchDown();
                }
                isHandleTouched = checkHandleTouch(event);
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                // A second finger hands the gesture to gestureHelper, and it stays there until
                // release, because only ACTION_DOWN can set the flag again.
                isHandleTouched = false;
                break;
        }

        if (isHandleTouched) {
            gestureDetector.onTouchEvent(event);
        } else {
            gestureHelper.onTouchEvent(event);
        }

        switch (actionMasked) {
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                // onCropHandleUp fires only if the gesture was still a handle drag when it was
                // released.
                if (listener != null && isHandleTouched) {
                    listener.onCropHandleUp();
                }
                finishEditing();
                break;
        }

        return true;
    }

    public void bind(PainterLayout layout, @NonNull ImageBoxElementModel model,
                     @NonNull BaseElementView elementView, boolean readOnly,
                     @Nullable CropListener listener) {
        // Calling bind again replaces both gesture handlers, so any drag state held by the old
        // CropGestureListener is lost.
        this.painterLayout = layout;
        this.imageModel = model;
        this.elementView = elementView;
        this.readOnly = readOnly;
        this.listener = listener;
        initGestures();
        invalidate();
    }

    /**
     * 将裁剪区域的大小转为适应 Canvas
     *
     * @param widthScale  多少个宽度
     * @param heightScale 多少个高度
     */
    public void layoutCrop(float viewWidth, float viewHeight, float widthScale, float heightScale) {
        // Grows the view to widthScale by heightScale of the given size and centres it with
        // negative margins: width 1000 at scale 1.5 gives 1500 and a left margin of -250. The
        // scales, margins and new size are stored for toLocalX and applyCropTransform.
        int newWidth = Math.round(viewWidth * widthScale);
        int newHeight = Math.round(viewHeight * heightScale);

        // The casts below need the params to be FrameLayout.LayoutParams; they are edited in place
        // and take effect through requestLayout.
        getLayoutParams().width = newWidth;
        getLayoutParams().height = newHeight;

        float widthNum = newWidth;
        int left = Math.round(-(widthNum - viewWidth) / 2); // focus center
        float heightNum = newHeight;
        int top = Math.round(-(heightNum - viewHeight) / 2); // focus center
        ((LayoutParams) getLayoutParams()).leftMargin = left;
        ((LayoutParams) getLayoutParams()).topMargin = top;

        requestLayout();
        setCropState(widthScale, heightScale, left, top, widthNum, heightNum);
    }

    public void reinitialize() {
        // Reads the sizes again from the current display metrics and applies them to the paints;
        // elementView must already have been set by bind.
        init();
        refreshElementView();
        invalidateAll();
    }

    public void setEditing(boolean editing) {
        // true runs finishEditing and false runs startEditing, the same steps that touch up and
        // touch down take.
        if (editing) {
            finishEditing();
        } else {
            startEditing();
        }
    }

    /**
     * 根据所选的纵横比模式，设置裁剪框尺寸，并以元素中心为新尺寸的中心
     *
     * @param mode 纵横比
     * @param cropImage 传给 adjustImageToWrapCropBounds 的参数
     */
    public void setAspectMode(int mode, boolean cropImage) {
        // Nothing happens when the mode is unchanged or no model is bound, so selecting the
        // current mode again does not resize the crop.
        if (aspectMode == mode || imageModel == null) {
            return;
        }

        aspectMode = mode;

        // Ratios are width over height; a value with no case keeps 1, which gives a square.
        float targetAspect = 1;
        switch (mode) {
            case ASPECT_1_1:
                targetAspect = 1;
                break;
            case ASPECT_4_3:
                targetAspect = 4f / 3;
                break;
            case ASPECT_3_4:
                targetAspect = 3f / 4;
                break;
            case ASPECT_16_9:
                targetAspect = 16f / 9;
                break;
            case ASPECT_9_16:
                targetAspect = 9f / 16;
                break;
            case ASPECT_FREE:
                break;
        }

        if (mode != ASPECT_FREE) {
            // The new size keeps the current area and takes the target ratio: width = sqrt(w * h *
            // a) and height = width / a. A 400x300 crop switched to 16:9 becomes about 461.9 x
            // 259.8, still about 120000. The crop is then centred on the element's centre, which
            // is read before resizing.
            PointF center = imageModel.getElementCenterInCanvas(false);
            // 计算出新的裁剪框尺寸
            float newCropS =
                    (float) Math.sqrt(imageModel.getWidth() * imageModel.getHeight() * targetAspect);
            float newCropWidth = newCropS;
            float newCropHeight = newCropS / targetAspect;
            // 裁剪框中心保持在元素中心
            float newCropX = center.x - newCropWidth / 2;
            float newCropY = center.y - newCropHeight / 2;
            imageModel.setLeftTopAndSize(newCropX, newCropY, newCropWidth, newCropHeight);
            refreshElementView();
        }
        // Free mode skips the resize but still redraws and lets the model fit its image to the
        // crop.
        invalidateAll();
        imageModel.adjustImageToWrapCropBounds(cropImage);
    }

    /**
     * onTouchDown fires on every ACTION_DOWN, onElementRotated after each rotation step the model
     * accepts, and onCropHandleUp when a gesture that still belongs to a handle is released.
     */
    public interface CropListener {
        void onTouchDown();

        void onElementRotated();

        void onCropHandleUp();
    }

    /**
     * Receives events only for a gesture that began on a handle. onDown records the finger in the
     * crop's unrotated frame, and each onScroll turns the new finger position into a scale about
     * the opposite edge or corner.
     */
    private class CropGestureListener extends GestureDetector.SimpleOnGestureListener {
        /**
         * The crop's half-extents along its own axes, set at onDown and multiplied by each
         * accepted scale so the next scroll compares against the current size.
         */
        float absLocalX;
        /**
         * How far the finger sat beyond the edge at onDown, subtracted from later drags so the
         * crop doesn't jump; these shadow the outer view's offsetX/offsetY.
         */
        float offsetX;
        float absLocalY;
        float offsetY;
        /**
         * Limits the vibration to once each time the image stops covering the crop.
         */
        boolean hintShown;
        /**
         * The finger's offset from the handle point at onDown, used to test the handle's own
         * position against the layout edges.
         */
        float handleOffsetX;
        float handleOffsetY;

        /**
         * Returns how far the fixed corner would move if the resized crop rotated about its new
         * anchor point instead of the current one; onScroll adds this to the top-left so the fixed
         * corner stays put on screen. With no rotation and the bottom-right fixed, the result is
         * (W - preW, H - preH), so widening 200 to 240 from the left gives -40.
         */
        private float[] computeDragDelta(@NonNull ImageBoxElementModel element, float scaleX,
                                         float scaleY, ElementTransform transform) {

            float[] lastPoint;
            float[] curPoint;

            // 拖动右、下、右下手柄时左上角固定
            boolean anchorLeftTop = activeHandle == CROP_HANDLE_RIGHT
                    || activeHandle == CROP_HANDLE_BOTTOM
                    || activeHandle == CROP_HANDLE_BOTTOM_RIGHT;
            // 拖动右上手柄时左下角固定
            boolean anchorLeftBottom = activeHandle == CROP_HANDLE_TOP_RIGHT;
            // 拖动左下手柄时右上角固定
            boolean anchorRightTop = activeHandle == CROP_HANDLE_BOTTOM_LEFT;

            // preW and preH are the size after this step; only the axes the handle moves are
            // scaled.
            float preW = element.getWidth();
            float preH = element.getHeight();

            if (activeHandle == CROP_HANDLE_RIGHT
                    || activeHandle == CROP_HANDLE_LEFT) {
                preW = element.getWidth() * scaleX;
            } else if (activeHandle == CROP_HANDLE_TOP
                    || activeHandle == CROP_HANDLE_BOTTOM) {
                preH = element.getHeight() * scaleY;
            } else {
                preW = element.getWidth() * scaleX;
                preH = element.getHeight() * scaleY;
            }

            // Each branch pairs the fixed corner at the new size (lastPoint) with the same corner
            // at the current size (curPoint); the remaining handles (top-left, top and left) fix
            // the bottom-right corner.
            if (anchorLeftTop) {
                lastPoint = new float[]{
                        element.getLeft(), element.getTop(),
                };
                curPoint = new float[]{
                        element.getLeft(), element.getTop(),
                };
            } else if (anchorLeftBottom) {
                lastPoint = new float[]{
                        element.getLeft(), element.getTop() + preH,
                };
                curPoint = new float[]{
                        element.getLeft(), element.getTop() + element.getHeight(),
                };
            } else if (anchorRightTop) {
                lastPoint = new float[]{
                        element.getLeft() + preW, element.getTop(),
                };
                curPoint = new float[]{
                        element.getLeft() + element.getWidth(), element.getTop(),
                };
            } else {
                lastPoint = new float[]{
                        element.getLeft() + preW, element.getTop() + preH,
                };
                curPoint = new float[]{
                        element.getLeft() + element.getWidth(),
                        element.getTop() + element.getHeight(),
                };
            }

            // lastPoint turns about the anchor placed on the new size, and curPoint turns about
            // the current anchor from getAnchorXY.
            Matrix matrix = new Matrix();
            float[] p2 = new float[]{
                    element.getLeft() + preW * element.getAnchor().getX(),
                    element.getTop() + preH * element.getAnchor().getY(),
            };
            matrix.postRotate(element.getTransform().getRotationDegree(), p2[0], p2[1]);
            matrix.mapPoints(lastPoint);

            matrix.reset();
            float[] p3 = element.getAnchorXY(false);
            matrix.postRotate(element.getTransform().getRotationDegree(), p3[0], p3[1]);
            matrix.mapPoints(curPoint);
            float[] resultP = new float[2];
            resultP[0] = curPoint[0] - lastPoint[0];
            resultP[1] = curPoint[1] - lastPoint[1];
            return resultP;
        }

        /**
         * Shifts the image by half the crop's size change, with the sign set by which sides moved:
         * the left handle widening 200 to 240 gives dw = 20 and a +20 shift in x, while the right
         * handle gives -20.
         */
        private void applyTranslation(@NonNull ImageBoxElementModel element, float oldWidth,
                                      float oldHeight, float width, float height) {
            float dw = (width - oldWidth) / 2;
            float dh = (height - oldHeight) / 2;

            // With a fixed ratio, an edge handle still changes both sizes, but only the dragged
            // axis shifts the image.
            if (!isFreeAspect()) {
                if (activeHandle == CROP_HANDLE_RIGHT
                        || activeHandle == CROP_HANDLE_LEFT) {
                    dh = 0;
                } else if (activeHandle == CROP_HANDLE_TOP
                        || activeHandle == CROP_HANDLE_BOTTOM) {
                    dw = 0;
                }
            }

            ElementTransform imgTransform = element.getImageTransform();
            if (activeHandle == CROP_HANDLE_LEFT
                    || activeHandle == CROP_HANDLE_TOP
                    || activeHandle == CROP_HANDLE_TOP_LEFT) {
                imgTransform.postTranslate(dw, dh);
            } else if (activeHandle == CROP_HANDLE_RIGHT
                    || activeHandle == CROP_HANDLE_BOTTOM
                    || activeHandle == CROP_HANDLE_BOTTOM_RIGHT) {
                imgTransform.postTranslate(-dw, -dh);
            } else if (activeHandle == CROP_HANDLE_TOP_RIGHT) {
                imgTransform.postTranslate(-dw, dh);
            } else if (activeHandle == CROP_HANDLE_BOTTOM_LEFT) {
                imgTransform.postTranslate(dw, -dh);
            }
        }

        /**
         * pLeftTop is the new crop centre, and half the new size is taken off it to get the
         * top-left. With a fixed ratio, an edge handle scales both sides by the dragged axis's
         * factor, so 300x200 scaled 1.2 from the right becomes 360x240.
         */
        private void applyBounds(@NonNull ImageBoxElementModel element, @NonNull PointF pLeftTop,
                                 float scaleX, float scaleY) {
            float cropWidth;
            float cropHeight;
            float cropX;
            float cropY;
            if (activeHandle == CROP_HANDLE_RIGHT
                    || activeHandle == CROP_HANDLE_LEFT) {
                cropWidth = element.getWidth() * scaleX;
                cropHeight = isFreeAspect() ? element.getHeight() : element.getHeight() * scaleX;
                cropX = pLeftTop.x
                        - cropWidth / 2;
                cropY = pLeftTop.y
                        - cropHeight / 2;
            } else if (activeHandle == CROP_HANDLE_TOP
                    || activeHandle == CROP_HANDLE_BOTTOM) {
                cropWidth = isFreeAspect() ? element.getWidth() : element.getWidth() * scaleY;
                cropHeight = element.getHeight() * scaleY;
                cropX = pLeftTop.x
                        - cropWidth / 2;
                cropY = pLeftTop.y
                        - cropHeight / 2;
            } else {
                cropWidth = element.getWidth() * scaleX;
                cropHeight = element.getHeight() * scaleY;
                cropX = pLeftTop.x
                        - cropWidth / 2;
                cropY = pLeftTop.y
                        - cropHeight / 2;
            }
            element.setLeftTopAndSize(cropX, cropY, cropWidth, cropHeight);
        }

        @Override
        public boolean onDown(MotionEvent e) {
            // With no model or no handle, handling stops here; onScroll repeats both checks.
            ImageBoxElementModel element = imageModel;
            if (element == null) {
                return false;
            }

            if (activeHandle == CROP_HANDLE_NONE) {
                return false;
            }

            hintShown = false;
            PointF handlePoint = getHandlePoint(activeHandle);
            float localX = toLayoutX(e.getX());
            float localY = toLayoutY(e.getY());
            // The offsets compare local touch coordinates with the handle's canvas point.
            handleOffsetX = toLocalX(e.getX()) - handlePoint.x;
            handleOffsetY = toLocalY(e.getY()) - handlePoint.y;
            RectF elemetRect = element.getElementRectInCanvas(true, new RectF());
            PointF pivot = element.getElementCenterInCanvas(true);
            ElementTransform transform = element.getTransform(true);
            // Moves the origin to the crop centre and then undoes the element's rotation, putting
            // the finger in the crop's axis-aligned frame.
            Matrix tmpMatrix = new Matrix();
            tmpMatrix.postRotate(-transform.getRotationDegree());
            Matrix rotateOpMatrix = new Matrix();
            rotateOpMatrix.postTranslate(-pivot.x, -pivot.y);
            rotateOpMatrix.postConcat(tmpMatrix);
            float[] point = new float[]{
                    localX, localY
            };
            rotateOpMatrix.mapPoints(point);

            // Edge handles record only their own axis. With a half width of 100 and the finger at
            // x = 108, offsetX is 8, and after the subtraction below absLocalX is exactly 100.
            if (activeHandle == CROP_HANDLE_LEFT || activeHandle == CROP_HANDLE_RIGHT) {
                absLocalX = Math.abs(point[0]);
                offsetX = absLocalX - elemetRect.width() / 2;

            } else if (activeHandle == CROP_HANDLE_TOP || activeHandle == CROP_HANDLE_BOTTOM) {
                absLocalY = Math.abs(point[1]);
                offsetY = absLocalY - elemetRect.height() / 2;
            } else {
                absLocalX = Math.abs(point[0]);
                offsetX = absLocalX - elemetRect.width() / 2;
                absLocalY = Math.abs(point[1]);
                offsetY = absLocalY - elemetRect.height() / 2;
            }

            absLocalX -= offsetX;
            absLocalY -= offsetY;

            // SimpleOnGestureListener's onDown returns false, and onTouchEvent ignores the
            // detector's result either way.
            return super.onDown(e);
        }

        //不停的移动触发
        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            ImageBoxElementModel element = imageModel;
            if (element == null) {
                return false;
            }

            if (activeHandle == CROP_HANDLE_NONE) {
                return false;
            }

            // 手柄移出画布范围时不处理
            if ((e2.getX() - handleOffsetX) <= handlePaint.getStrokeWidth()) {
                return false;
            }
            // The handle's own position (finger minus handleOffset) must stay inside
            // painterLayout, horizontally by at least the handle stroke width; a move past that is
            // ignored and the crop keeps its last size.
            if ((e2.getX() - handleOffsetX) >= painterLayout.getWidth() - handlePaint.getStrokeWidth()) {
                return false;
            }
            if ((e2.getY() - handleOffsetY) <= 0) {
                return false;
            }
            if ((e2.getY() - handleOffsetY) >= painterLayout.getHeight()) {
                return false;
            }

            // The same unrotation as in onDown, so point is the finger relative to the crop centre
            // along the crop's own axes.
            float localX = toLayoutX(e2.getX());
            float localY = toLayoutY(e2.getY());
            PointF pivot = element.getElementCenterInCanvas(true);
            ElementTransform transform = element.getTransform(true);
            Matrix tmpMatrix = new Matrix();
            tmpMatrix.postRotate(-transform.getRotationDegree());
            Matrix rotateOpMatrix = new Matrix();
            rotateOpMatrix.postTranslate(-pivot.x, -pivot.y);
            rotateOpMatrix.postConcat(tmpMatrix);
            float[] point = new float[]{
                    localX, localY
            };
            rotateOpMatrix.mapPoints(point);

            // 手柄在元素局部坐标系中距中心的距离
            float dragX;
            float dragY;
            // A finger that crosses to the other side of the centre from its handle is ignored, so
            // the crop can't flip inside out; top-left, for example, needs both coordinates
            // negative.
            switch (activeHandle) {
                case CROP_HANDLE_TOP_LEFT:
                    if (point[0] >= 0 || point[1] >= 0) {
                        return false;
                    }
                    dragX = -point[0];
                    dragY = -point[1];
                    break;
                case CROP_HANDLE_TOP_RIGHT:
                    if (point[0] <= 0 || point[1] >= 0) {
                        return false;
                    }
                    dragX = point[0];
                    dragY = -point[1];
                    break;
                case CROP_HANDLE_BOTTOM_LEFT:
                    if (point[0] >= 0 || point[1] <= 0) {
                        return false;
                    }
                    dragX = -point[0];
                    dragY = point[1];
                    break;
                case CROP_HANDLE_BOTTOM_RIGHT:
                    if (point[0] <= 0 || point[1] <= 0) {
                        return false;
                    }
                    dragX = point[0];
                    dragY = point[1];
                    break;
                case CROP_HANDLE_TOP:
                    if (point[1] >= 0) {
                        return false;
                    }
                    dragX = 0;
                    dragY = -point[1];
                    break;
                case CROP_HANDLE_LEFT:
                    if (point[0] >= 0) {
                        return false;
                    }
                    dragX = -point[0];
                    dragY = 0;
                    break;
                case CROP_HANDLE_RIGHT:
                    if (point[0] <= 0) {
                        return false;
                    }
                    dragX = point[0];
                    dragY = 0;
                    break;
                case CROP_HANDLE_BOTTOM:
                    if (point[1] <= 0) {
                        return false;
                    }
                    dragX = 0;
                    dragY = point[1];
                    break;
                default:
                    dragX = 0;
                    dragY = 0;
                    break;
            }

            // dragX and dragY now give the edge's distance from the centre, not the finger's.
            dragX -= offsetX;
            dragY -= offsetY;

            // The opposite edge sits absLocal from the centre, so the new extent is dragX +
            // absLocalX over the old 2 * absLocalX: a half width of 100 with the edge now 140 out
            // gives 240 / 200 = 1.2.
            float scaleX = (dragX + absLocalX) / (absLocalX * 2);
            float scaleY = (dragY + absLocalY) / (absLocalY * 2);
            // minCropSize is in screen pixels, and dividing by the element's global scale turns it
            // into model units, so 120 px at scale 2 becomes 60.
            float minCropSize = CropRectView.this.minCropSize / element.getGlobalScale();
            if (activeHandle == CROP_HANDLE_LEFT || activeHandle == CROP_HANDLE_RIGHT) {
                if (element.getWidth() * scaleX < minCropSize) {
                    scaleX = minCropSize / element.getWidth();
                }
            } else if (activeHandle == CROP_HANDLE_TOP || activeHandle == CROP_HANDLE_BOTTOM) {
                if (element.getHeight() * scaleY < minCropSize) {
                    scaleY = minCropSize / element.getHeight();
                }
            } else {
                float cropWidth = element.getWidth() * scaleX;
                float cropHeight = element.getHeight() * scaleY;
                if (cropWidth < minCropSize) {
                    scaleX = minCropSize / element.getWidth();
                    cropWidth = minCropSize;
                }
                if (cropHeight < minCropSize) {
                    scaleY = minCropSize / element.getHeight();
                    cropHeight = minCropSize;
                }

                // With a fixed ratio, the larger of the clamped sizes wins: at ratio 0.75 a crop
                // 240 wide expects a height of 180, so a height of 150 is raised to 180; otherwise
                // the width is raised to match the height.
                if (!isFreeAspect()) {
                    // 固定纵横比时保持原有比例
                    float eleHeightWidth = element.getHeight() / element.getWidth();
                    float cropExpHeight = cropWidth * eleHeightWidth;
                    if (cropExpHeight > cropHeight) {
                        scaleY = cropExpHeight / element.getHeight();
                    } else {
                        float cropExpWidth = cropHeight / eleHeightWidth;
                        scaleX = cropExpWidth / element.getWidth();
                    }
                }
            }

            // The half-extents follow the new size, because the next scroll's scale is relative to
            // it.
            absLocalX *= scaleX;
            absLocalY *= scaleY;

            // A zero half-extent makes the scale 0/0, and a NaN scale falls back to 1, which
            // leaves that axis unchanged.
            if (Float.isNaN(scaleX)) {
                scaleX = 1;
            }

            if (Float.isNaN(scaleY)) {
                scaleY = 1;
            }

            // The shift that keeps the fixed corner in place under rotation.
            float[] deltaPivot = computeDragDelta(element, scaleX, scaleY, transform);

            //原来的宽度
            float cropWidth = element.getWidth();
            float cropHeight = element.getHeight();

            if (activeHandle == CROP_HANDLE_RIGHT
                    || activeHandle == CROP_HANDLE_LEFT) {
                cropWidth = element.getWidth() * scaleX;
            } else if (activeHandle == CROP_HANDLE_TOP
                    || activeHandle == CROP_HANDLE_BOTTOM) {
                cropHeight = element.getHeight() * scaleY;
            } else {
                cropWidth = element.getWidth() * scaleX;
                cropHeight = element.getHeight() * scaleY;
            }

            // pLeftTop holds the new centre: the current top-left, plus the rotation shift scaled
            // by the transform's scale, plus half the new size.
            PointF pLeftTop = new PointF();
            float x = deltaPivot[0] * transform.getScale();
            float y = deltaPivot[1] * transform.getScale();

            pLeftTop.x = element.getLeft()
                    + x
                    + cropWidth / 2;
            pLeftTop.y = element.getTop()
                    + y
                    + cropHeight / 2;

            //旧裁剪宽度
            float oldCropWidth1 = element.getWidth();
            float oldCropHeight1 = element.getHeight();

            // Order matters, because applyTranslation compares the old size saved above with the
            // size that applyBounds has just written.
            applyBounds(element, pLeftTop, scaleX, scaleY);

            applyTranslation(element, oldCropWidth1, oldCropHeight1, element.getWidth(), element.getHeight());

            // One 20 ms vibration each time the image stops covering the crop; hintShown resets
            // once the image covers it again.
            if (!element.imageWrapCropBounds() && !hintShown) {
                VibrationHelper.vibrate(IxsatixApplication.getContext(), 20L);
                hintShown = true;
            } else if (element.imageWrapCropBounds()) {
                hintShown = false;
            }

            // Masked elements get a full refresh and relayout of the element view; for the others,
            // only this overlay is redrawn.
            if (element.hasMask()) {
                refreshElementView();
                invalidateAll();
            } else {
                invalidate();
            }

            return true;
        }
    }

}
