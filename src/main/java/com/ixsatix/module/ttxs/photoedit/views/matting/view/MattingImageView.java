/*
 * Records finger strokes over a zoomable image as matting steps in image coordinates and shows
 * their combined effect as an overlay. onDoTouchEvent builds a pending step from move events and
 * keeps or drops it on release, while undo and redo move steps between two lists. On each onDraw,
 * redrawMask clears the offscreen maskLayer and replays every step in order: select and exclude
 * strokes are painted in their colours, and erase strokes are cut out through tempLayer. The mask
 * is then drawn through currentImageMatrix. The newest step that carries a path list supplies
 * paths and maskPath, which drive the listeners, canSave, save and preview, and onImageReady must
 * create the two layers before any mask is drawn.
 */
package com.ixsatix.module.ttxs.photoedit.views.matting.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.annotation.IntDef;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ixsatix.module.ttxs.photoedit.R;

import java.util.ArrayList;
import java.util.List;

import com.ixsatix.foundations.sdk.core.ColorParser;
import mattingcontract.ImageSaveContract;
import mattingmodel.MattingStep;
import mattingmodel.StrokePath;
import mattingsave.ImageSaveHelper;
import app.common.toast.ToastUtils;

/**
 * <pre>
 *     desc   : 抠图预览控件
 * </pre>
 */
public class MattingImageView extends GestureScaleImageView {
    /**
     * Erase strokes are drawn in this colour on tempLayer, but only their alpha matters for the
     * DST_OUT cut; it is also the paint's starting colour.
     */
    private static final int STROKE_COLOR_RED = 0xffff0000;


    /**
     * paintSize is the on-screen width for select and exclude strokes; cursorSize is used for
     * erase strokes and as the cursor circle's diameter.
     */
    private float paintSize = 30f;
    private float cursorSize = 30f;

    /**
     * Tool chosen by setMattingType; with NONE, a touch does nothing beyond onTouchDown.
     */
    @IntDef({
            MattingType.NONE,
            MattingType.ERASE,
            MattingType.SELECT,
            MattingType.EXCLUDE
    })
    public @interface MattingType {
        int NONE = 0;
        int ERASE = 1;
        int SELECT = 2;
        int EXCLUDE = 3;
    }

    private int mattingType = MattingType.NONE;

    /**
     * steps holds the applied steps oldest first and is replayed in that order. redoSteps holds
     * undone steps with the last undone at the end, and is cleared when a new stroke is accepted
     * or mask paths are set.
     */
    private List<MattingStep> steps = new ArrayList<>();
    private List<MattingStep> redoSteps = new ArrayList<>();
    /**
     * Step for the current gesture, created on its first event and set back to null on up or
     * cancel; it enters steps once it has points.
     */
    private MattingStep pendingStep;

    /**
     * Offscreen canvas that the draw methods switch between maskLayer and tempLayer; whichever
     * bitmap was set last stays attached.
     */
    private Canvas layerCanvas = new Canvas();


    private Paint paint;
    private int selectColor;
    private int excludeColor;
    /**
     * Both are sized to currentImageRect in onImageReady and recycled on detach; tempLayer holds
     * one erase group at a time.
     */
    private Bitmap maskLayer;
    private Bitmap tempLayer;

    /**
     * touching and singleTouch gate the magnifier. singleTouch goes false on a second finger and
     * back to true only on up or cancel. drawingStroke records that a one-finger stroke had
     * started, so moves with two fingers down still extend it.
     */
    private boolean touching = false;
    private boolean singleTouch = true;
    private boolean drawingStroke = false;
    // Where the cursor circle is drawn, in view coordinates: the last touch.
    private final float[] touchPoint = new float[2];

    /**
     * Copied from the newest step that has a path list, together with its maskPath; they are empty
     * and null when no step has one.
     */
    private List<Path> paths = new ArrayList<>();
    private String maskPath;

    private OnStepSizeChangeListener stepSizeListener;
    private OnMattingPathListener pathListener;
    private OnMattingMagnifierListener magnifierListener;
    private OnMattingPreViewListener previewListener;
    private OnTouchingListener touchListener;

    /**
     * Last touch point in view pixels, used as the start of the next stroke segment and as the
     * magnifier position.
     */
    private int lastX;
    private int lastY;

    public interface OnStepSizeChangeListener {
        void onStepChanged(int stepSize, int redoStepSize, String maskPath);
    }

    public interface OnMattingPathListener {
        void onPathReady(Matrix matrix, @NonNull List<Path> paths, int width, int height);

        void onPathCleared();
    }

    public interface OnMattingMagnifierListener {
        void onMagnifierShow(Bitmap bottomLayer, @NonNull Bitmap maskLayer, float scale, int imageX, int imageY, int pointX, int pointY);

        void onMagnifierHide();
    }

    public interface OnMattingPreViewListener {
        void onPreviewReady(@NonNull Bitmap bitmap, @NonNull Matrix matrix, int width, int height);
    }

    public interface OnTouchingListener {
        void onTouchDown();

        void onStrokeAccepted();

        void onTouchCancelled();
    }

    public MattingImageView(Context context) {
        this(context, null);
    }

    public MattingImageView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MattingImageView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    /**
     * 路径列表分发
     */
    private void dispatchPaths() {
        // Sends the current paths with the image matrix and image size, or onPathCleared when
        // there are none; redrawMask calls this on every draw.
        if (pathListener != null) {
            if (paths.isEmpty()) {
                pathListener.onPathCleared();
            } else {
                pathListener.onPathReady(currentImageMatrix,
                        paths,
                        (int) currentImageRect.width(),
                        (int) currentImageRect.height()
                );
            }
        }
    }

    /**
     * Turns a stored stroke size into a mask width by dividing by the initial scale when that
     * scale is above 1, so 30 at scale 2 gives 15; non-positive sizes pass unchanged.
     */
    private float toImageSize(float size) {
        if (size > 0 && getInitScale() > 1) {
            return size / getInitScale();
        } else {
            return size;
        }
    }

    /**
     * One shared paint draws strokes and the cursor; it stays in STROKE style with round joins and
     * caps, and each draw method sets its own width and colour.
     */
    private void initPaints() {
        paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);
        paint.setStrokeWidth(paintSize);
        paint.setAntiAlias(true);
        paint.setColor(STROKE_COLOR_RED);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setStrokeCap(Paint.Cap.ROUND);
        selectColor = ColorParser.parseColor("#80005CF9");
        excludeColor = ColorParser.parseColor("#80F34E76");
    }


    /**
     * A step is kept only if it has at least two points, they are not one repeated point, and at
     * least one point lies inside currentImageRect; a tap or a stroke entirely outside fails.
     */
    private boolean isValidStep(@NonNull MattingStep step) {
        if (step.strokePath == null) return false;
        List<PointF> points = step.strokePath.getPoints();
        if (points.size() <= 1) return false;
        if (points.size() == 2) {
            if (points.get(0).equals(points.get(1))) return false;
        }
        for (PointF point : points) {
            if (currentImageRect.contains(point.x, point.y)) {
                return true;
            }
        }
        return false;
    }

    private void notifyStepChanged() {
        if (stepSizeListener != null) {
            stepSizeListener.onStepChanged(steps.size(), redoSteps.size(), maskPath);
        }
    }

    /**
     * The magnifier shows only while a single finger is down, getting the view bitmap, the mask,
     * the current scale and the touch point in both image and view pixels; otherwise it is hidden.
     */
    private void notifyMagnifier() {
        if (touching && singleTouch && magnifierListener != null) {
            magnifierListener.onMagnifierShow(getViewBitmap(), maskLayer,
                    getCurrentScale(), toImageX(lastX), toImageY(lastY), lastX, lastY);
        } else {
            if (magnifierListener != null) {
                magnifierListener.onMagnifierHide();
            }

        }
    }

    /**
     * View to image pixels: subtract the translation, then divide by the scale. With x 300,
     * translation 100 and scale 2, the image x is 100.
     */
    private int toImageX(int screenX) {
        return (int) ((screenX - getCurrentTransX()) / getCurrentScale());
    }

    private int toImageY(int screenY) {
        return (int) ((screenY - getCurrentTransY()) / getCurrentScale());
    }


    /**
     * Scans from the newest step back and stops at the first one with a path list, so undoing the
     * step that set paths brings back an earlier list, or none.
     */
    private void refreshPaths() {
        paths.clear();
        maskPath = null;
        for (int i = steps.size() - 1; i >= 0; i--) {
            MattingStep step = steps.get(i);
            if (step.paths != null) {
                paths.addAll(step.paths);
                maskPath = step.maskPath;
                break;
            }
        }
    }


    /**
     * Rebuilds the whole mask from scratch on every draw. Stroke paths of consecutive steps are
     * collected and drawn as one Path when the group ends, which is at the last step or when the
     * next step differsFrom this one; one drawPath per group keeps translucent overlaps inside a
     * group from stacking. A step whose type matches no case ends its group without drawing it.
     */
    private void redrawMask() {
        layerCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
        tempLayer.eraseColor(Color.TRANSPARENT);
        List<StrokePath> eraseTemp = new ArrayList<>();
        dispatchPaths();
        for (int i = 0; i < steps.size(); i++) {
            MattingStep step = steps.get(i);
            eraseTemp.add(step.strokePath);
            boolean shouldDraw = i == (steps.size() - 1);
            if (!shouldDraw) {
                if (i + 1 < steps.size()) {
                    MattingStep next = steps.get(i + 1);
                    shouldDraw = next.differsFrom(step);
                }
            }
            if (shouldDraw) {
                switch (step.type) {
                    case MattingType.ERASE:
                        drawEraseStroke(step.strokeSize, eraseTemp);
                        break;
                    case MattingType.SELECT:
                        drawSelectStroke(step.strokeSize, eraseTemp);
                        break;
                    case MattingType.EXCLUDE:
                        drawExcludeStroke(step.strokeSize, eraseTemp);
                        break;
                }
                eraseTemp.clear();
            }
        }
    }

    /**
     * Exclude strokes paint straight onto the mask in the exclude colour; select strokes below
     * work the same way with their own colour.
     */
    private void drawExcludeStroke(float strokeSize, @NonNull List<StrokePath> paths) {
        layerCanvas.setBitmap(maskLayer);
        paint.setStrokeWidth(toImageSize(strokeSize));
        paint.setColor(excludeColor);
        layerCanvas.drawPath(StrokePath.toPath(paths), paint);
    }

    /**
     * The stroke is painted alone on the cleared tempLayer, then composed onto the mask with
     * DST_OUT, which removes mask pixels in proportion to the stroke's alpha. The xfermode is
     * cleared afterwards so later strokes paint normally.
     */
    private void drawEraseStroke(float strokeSize, @NonNull List<StrokePath> paths) {
        layerCanvas.setBitmap(tempLayer);
        tempLayer.eraseColor(Color.TRANSPARENT);
        paint.setStrokeWidth(toImageSize(strokeSize));
        paint.setColor(STROKE_COLOR_RED);
        layerCanvas.drawPath(StrokePath.toPath(paths), paint);
        layerCanvas.setBitmap(maskLayer);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
        layerCanvas.drawBitmap(tempLayer, 0, 0, paint);
        paint.setXfermode(null);

    }

    private void drawSelectStroke(float strokeSize, @NonNull List<StrokePath> paths) {
        layerCanvas.setBitmap(maskLayer);
        paint.setStrokeWidth(toImageSize(strokeSize));
        paint.setColor(selectColor);
        layerCanvas.drawPath(StrokePath.toPath(paths), paint);
    }

    /**
     * 光标
     */
    private boolean showCursor = false;

    /**
     * Drawn in view coordinates at the last touch; afterwards the shared paint goes back to STROKE
     * without a shadow, so mask strokes are not affected.
     */
    private void drawCursor(Canvas canvas) {
        if (!showCursor) return;
        canvas.save();
        paint.setColor(ColorParser.parseColor("#CCFFFFFF"));
        paint.setShadowLayer(2, 0, 0, ColorParser.parseColor("#80000000"));
        paint.setStyle(Paint.Style.FILL_AND_STROKE);
        canvas.drawCircle(touchPoint[0], touchPoint[1], cursorSize / 2f, paint);
        paint.setStyle(Paint.Style.STROKE);
        paint.clearShadowLayer();
        canvas.restore();
    }


    public void setOnMattingPath(@Nullable OnMattingPathListener pathListener) {
        this.pathListener = pathListener;
    }

    public void setOnMattingMagnifier(@Nullable OnMattingMagnifierListener magnifierListener) {
        this.magnifierListener = magnifierListener;
    }

    public void setOnStepSizeChange(@Nullable OnStepSizeChangeListener stepSizeListener) {
        this.stepSizeListener = stepSizeListener;
    }

    public void setOnMattingPreViewListener(@Nullable OnMattingPreViewListener previewListener) {
        this.previewListener = previewListener;
    }

    public void setOnTouchingListener(@Nullable OnTouchingListener touchListener) {
        this.touchListener = touchListener;
    }

    /**
     * True only when there are at least two steps and the list holds both a SELECT and an EXCLUDE
     * step.
     */
    public boolean hasBothTypes() {
        if (steps.size() > 1) {
            boolean hasSelect = false;
            boolean hasExclude = false;
            for (MattingStep step : steps) {
                if (step.type == MattingType.SELECT) hasSelect = true;
                if (step.type == MattingType.EXCLUDE) hasExclude = true;
                if (hasSelect && hasExclude) return true;
            }
        }
        return false;
    }

    /**
     * 设置画笔宽度
     */
    public void setPaintSize(float px) {
        paintSize = px;
    }

    /**
     * Saving needs the view bitmap, a mask path, a path list and more than one step.
     */
    public boolean canSave() {
        return getViewBitmap() != null
                && !TextUtils.isEmpty(maskPath)
                && !paths.isEmpty()
                && steps.size() > 1;
    }

    public boolean hasSteps() {
        return !steps.isEmpty();
    }

    /**
     * 获取当前图像的抠图类型
     */
    public @MattingType
    int getCurrentMattingType() {
        return mattingType;
    }

    /**
     * 抠图步骤数据
     */
    public @NonNull
    List<MattingStep> getMattingSteps() {
        return steps;
    }

    /**
     * 设置局部抠图初始alpha蒙版数据
     */
    public void setMaskPaths(@NonNull List<Path> paths, String maskPath) {
        // Attaches the initial mask data to the newest step, creating the first step when the list
        // is empty, and clears the redo list.
        MattingStep step;
        if (steps.isEmpty()) {
            step = new MattingStep();
            steps.add(step);
        } else {
            step = steps.get(steps.size() - 1);
        }
        step.paths = paths;
        step.maskPath = maskPath;
        redoSteps.clear();
        refreshPaths();
        notifyStepChanged();
        postInvalidate();
    }


    /**
     * 设置抠图类型，参见{@link MattingType}
     */
    public void setMattingType(@MattingType int mattingType) {
        this.mattingType = mattingType;
    }

    /**
     * 保存抠图
     */
    public void save(@NonNull ImageSaveContract.MattingOutputCallback callback, String speicalName, boolean defaultMask) {
        // Without saveable data the callback fails, unless defaultMask is set. With defaultMask
        // and no mask data it succeeds with a null bitmap and the image path; otherwise the bitmap
        // and maskPath go to ImageSaveHelper.
        if (!canSave() && !defaultMask) {
            callback.onFailure(new Exception(getResources().getString(R.string.mark_matting_fail)));
        } else {
            if (defaultMask && (TextUtils.isEmpty(maskPath) || paths.isEmpty())) {
                callback.onSuccess(null, getImagePath());
            } else {
                ImageSaveHelper.saveMatting(getViewBitmap(), maskPath, callback, speicalName);
            }
        }
    }


    /**
     * Sets the cursor diameter, which erase strokes also use, and its visibility; a redraw is
     * requested only when showing it.
     */
    public void setCursor(float cursorSize, boolean visible) {
        this.cursorSize = cursorSize;
        showCursor = visible;
        if (visible) postInvalidate();
    }


    /**
     * 显示抠图后效果
     */
    public void preview(OnPreviewCallback callback, boolean force) {
        // Unless forced, a preview needs the view bitmap, a preview listener, a mask path and
        // paths. On success the masked bitmap is passed on with a matrix that scales it by the
        // initial scale about the point (viewWidth/2, viewHeight/2).
        if (!force && (getViewBitmap() == null
                || previewListener == null
                || TextUtils.isEmpty(maskPath)
                || paths.isEmpty())) {
            if (callback != null)
                callback.onError(getResources().getString(R.string.mark_matting_preview_fail_tip));
            return;
        }
        ImageSaveHelper.saveMatting(getViewBitmap(), maskPath, new ImageSaveContract.MattingOutputCallback() {
            @Override
            public void onSuccess(@NonNull Bitmap maskedBitmap, @Nullable String label) {
                Matrix matrix = new Matrix();
                matrix.postScale(getInitScale(), getInitScale(), viewWidth / 2, viewHeight / 2);
                previewListener.onPreviewReady(maskedBitmap, matrix, (int) currentImageRect.width(), (int) currentImageRect.height());
                if (callback != null) {
                    callback.onSuccess();
                }
            }

            @Override
            public void onFailure(@NonNull Exception e) {
                if (callback != null) {
                    callback.onError(getResources().getString(R.string.mark_save_failed));
                }
            }
        }, null);
    }

    public interface OnPreviewCallback {
        void onSuccess();

        void onError(String message);
    }

    /**
     * Moves the newest step to the redo list; the mask is rebuilt from the remaining steps on the
     * next draw.
     */
    public void undo() {
        if (steps.isEmpty()) return;
        MattingStep redoStep = steps.get(steps.size() - 1);
        steps.remove(redoStep);
        redoSteps.add(redoStep);
        refreshPaths();
        notifyStepChanged();
        postInvalidate();
    }

    /**
     * Puts the most recently undone step back at the end of steps.
     */
    public void redo() {
        if (redoSteps.isEmpty()) return;
        MattingStep redoStep = redoSteps.get(redoSteps.size() - 1);
        redoSteps.remove(redoStep);
        steps.add(redoStep);
        refreshPaths();
        notifyStepChanged();
        postInvalidate();
    }

    @Override
    protected void initView() {
        super.initView();
        setLayerType(LAYER_TYPE_SOFTWARE, null);
        initPaints();
    }

    /**
     * Creates the mask and temp layers at the image rectangle's size and turns on anti-aliasing
     * and bitmap filtering for drawing through layerCanvas.
     */
    @Override
    protected void onImageReady() {
        super.onImageReady();
        if (getDrawable() == null) return;
        maskLayer = Bitmap.createBitmap((int) currentImageRect.width(), (int) currentImageRect.height(),
                Bitmap.Config.ARGB_4444);
        tempLayer = Bitmap.createBitmap((int) currentImageRect.width(), (int) currentImageRect.height(),
                Bitmap.Config.ARGB_4444);
        layerCanvas.setBitmap(maskLayer);
        layerCanvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
    }


    /**
     * Frees both layers; onDraw then skips the mask because maskLayer is null.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (maskLayer != null) {
            maskLayer.recycle();
            maskLayer = null;
        }
        if (tempLayer != null) {
            tempLayer.recycle();
            tempLayer = null;
        }
    }


    /**
     * onTouchDown runs for every event that reaches this method. With no tool nothing is drawn,
     * and erasing before any step exists only shows a toast.
     */
    @Override
    protected void onDoTouchEvent(MotionEvent event) {
        if (touchListener != null) touchListener.onTouchDown();
        if (mattingType == MattingType.NONE) return;
        if (mattingType == MattingType.ERASE && steps.isEmpty()) {
            ToastUtils.show(getResources().getString(R.string.mark_matting_erase_touch));
            return;
        }

        final int action = event.getActionMasked();
        int tx = (int) event.getX();
        int ty = (int) event.getY();
        touchPoint[0] = tx;
        touchPoint[1] = ty;
        // A new gesture starts a step whose stroke size is the on-screen tool size divided by the
        // current scale, so 30 px at scale 1.5 is stored as 20.
        if (pendingStep == null) {
            pendingStep = new MattingStep();
            float strokeSize = mattingType == MattingType.ERASE ? cursorSize : paintSize;
            pendingStep.strokeSize = strokeSize / getCurrentScale();
            pendingStep.type = mattingType;
        }

        switch (action) {
            case MotionEvent.ACTION_DOWN:
                lastX = tx;
                lastY = ty;
                touching = true;
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                singleTouch = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // Points are added only after the finger has been down for more than 50 ms. The
                // first move also records the down position, so the stroke starts where the finger
                // landed.
                if (singleTouch && event.getEventTime() - event.getDownTime() > 50) {
                    if (pendingStep.isEmpty()) {
                        pendingStep.addPoint(toImageX(lastX), toImageY(lastY));
                    }
                    pendingStep.addPoint(toImageX(tx), toImageY(ty));
                    drawingStroke = true;
                    lastX = tx;
                    lastY = ty;
                    // The step joins steps at its first point, so onDraw already shows it while it
                    // is being drawn.
                    if (pendingStep != null && !pendingStep.isEmpty() && !this.steps.contains(pendingStep)) {
                        this.steps.add(pendingStep);
                        notifyStepChanged();
                    }
                    postInvalidate();
                } else if (!singleTouch && event.getPointerCount() == 2 && drawingStroke) {
                    // With two fingers down after a stroke has started, the stroke keeps following
                    // the pointer with id 0.
                    tx = (int) event.getX(event.findPointerIndex(0));
                    ty = (int) event.getY(event.findPointerIndex(0));
                    pendingStep.addPoint(toImageX(tx), toImageY(ty));
                    lastX = tx;
                    lastY = ty;
                    if (pendingStep != null && !pendingStep.isEmpty() && !this.steps.contains(pendingStep)) {
                        this.steps.add(pendingStep);
                        notifyStepChanged();
                    }
                    postInvalidate();
                }
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                singleTouch = true;
                touching = false;
                drawingStroke = false;
                // On release an invalid step is taken out of steps, while an accepted one clears
                // the redo list; either way the next gesture gets a new step.
                boolean accept = isValidStep(pendingStep);
                if (!accept && this.steps.contains(pendingStep)) {
                    this.steps.remove(pendingStep);
                    notifyStepChanged();
                }
                if (accept && !redoSteps.isEmpty()) {
                    redoSteps.clear();
                    notifyStepChanged();
                }
                pendingStep = null;
                if (touchListener != null) {
                    if (accept) {
                        touchListener.onStrokeAccepted();
                    } else {
                        touchListener.onTouchCancelled();
                    }
                }
                postInvalidate();
                break;
        }
    }

    /**
     * Without steps or a mask, the listeners are told to clear and hide. Otherwise the mask is
     * rebuilt and the magnifier updated. The cursor is drawn before concat so its view coordinates
     * stay untransformed, and the mask is then drawn in image coordinates under
     * currentImageMatrix.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (steps.isEmpty() || maskLayer == null) {
            if (pathListener != null) {
                pathListener.onPathCleared();
            }
            if (magnifierListener != null) {
                magnifierListener.onMagnifierHide();
            }
            drawCursor(canvas);
            return;
        }
        redrawMask();
        notifyMagnifier();
        drawCursor(canvas);
        canvas.concat(currentImageMatrix);
        canvas.drawBitmap(maskLayer, 0, 0, null);
    }

}
