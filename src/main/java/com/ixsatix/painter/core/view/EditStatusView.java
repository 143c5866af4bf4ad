/*
 * A View drawn over the element layer: it draws the selected element's edit render, the alignment
 * lines and the grid, and turns touches into edit gestures. The owner sets a PainterLayout, which
 * converts view coordinates to canvas coordinates, and an EditRender through setEditRender; most
 * operations do nothing while the render is null. On ACTION_DOWN, handleTouch asks the render
 * whether it claims the gesture. Later events then go both to a GestureDetector, whose scroll
 * callback computes a scale ratio and a rotation around the render's anchor, and to the render
 * itself. resizeToScale enlarges the view around its centre and passes the scale, offsets and size
 * to the render, and translation changes send them again.
 */
package com.ixsatix.painter.core.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ixsatix.painter.core.model.ElementAlignLine;

import java.util.List;

import com.ixsatix.painter.core.paint.RenderCanvas;
import com.ixsatix.painter.core.config.EditorConfig2;
import com.ixsatix.painter.core.utils.DistanceUtils;

/**
 * 操控状态view，绘制元素的编辑状态、网格及对齐线
 */
public class EditStatusView extends View implements EditRender.EditRenderListener {

    @Nullable
    private EditRender editRender;

    @Nullable
    private PainterLayout painterLayout;
    @Nullable
    private AlignLineRender alignLineRender;
    @Nullable
    private PainterGridRender gridRender;

    /**
     * True by default, but the grid is drawn only after setGridData has created a grid render.
     */
    private boolean gridVisible = true;


    /**
     * Margins set by resizeToScale, negative when the view is enlarged. toLocalX and toLocalY
     * subtract them only while isScaled is true.
     */
    private float offsetX;
    private float offsetY;

    /**
     * scaleX starts at 0, which means resizeToScale has not run yet; isScaled treats that as
     * unscaled whatever scaleY is.
     */
    private float scaleY = 1;
    private float scaleX;


    /**
     * Created on the first onDraw and pointed at each new Canvas after that, so one wrapper is
     * reused across draws.
     */
    @Nullable
    private RenderCanvas canvasWrapper;

    /**
     * True only while the render accepted the current ACTION_DOWN. A second pointer, reset() and
     * setEditRender each set it back to false.
     */
    private boolean touchActive = false;
    private GestureDetector gestureDetector;

    /**
     * Anchor-to-touch distance from the previous scroll step. 0 means there is no baseline yet,
     * and computeScale then measures one from the gesture's first event.
     */
    private float lastDistance = 0;

    public EditStatusView(Context context) {
        super(context);
        initGestureDetector();
    }

    public EditStatusView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initGestureDetector();
    }

    public EditStatusView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initGestureDetector();
    }

    /**
     * Passed to each render set after the change; the current render keeps the old value.
     */
    private boolean drawAnchor = false;

    private float scaledWidth;
    private float scaledHeight;

    /**
     * Returns the new anchor distance divided by the previous one, capped at 1.5 when growing but
     * with no floor when shrinking. For example, 100 then 120 gives 1.2, and 100 then 200 gives
     * 1.5. It returns 0 without a baseline; otherwise it stores the new distance, so each step is
     * relative to the last one.
     */
    private float computeScaleRatio(float centerX, float centerY, float finalX, float finalY) {

        if (lastDistance == 0) {
            return 0;
        }
        float distance = DistanceUtils.distance(centerX, centerY, finalX, finalY);
        float scaleRatio = distance / lastDistance;
        if (scaleRatio >= 1.5f) {
            scaleRatio = 1.5f;
        }
        lastDistance = distance;
        return scaleRatio;
    }

    private void initGestureDetector() {
        gestureDetector = new GestureDetector(getContext(), new GestureHandler(), null, true);
    }

    private void refreshEditRender(boolean layoutChanged) {
        if (editRender != null) {
            editRender.refreshEditRenderData(layoutChanged);
        }
    }

    private void applyScale(float scaleX, float scaleY, int left, int top, float width, float height) {
        this.scaleX = scaleX;
        this.scaleY = scaleY;

        offsetX = left;
        offsetY = top;

        scaledWidth = width;
        scaledHeight = height;

        updateScale();
    }

    public void showAnchor() {
        if (editRender != null) {
            editRender.setHideAnchor(false);
        }
        invalidate();
    }

    public void showGrid() {
        gridVisible = true;
        invalidate();
    }

    public void showOperationButtons() {
        if (editRender != null) {
            editRender.setHideOperationButtons(false);
        }
        if (alignLineRender != null) {
            alignLineRender.setAlignLines(null);
        }
        invalidate();
    }

    @Override
    public float toCanvasX(float y) {
        // Conversion is delegated to the PainterLayout; without one, every coordinate maps to 0.
        if (painterLayout == null) {
            return 0;
        }
        return painterLayout.toCanvasX(y);
    }

    @Override
    public float toCanvasY(float x) {
        if (painterLayout == null) {
            return 0;
        }
        return painterLayout.toCanvasY(x);
    }

    public void reset() {
        // Drops the render without calling into it and clears touch state and align lines. It does
        // not invalidate, so the old drawing stays on screen until the next redraw.
        editRender = null;
        touchActive = false;
        lastDistance = 0;
        if (alignLineRender != null) {
            alignLineRender.setAlignLines(null);
        }
    }

    public void showEditState() {
        showOperationButtons();
        hideAnchor();
    }

    public float toLocalX(float x) {
        if (isScaled()) {
            // Translation is always removed; the resize offset is removed only when scaled. With
            // offsetX -50, translationX 10 and x 100, the result is 100 + 50 - 10 = 140.
            return x - offsetX - getTranslationX();
        } else {
            return x - getTranslationX();
        }
    }

    public float toLocalY(float y) {
        if (isScaled()) {
            return y - offsetY - getTranslationY();
        } else {
            return y - getTranslationY();
        }
    }

    protected boolean isScaled() {
        // Any axis other than 1 counts as scaled: (1, 1) is unscaled and (1, 2) is scaled, unless
        // scaleX is still 0.
        return scaleX != 0 && (scaleX != 1 || scaleY != 1);
    }


    public void hideAnchor() {
        if (editRender != null) {
            editRender.setHideAnchor(true);
        }
        invalidate();
    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Draw order is edit render, then align lines, then grid, so the grid is painted over the
        // others.
        if (canvasWrapper == null) {
            canvasWrapper = new RenderCanvas(canvas);
        } else {
            canvasWrapper.updateCanvas(canvas);
        }
        if (editRender != null) {
            editRender.draw(canvasWrapper);
        }

        // Align lines are drawn only while the editor config enables them, and they receive the
        // current resize offset on every frame.
        if ((alignLineRender != null) && EditorConfig2.getInstance().isAlignLineEnabled()) {
            //1 偏移
            alignLineRender.setOffset(offsetX, offsetY);
            //3 对齐线
            alignLineRender.draw(canvasWrapper);
        }


        if (gridRender != null && gridVisible) {
            gridRender.draw(canvasWrapper);
        }

    }

    public void hideGrid() {
        gridVisible = false;
        invalidate();
    }

    public void hideOperationButtons() {
        if (editRender != null) {
            editRender.setHideOperationButtons(true);
        }
        invalidate();
    }

    public void dismissOperations() {
        hideOperationButtons();
    }


    public void setDrawAnchor(boolean drawAnchor) {
        this.drawAnchor = drawAnchor;
    }

    public void setElementAlignLines(@Nullable List<ElementAlignLine> lineList) {
        // While align lines are disabled, the call is ignored and no render is created.
        if (!EditorConfig2.getInstance().isAlignLineEnabled()) {
            return;
        }

        if (alignLineRender == null) {
            alignLineRender = new AlignLineRender();
        }
        alignLineRender.setAlignLines(lineList);
        invalidate();
    }

    public void setGridData(@Nullable GridData config) {
        // A non-null config that is not valid leaves the current grid untouched, but null is
        // passed on to the grid render.
        if (config != null && !config.isValid()) {
            return;
        }
        // The grid render needs the painter layout's container view, so without it the call is
        // dropped.
        if (painterLayout == null || painterLayout.getLayoutContainerView() == null) {
            return;
        }

        if (gridRender == null) {
            gridRender = new PainterGridRender(painterLayout.getLayoutContainerView());
        }

        gridRender.setConfig(config);
        invalidate();
    }

    public void setPainterLayout(@NonNull PainterLayout layout) {
        this.painterLayout = layout;
    }

    @Override
    public void setTranslationX(float translationX) {
        super.setTranslationX(translationX);
        // The render's scale data includes the view translation, so it is sent again at once.
        updateScale();
    }

    @Override
    public void setTranslationY(float translationY) {
        super.setTranslationY(translationY);
        updateScale();
    }

    public void notifyScaleComplete() {
        if (editRender != null) {
            editRender.onScaleGestureComplete();
        }
    }

    public boolean handleTouch(MotionEvent event) {
        if (editRender != null) {
            // getAction equals ACTION_DOWN only for the first pointer. Here the render decides, in
            // local coordinates, whether it owns the gesture.
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                touchActive = editRender.onDownTouchEvent(toLocalX(event.getX()), toLocalY(event.getY()));
                lastDistance = 0;
            } else if (event.getActionMasked() == MotionEvent.ACTION_POINTER_DOWN) {//多次点击，不做操作
                touchActive = false;
                lastDistance = 0;
            }

            // A rejected or multi-pointer gesture sends nothing more until the next ACTION_DOWN.
            if (touchActive) {
                gestureDetector.onTouchEvent(event);
            }

            if (touchActive && editRender != null) {
                editRender.onTouchEvent(event, this);
            }
            return touchActive;
        } else {
            // Without a render the scale baseline is still cleared, so a later render starts
            // without a baseline.
            lastDistance = 0;
            return false;
        }
    }

    protected void updateScale() {
        if (editRender != null) {
            editRender.setScale(scaleX, scaleY, offsetX, offsetY, scaledWidth, scaledHeight, getTranslationX(), getTranslationY());
        }
    }

    public void setEditRender(@Nullable EditRender render, boolean layoutChanged) {
        // The new render receives the anchor flag and the scale data before it is asked to
        // refresh, and only then is a redraw requested.
        touchActive = false;
        lastDistance = 0;
        editRender = render;

        if (editRender != null) {
            editRender.setDrawAnchor(drawAnchor);
        }

        updateScale();

        refreshEditRender(layoutChanged);

        invalidate();
    }

    /**
     * 进行原始尺寸的变换
     */
    public void resizeToScale(float originW, float originH, float scaleX, float scaleY) {

        // Grows the view by the scale and shifts it back by half the growth so it stays centred:
        // originW 200 with scaleX 1.5 gives w 300 and left -(300 - 200) / 2 = -50. The view must
        // sit in a FrameLayout, because its layout params are cast to FrameLayout.LayoutParams.
        int w = (int) (originW * scaleX);
        int h = (int) (originH * scaleY);

        getLayoutParams().width = w;
        getLayoutParams().height = h;
        int left = (int) (-(w - originW) / 2f);
        int top = (int) (-(h - originH) / 2f);

        ((FrameLayout.LayoutParams) getLayoutParams()).leftMargin = left;
        ((FrameLayout.LayoutParams) getLayoutParams()).topMargin = top;

        requestLayout();

        // These values feed toLocalX and toLocalY, and updateScale forwards them to the render.
        applyScale(scaleX, scaleY, left, top, w, h);
    }

    private class GestureHandler extends GestureDetector.SimpleOnGestureListener {
        /**
         * Angle reached since the gesture began. It is reset on each down, so computeRotation
         * returns the change per event.
         */
        private float lastAngle = 0;

        /**
         * 判断两次触点相对锚点的夹角是否不超过90度
         */
        private boolean isRotationAllowed(@NonNull MotionEvent e1, @NonNull MotionEvent e2) {
            // Applies only during a scale action. It takes the angle between the start and current
            // touch vectors from the anchor as the acos of their dot product over the product of
            // their lengths. Start (10, 0) with current (0, 10) is 90 degrees and allowed; (-10,
            // 0) is 180 and refused. A touch exactly on the anchor gives NaN, and the comparison
            // is then false.
            if (editRender != null && editRender.isScaleAction()) {
                PointF anchorPoint = editRender.getAnchorXY();
                if (anchorPoint == null) return false;
                float startX = toCanvasX(e1.getX()) - anchorPoint.x;
                float startY = toCanvasY(e1.getY()) - anchorPoint.y;
                float endX = toCanvasX(e2.getX()) - anchorPoint.x;
                float endY = toCanvasY(e2.getY()) - anchorPoint.y;
                double acosTouchAngle = Math.acos((startX * endX + startY * endY)
                        / (Math.sqrt(startX * startX + startY * startY) * Math.sqrt(endX * endX + endY * endY)));
                return Math.toDegrees(acosTouchAngle) <= 90;
            }
            return false;
        }

        private float computeRotation(MotionEvent e1, MotionEvent e2) {
            // Subtracting the previous angle returns only this step's change. Angles of 10 and
            // then 25 degrees yield 10 and then 15.
            float rotation = 0;
            if (editRender != null && editRender.getElementCenterPoint() != null) {
                PointF anchorPoint = editRender.getAnchorXYInCanvas();
                if (anchorPoint == null) return 0;
                float angle = DistanceUtils.angle(anchorPoint,
                        new PointF(toCanvasX(e1.getX()), toCanvasY(e1.getY())),
                        new PointF(toCanvasX(e2.getX()), toCanvasY(e2.getY())));
                rotation = angle - lastAngle;
                lastAngle = angle;
            }
            return rotation;
        }

        private float computeScale(MotionEvent e1, MotionEvent e2) {
            // When there is no baseline, it is taken from the gesture's first touch, so the first
            // scroll is compared with the down point.
            float scaleRatio = 0;
            if (editRender != null && editRender.getElementCenterPoint() != null) {
                PointF anchorPoint = editRender.getAnchorXYInCanvas();
                if (anchorPoint == null) return 0;
                if (lastDistance == 0f) {
                    lastDistance = DistanceUtils.distance(anchorPoint.x, anchorPoint.y, toCanvasX(e1.getX()), toCanvasY(e1.getY()));
                }
                scaleRatio = computeScaleRatio(anchorPoint.x, anchorPoint.y, toCanvasX(e2.getX()), toCanvasY(e2.getY()));
            }
            return scaleRatio;
        }

        @Override
        public boolean onDown(MotionEvent e) {
            // Clears the rotation baseline so a new gesture does not inherit the previous
            // gesture's angle.
            lastAngle = 0;
            if (editRender != null) {
                editRender.onDown(toCanvasX(e.getX()), toCanvasY(e.getY()));
            }
            return super.onDown(e);
        }

        /**
         * 为了让缩放和移动同时分发给旋转和缩放两个事件
         */
        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            if (touchActive && editRender != null) {
                float scaleRatio = computeScale(e1, e2);

                float deltaAngle = computeRotation(e1, e2);

                // Scroll distances are divided by the layout's element scale; at scale 2 a drag of
                // 20 px becomes 10.
                float currentScale = 1f;
                if (painterLayout != null) {
                    currentScale = painterLayout.getElementLayoutScale();
                }
                editRender.onScroll(e1, e2, distanceX / currentScale, distanceY / currentScale, EditStatusView.this);

                // When a scale touch has swung more than 90 degrees around the anchor, the
                // baseline is cleared and no scale or rotation is applied for this event. The
                // render's onScroll has already run by then.
                if (editRender.isScaleAction()) {
                    if (!isRotationAllowed(e1, e2)) {
                        lastDistance = 0;
                        return false;
                    }
                }

                return editRender.onScaleAndRotation(scaleRatio, deltaAngle);
            } else
                return false;
        }

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            // Taps reach the render only while it owns the gesture.
            if (touchActive && editRender != null) {
                return editRender.onSingleTouch(toCanvasX(e.getX()), toCanvasY(e.getY()));
            } else
                return false;
        }

    }
}
