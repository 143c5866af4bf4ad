package com.ixsatix.painter.editor.element.path.gesture;

import android.graphics.PointF;

import androidx.annotation.NonNull;

import com.ixsatix.painter.editor.element.path.model.PathElementModel;
import com.ixsatix.painter.editor.util.PathStringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * A brush path: each drag point is added to the line, in the page's units.
 */
public class BrushPathGestureManager extends PathGestureManager {

    private final List<PointF> points = new ArrayList<>();

    public BrushPathGestureManager(@NonNull PathElementModel model) {
        super(model);
    }

    @Override
    public void onTranslate(float rawDeltaX, float rawDeltaY, float downX, float downY, float x, float y, boolean isFinish) {
        if (points.isEmpty()) {
            points.add(new PointF(toPageX(downX), toPageY(downY)));
        }
        points.add(new PointF(toPageX(x), toPageY(y)));
        model.setPath(PathStringUtils.toPathString(points));
        finish(isFinish);
    }
}
