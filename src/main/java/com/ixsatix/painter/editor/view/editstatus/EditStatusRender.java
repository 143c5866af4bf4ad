/*
 * Draws the selection frame of one bound element and turns taps and pinch gestures on it into
 * listener calls. draw strokes the element's outline with the config's colour, width and path
 * effect, then places each enabled, unskipped handle bitmap at a point of the element's box;
 * onSingleTouch tests the same points through the same handleCenter, so drawn and tapped handles
 * line up. The config can be swapped at any time, while the listener stays fixed for the
 * renderer's life.
 */
package com.ixsatix.painter.editor.view.editstatus;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ixsatix.painter.core.model.BaseElement;
import com.ixsatix.painter.core.paint.RenderCanvas;
import com.ixsatix.painter.core.view.EditRender;

/**
 * The edit frame of a selected element as its EditStatusConfig sets it out: the frame line and
 * the handles at the box's corners and side middles; a tap on a handle goes to the listener.
 */
public class EditStatusRender<T extends BaseElement> extends EditRender<T> {

    @NonNull
    private EditStatusConfig config;
    @NonNull
    private final EditStatusConfigs.EditStatusListener<T> listener;
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Bitmap filtering smooths handle images scaled to the config's handle size.
     */
    private final Paint handlePaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);

    public EditStatusRender(@NonNull EditStatusConfig config, @NonNull EditStatusConfigs.EditStatusListener<T> listener) {
        this.config = config;
        this.listener = listener;
        linePaint.setStyle(Paint.Style.STROKE);
    }

    public void bindElement(@Nullable T element) {
        setElement(element);
    }

    public void bindGroupElement(@Nullable T element) {
        setElement(element);
    }

    /**
     * Whether the handle is left out of the frame (the listener decides by default).
     */
    public boolean shouldSkipHandle(@NonNull EditStatusConfig.EditHandle handle) {
        return listener.shouldSkipHandle(handle);
    }

    @NonNull
    public EditStatusConfig getConfig() {
        return config;
    }

    /**
     * The change is signalled after storing, so the next draw uses the new config.
     */
    public void setConfig(@NonNull EditStatusConfig config) {
        this.config = config;
        notifyEditStatusChanged();
    }

    /**
     * The handle's centre in canvas coordinates: position 0 to 7 run clockwise from the top-left
     * corner of the element's box.
     */
    @NonNull
    private float[] handleCenter(@NonNull T element, @NonNull EditStatusConfig.EditHandle handle) {
        float w = element.getWidth();
        float h = element.getHeight();
        float[][] places = {{0, 0}, {w / 2, 0}, {w, 0}, {w, h / 2}, {w, h}, {w / 2, h}, {0, h}, {0, h / 2}};
        // Out-of-range positions are clamped, so 9 uses the left middle (7) and -1 the top-left
        // corner (0).
        float[] point = places[Math.max(0, Math.min(7, handle.getPosition()))].clone();
        // Mapping through the element's box transform makes handles follow its rotation and scale.
        Matrix matrix = element.getBoxTransformMatrix(true, false);
        matrix.mapPoints(point);
        return point;
    }

    @Override
    public void draw(@NonNull RenderCanvas canvas) {
        T element = getElement();
        if (element == null || element.isHidden()) {
            return;
        }
        Canvas c = canvas.getAndroidCanvas();
        linePaint.setColor(config.getBoundingColor());
        linePaint.setStrokeWidth(config.getLineWidth());
        linePaint.setPathEffect(config.getPathEffect());
        // The outline is drawn even when anchors are hidden; only the handles below depend on
        // hideAnchor.
        c.drawPath(element.getElementPathInCanvas(0, true), linePaint);
        if (hideAnchor) {
            return;
        }
        float half = config.getHandleSize() / 2f;
        for (EditStatusConfig.EditHandle handle : config.getHandles()) {
            if (!handle.isEnabled() || shouldSkipHandle(handle)) {
                continue;
            }
            float[] center = handleCenter(element, handle);
            Bitmap bitmap = handle.getBitmap();
            if (bitmap != null) {
                // Each bitmap is scaled into a square of handleSize centred on the point; a handle
                // without a bitmap is not drawn.
                c.drawBitmap(bitmap, null, new RectF(center[0] - half, center[1] - half, center[0] + half, center[1] + half), handlePaint);
            }
        }
    }

    /**
     * A tap within a shown handle's square (at least 24 pixels wide) clicks it; a tap elsewhere is the element's own.
     */
    @Override
    public boolean onSingleTouch(float x, float y) {
        T element = getElement();
        if (element == null || hideAnchor) {
            return super.onSingleTouch(x, y);
        }
        // With a handle size of 16 the hit square is still 24 wide, half 12, so small handles stay
        // easy to tap.
        float half = Math.max(config.getHandleSize(), 24f) / 2f;
        for (EditStatusConfig.EditHandle handle : config.getHandles()) {
            if (!handle.isEnabled() || shouldSkipHandle(handle)) {
                continue;
            }
            float[] center = handleCenter(element, handle);
            // Handles are tested in config order and the first hit wins.
            if (Math.abs(x - center[0]) <= half && Math.abs(y - center[1]) <= half) {
                listener.onItemClick(handle);
                return true;
            }
        }
        return super.onSingleTouch(x, y);
    }

    @Override
    public boolean onScaleAndRotation(float scaleRatio, float deltaAngle) {
        T element = getElement();
        if (element == null) {
            return false;
        }
        // The inherited scaleAction flag is set before the listener hears the scale, then the
        // rotation, in that order.
        scaleAction = true;
        listener.onScale(element, scaleRatio);
        listener.onRotate(element, deltaAngle);
        return true;
    }
}
