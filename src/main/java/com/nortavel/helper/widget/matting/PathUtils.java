/*
 * Static helpers that measure lasso paths through PathMeasure with forceClosed false, so open
 * contours are measured as drawn, not closed.
 */
package com.nortavel.helper.widget.matting;

import android.graphics.Path;
import android.graphics.PathMeasure;

/**
 * Points and lengths of the lasso paths.
 */
final class PathUtils {

    private PathUtils() {
    }

    static double distance(float x1, float y1, float x2, float y2) {
        return Math.hypot(x2 - x1, y2 - y1);
    }

    /**
     * A PathMeasure starts on the first contour only; nextContour steps to each following one, so
     * all lengths are summed. An empty path gives 0.
     */
    static float getLength(Path path) {
        PathMeasure measure = new PathMeasure(path, false);
        float length = 0;
        do {
            length += measure.getLength();
        } while (measure.nextContour());
        return length;
    }

    static float[] getStartPoint(Path path) {
        float[] point = new float[2];
        // Position at distance 0 of the first contour.
        new PathMeasure(path, false).getPosTan(0, point, null);
        return point;
    }

    /** The end of the path's last contour. */
    static float[] getEndPoint(Path path) {
        float[] point = new float[2];
        PathMeasure measure = new PathMeasure(path, false);
        // Each pass overwrites point, so only the final contour's end survives; an empty path
        // leaves it at (0, 0).
        do {
            measure.getPosTan(measure.getLength(), point, null);
        } while (measure.nextContour());
        return point;
    }
}
