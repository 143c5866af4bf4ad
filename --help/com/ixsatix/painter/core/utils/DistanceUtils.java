package com.ixsatix.painter.core.utils;

import android.graphics.PointF;

import androidx.annotation.NonNull;

/**
 * Distances and angles between points.
 */
public final class DistanceUtils {

    private DistanceUtils() {
    }

    public static float distance(float x1, float y1, float x2, float y2) {
        return (float) Math.hypot(x2 - x1, y2 - y1);
    }

    /**
     * The turn in degrees, about the centre, from the start point to the end point; positive is
     * clockwise on screen.
     */
    public static float angle(@NonNull PointF center, @NonNull PointF start, @NonNull PointF end) {
        double a1 = Math.atan2(start.y - center.y, start.x - center.x);
        double a2 = Math.atan2(end.y - center.y, end.x - center.x);
        double degrees = Math.toDegrees(a2 - a1);
        if (degrees > 180) {
            degrees -= 360;
        } else if (degrees < -180) {
            degrees += 360;
        }
        return (float) degrees;
    }
}
