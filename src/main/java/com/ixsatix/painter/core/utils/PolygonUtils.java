package com.ixsatix.painter.core.utils;

import android.graphics.PointF;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;

/**
 * Convex polygons given by their corners, as an element's rotated box is.
 */
public final class PolygonUtils {

    private PolygonUtils() {
    }

    /** x0, y0, x1, y1, ... as points. */
    @NonNull
    public static List<PointF> toPointList(@NonNull float[] coordinates) {
        List<PointF> points = new ArrayList<>();
        for (int i = 0; i + 1 < coordinates.length; i += 2) {
            points.add(new PointF(coordinates[i], coordinates[i + 1]));
        }
        return points;
    }

    /**
     * Two convex polygons overlap unless one of their edges' normals separates them (polygons that
     * only touch count as overlapping).
     */
    public static boolean isPolygonOverlapping(@NonNull List<PointF> first, @NonNull List<PointF> second) {
        return !hasSeparatingEdge(first, second) && !hasSeparatingEdge(second, first);
    }

    private static boolean hasSeparatingEdge(List<PointF> edges, List<PointF> other) {
        for (int i = 0; i < edges.size(); i++) {
            PointF a = edges.get(i);
            PointF b = edges.get((i + 1) % edges.size());
            float nx = b.y - a.y;
            float ny = a.x - b.x;
            float[] p = project(edges, nx, ny);
            float[] q = project(other, nx, ny);
            if (p[1] < q[0] || q[1] < p[0]) {
                return true;
            }
        }
        return false;
    }

    private static float[] project(List<PointF> points, float nx, float ny) {
        float min = Float.MAX_VALUE;
        float max = -Float.MAX_VALUE;
        for (PointF point : points) {
            float value = point.x * nx + point.y * ny;
            min = Math.min(min, value);
            max = Math.max(max, value);
        }
        return new float[]{min, max};
    }
}
