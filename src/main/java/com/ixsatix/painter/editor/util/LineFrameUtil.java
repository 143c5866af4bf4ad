/*
 * Turns line-frame and scrawl elements into path elements with the same box, a clone of the
 * source's transform, the same stroke colour, width and radius, and a finished path string.
 * prepare walks each layout's elements and gives every line-frame background the converted line
 * frames of its own layout. getLineFrames gathers them for one layout, or for the whole page in
 * layout order.
 */
package com.ixsatix.painter.editor.util;

import android.graphics.PointF;

import androidx.annotation.NonNull;

import com.ixsatix.painter.core.model.BaseElement;
import com.ixsatix.painter.core.model.PainterInfo;
import com.ixsatix.painter.editor.element.lineframe.LineFrameBackgroundElementModel;
import com.ixsatix.painter.editor.element.lineframe.LineFrameElementModel;
import com.ixsatix.painter.editor.element.path.model.PathElementModel;
import com.ixsatix.painter.editor.element.scrawl.ScrawlElementModel;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The line frames of a page as path elements (what the line-frame background keeps), and the
 * conversion of drawn lines (line frames, scrawls) into path elements.
 */
public final class LineFrameUtil {

    private LineFrameUtil() {
    }

    /**
     * As a page is opened: each layout's line-frame background gets the layout's line frames.
     */
    public static void prepare(@NonNull PainterInfo painterInfo) {
        for (PainterInfo.Layout layout : painterInfo.getLayouts()) {
            for (BaseElement element : layout.getAllElements(false)) {
                // getLineFrames(layout) runs again for each background it finds, so two
                // backgrounds in one layout get separate lists of separate path objects.
                if (element instanceof LineFrameBackgroundElementModel) {
                    ((LineFrameBackgroundElementModel) element).setLineFrames(getLineFrames(layout));
                }
            }
        }
    }

    @NonNull
    public static List<PathElementModel> getLineFrames(@NonNull PainterInfo painterInfo) {
        List<PathElementModel> lineFrames = new ArrayList<>();
        for (PainterInfo.Layout layout : painterInfo.getLayouts()) {
            lineFrames.addAll(getLineFrames(layout));
        }
        return lineFrames;
    }

    @NonNull
    public static List<PathElementModel> getLineFrames(@NonNull PainterInfo.Layout layout) {
        List<PathElementModel> lineFrames = new ArrayList<>();
        for (BaseElement element : layout.getAllElements(true)) {
            if (element instanceof LineFrameElementModel) {
                lineFrames.add(convertLineFrame((LineFrameElementModel) element));
            }
        }
        return lineFrames;
    }

    /**
     * A line frame is the line through the middle of its box, left to right, turned with the box.
     */
    @NonNull
    public static PathElementModel convertLineFrame(@NonNull LineFrameElementModel lineFrame) {
        // The line runs at half the box height, from x 0 to the box width; a 200 x 40 box gives
        // the points (0, 20) and (200, 20).
        float middle = lineFrame.getHeight() / 2;
        PathElementModel path = newPath(lineFrame, PathStringUtils.toPathString(Arrays.asList(
                new PointF(0, middle), new PointF(lineFrame.getWidth(), middle))));
        path.setStrokeColor(lineFrame.getStroke());
        path.setStrokeWidth(lineFrame.getStrokeWidth());
        path.setRadius(lineFrame.getRadius());
        return path;
    }

    @NonNull
    public static PathElementModel convertScrawl(@NonNull ScrawlElementModel scrawl) {
        // A scrawl already holds a path string, which is reused as it is. A line frame's two-point
        // path is built instead.
        PathElementModel path = newPath(scrawl, scrawl.getPath());
        path.setStrokeColor(scrawl.getStroke());
        path.setStrokeWidth(scrawl.getStrokeWidth());
        path.setRadius(scrawl.getRadius());
        return path;
    }

    /**
     * Both conversions share this step. It copies the source's left, top, width, height and a
     * clone of its transform, sets the given path string and marks the path draw-completed. The
     * callers then set the stroke colour, width and radius.
     */
    private static PathElementModel newPath(@NonNull BaseElement from, String pathString) {
        PathElementModel path = new PathElementModel();
        path.setLeftTopAndSize(from.getLeft(), from.getTop(), from.getWidth(), from.getHeight());
        path.setTransform(from.getTransform().clone());
        path.setPath(pathString);
        path.setDrawCompleted(true);
        return path;
    }
}
