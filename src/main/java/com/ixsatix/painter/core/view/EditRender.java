/*
 * Base class that holds the selected element and forwards the edit view's gestures to it.
 * onDownTouchEvent decides by hit test whether a gesture is taken, onScroll moves the element,
 * onScaleAndRotation scales and then turns it, onSingleTouch passes taps, and onTouchEvent calls
 * onUp on lift. Every gesture method returns false and does nothing while no element is set.
 * destroy drops both the element and the listener.
 */
package com.ixsatix.painter.core.view;

import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;
import android.view.MotionEvent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ixsatix.painter.core.model.BaseElement;
import com.ixsatix.painter.core.paint.RenderCanvas;

/**
 * Draws the edit state of the selected element (its frame and anchors) above the page and turns
 * touches on that state into element gestures: a drag moves the element, a pinch scales and turns
 * it. Subclasses draw their own handles.
 */
public abstract class EditRender<T extends BaseElement> {

    /**
     * The width of the element's frame line, in pixels.
     */
    public static final int DEFAULT_LINE_WIDTH = 2;

    /**
     * Maps between the edit view's and the painter canvas's coordinates.
     */
    public interface EditRenderListener {
        float toCanvasX(float y);

        float toCanvasY(float x);
    }

    public interface OnEditStatusChangedListener {
        void onEditStatusChanged();
    }

    /**
     * The element being edited; null means nothing is selected.
     */
    @Nullable
    protected T mElement;
    protected boolean hideAnchor;
    protected boolean hideOperationButtons;
    protected boolean drawAnchor = true;
    protected boolean scaleAction;
    /**
     * Canvas-to-view scale factors, stored by setScale and applied by mapViewMatrixPoint; 1 leaves
     * points as they are.
     */
    protected float scaleX = 1f;
    protected float scaleY = 1f;
    @Nullable
    private OnEditStatusChangedListener onEditStatusChangedListener;
    private final Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public EditRender() {
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setStrokeWidth(2f);
        framePaint.setColor(0xFF2254F4);
    }

    public void setElement(@Nullable T element) {
        mElement = element;
        // The listener hears every assignment, including null and setting the same element again.
        notifyEditStatusChanged();
    }

    @Nullable
    public T getElement() {
        return mElement;
    }

    public void setOnEditStatusChangedListener(@Nullable OnEditStatusChangedListener listener) {
        onEditStatusChangedListener = listener;
    }

    protected void notifyEditStatusChanged() {
        if (onEditStatusChangedListener != null) {
            onEditStatusChangedListener.onEditStatusChanged();
        }
    }

    public void refreshEditRenderData(boolean layoutChanged) {
    }

    /**
     * Maps canvas points through the matrix, then to the edit view's scale.
     */
    protected void mapViewMatrixPoint(@NonNull android.graphics.Matrix matrix, @NonNull float[] points) {
        // The matrix is applied in canvas space before the view scale. With an identity matrix and
        // scales 2 and 0.5, the point (10,20) becomes (20,10).
        matrix.mapPoints(points);
        for (int i = 0; i + 1 < points.length; i += 2) {
            points[i] *= scaleX;
            points[i + 1] *= scaleY;
        }
    }

    public void setHideAnchor(boolean hideAnchor) {
        this.hideAnchor = hideAnchor;
    }

    public void setHideOperationButtons(boolean hideOperationButtons) {
        this.hideOperationButtons = hideOperationButtons;
    }

    public void setDrawAnchor(boolean drawAnchor) {
        this.drawAnchor = drawAnchor;
    }

    public void setScale(float scaleX, float scaleY, float offsetX, float offsetY, float width, float height, float translationX, float translationY) {
        this.scaleX = scaleX;
        this.scaleY = scaleY;
    }

    /**
     * Draws the element's frame in canvas coordinates.
     */
    public void draw(@NonNull RenderCanvas canvas) {
        if (mElement == null || mElement.isHidden()) {
            return;
        }
        // A missing or hidden element draws no frame.
        canvas.getAndroidCanvas().drawPath(mElement.getElementPathInCanvas(0, true), framePaint);
    }

    public boolean onDownTouchEvent(float x, float y) {
        // Only a touch that the element reports as inside it starts an edit gesture.
        return mElement != null && mElement.checkInTouchPoint(x, y);
    }

    public boolean onTouchEvent(@NonNull MotionEvent event, @NonNull EditRenderListener listener) {
        // Only a finger lift is handled, and the method always returns false, so the event is
        // never reported as consumed here.
        if (event.getActionMasked() == MotionEvent.ACTION_UP && mElement != null) {
            mElement.onUp();
        }
        return false;
    }

    public void onDown(float x, float y) {
        // A new gesture starts as a drag until a scale callback sets scaleAction.
        scaleAction = false;
    }

    /**
     * A drag moves the element by the scrolled distance.
     */
    public boolean onScroll(MotionEvent down, MotionEvent event, float scrollX, float scrollY, EditRenderListener listener) {
        if (mElement == null) {
            return false;
        }
        // Gesture scroll distances are the previous position minus the current one, so they are
        // negated: a finger moving 10 px right gives scrollX = -10 and moves the element +10.
        mElement.onTranslate(-scrollX, -scrollY, down.getX(), down.getY(), event.getX(), event.getY(), false);
        return true;
    }

    public boolean onScaleAndRotation(float scaleRatio, float deltaAngle) {
        if (mElement == null) {
            return false;
        }
        scaleAction = true;
        // Scale is applied before rotation at each pinch step, and scaleAction stays true until
        // onScaleGestureComplete or the next onDown.
        mElement.onScale(scaleRatio, 0f, 0f, false);
        mElement.onRotate(deltaAngle, false);
        return true;
    }

    public void onScaleGestureComplete() {
        scaleAction = false;
    }

    /** A tap on the frame is the element's own tap. */
    public boolean onSingleTouch(float x, float y) {
        if (mElement == null) {
            return false;
        }
        mElement.onSingleTouch(x, y);
        return true;
    }

    public boolean isScaleAction() {
        return scaleAction;
    }

    @Nullable
    public PointF getElementCenterPoint() {
        // Every anchor getter returns this same centre point, or null when no element is set.
        return mElement == null ? null : mElement.getElementCenterInCanvas();
    }

    @Nullable
    public PointF getAnchorXY() {
        return getElementCenterPoint();
    }

    @Nullable
    public PointF getAnchorXYInCanvas() {
        return getElementCenterPoint();
    }

    public void destroy() {
        // After destroy, the gesture methods return false until setElement is called again.
        mElement = null;
        onEditStatusChangedListener = null;
    }
}
