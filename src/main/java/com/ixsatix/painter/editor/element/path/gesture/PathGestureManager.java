package com.ixsatix.painter.editor.element.path.gesture;

import android.graphics.PointF;

import androidx.annotation.NonNull;

import com.ixsatix.painter.editor.util.PathStringUtils;

import java.util.ArrayList;
import java.util.List;

import com.ixsatix.painter.editor.element.path.model.PathElementModel;

/**
 * Turns the drag that draws a path element into its shape. Points arrive in canvas coordinates.
 */
public abstract class PathGestureManager {

    @NonNull
    protected final PathElementModel model;

    protected PathGestureManager(@NonNull PathElementModel model) {
        this.model = model;
    }

    /**
     * One step of the drawing drag from (downX, downY) to (x, y); isFinish on the last.
     */
    public abstract void onTranslate(float rawDeltaX, float rawDeltaY, float downX, float downY, float x, float y, boolean isFinish);

    /**
     * The canvas x in the page's units.
     */
    protected float toPageX(float x) {
        float scale = model.getGlobalScale();
        return scale > 0 ? x / scale : x;
    }

    protected float toPageY(float y) {
        float scale = model.getGlobalScale();
        return scale > 0 ? y / scale : y;
    }

    /**
     * The element's box is set to the rect that the drag from (downX, downY) to (x, y) spans, in the page's units;
     * a side the drag does not span (a level or upright drag) is thickness long, about the drag.
     */
    protected void spanBox(float downX, float downY, float x, float y, float thickness) {
        float spanX = Math.abs(toPageX(x) - toPageX(downX));
        float spanY = Math.abs(toPageY(y) - toPageY(downY));
        float width = spanX > 0 ? spanX : thickness;
        float height = spanY > 0 ? spanY : thickness;
        model.setLeftTopAndSize(Math.min(toPageX(downX), toPageX(x)) - (width - spanX) / 2f,
                Math.min(toPageY(downY), toPageY(y)) - (height - spanY) / 2f, width, height);
    }

    /**
     * A step of the drag is drawn: the element is updated. The stroke is completed by its panel once
     * the touch is up (the scrawl panel's finishDraw).
     */
    protected void finish(boolean isFinish) {
        model.notifyOnUpdate();
    }

    /**
     * The touch is up: the element's listener finishes the stroke.
     */
    public void onUp() {
    }

    /**
     * The path text with its points scaled by pathScale.
     */
    @NonNull
    public String getTransformPathSvg(float pathScale) {
        List<PointF> scaled = new ArrayList<>();
        for (PointF point : PathStringUtils.parsePoints(model.getPath())) {
            scaled.add(new PointF(point.x * pathScale, point.y * pathScale));
        }
        return PathStringUtils.toPathString(scaled);
    }
}
