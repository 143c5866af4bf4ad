package com.ixsatix.painter.editor.element.path.gesture;

import android.graphics.RectF;

import androidx.annotation.NonNull;

import com.ixsatix.painter.editor.element.path.model.PathElementModel;

/**
 * A rectangle or ellipse spanned by the drag: the element's box runs from where the drag started
 * to where it is.
 */
public class RectPathGestureManager extends PathGestureManager {

    public RectPathGestureManager(@NonNull PathElementModel model) {
        super(model);
    }

    @Override
    public void onTranslate(float rawDeltaX, float rawDeltaY, float downX, float downY, float x, float y, boolean isFinish) {
        spanBox(downX, downY, x, y, 0);
        finish(isFinish);
    }

    /**
     * The shape's rect in the element's own units times the scale.
     */
    @NonNull
    public RectF getTransformRectF(float pathScale) {
        return new RectF(0, 0, model.getWidth() * pathScale, model.getHeight() * pathScale);
    }
}
