package com.ixsatix.painter.editor.element.path.gesture;

import android.graphics.PointF;

import androidx.annotation.NonNull;

import com.ixsatix.painter.core.model.EffectedResult;
import com.ixsatix.painter.editor.element.path.model.PathElementModel;
import com.ixsatix.painter.editor.util.PathStringUtils;

import java.util.Arrays;

/**
 * A straight line (or arrow) from where the drag started to where it is: the element's box is the rect the drag
 * spans (as thick as the line where it is level or upright, so that it is not empty), its path the line in the box's
 * own frame.
 */
public class LinePathGestureManager extends PathGestureManager {

    public LinePathGestureManager(@NonNull PathElementModel model) {
        super(model);
    }

    @Override
    public void onTranslate(float rawDeltaX, float rawDeltaY, float downX, float downY, float x, float y, boolean isFinish) {
        spanBox(downX, downY, x, y, model.getLineWidth());
        model.setPath(PathStringUtils.toPathString(Arrays.asList(
                new PointF(toPageX(downX) - model.getLeft(), toPageY(downY) - model.getTop()),
                new PointF(toPageX(x) - model.getLeft(), toPageY(y) - model.getTop()))));
        finish(isFinish);
    }

    /**
     * Whether the arrow's drawn bounds (its effect result, which holds the arrow heads) are to be
     * used for the frame instead of its box.
     */
    public boolean shouldUseEffectedBounds(float globalScale) {
        EffectedResult result = model.getEffectedResult();
        return model.isDrawCompleted() && result != null && result.getWidth() * globalScale > 0;
    }
}
