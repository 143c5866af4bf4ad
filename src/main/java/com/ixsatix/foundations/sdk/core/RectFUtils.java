package com.ixsatix.foundations.sdk.core;

import android.graphics.RectF;

import androidx.annotation.NonNull;

/**
 * Corner, centre, side and bounds helpers between rects and point arrays {x0, y0, x1, y1, ...}.
 */
public final class RectFUtils {

    private RectFUtils() {
    }

    /**
     * The corners clockwise from the top left: {left, top, right, top, right, bottom, left, bottom}.
     */
    @NonNull
    public static float[] getCornerPoints(@NonNull RectF rect) {
        return new float[]{rect.left, rect.top, rect.right, rect.top, rect.right, rect.bottom, rect.left, rect.bottom};
    }

    @NonNull
    public static float[] getCenterPoint(@NonNull RectF rect) {
        return new float[]{rect.centerX(), rect.centerY()};
    }

    /**
     * The side lengths {width, height} of a quadrilateral given by its corners clockwise from the
     * top left, as after a rotation.
     */
    @NonNull
    public static float[] getWidthHeight(@NonNull float[] corners) {
        float width = (float) Math.hypot(corners[2] - corners[0], corners[3] - corners[1]);
        float height = (float) Math.hypot(corners[4] - corners[2], corners[5] - corners[3]);
        return new float[]{width, height};
    }

    /**
     * The smallest axis-aligned rect holding all the points.
     */
    @NonNull
    public static RectF getBoundingRect(@NonNull float[] points) {
        RectF rect = new RectF(Float.POSITIVE_INFINITY, Float.POSITIVE_INFINITY, Float.NEGATIVE_INFINITY, Float.NEGATIVE_INFINITY);
        for (int i = 1; i < points.length; i += 2) {
            rect.left = Math.min(rect.left, points[i - 1]);
            rect.top = Math.min(rect.top, points[i]);
            rect.right = Math.max(rect.right, points[i - 1]);
            rect.bottom = Math.max(rect.bottom, points[i]);
        }
        return rect;
    }
}
