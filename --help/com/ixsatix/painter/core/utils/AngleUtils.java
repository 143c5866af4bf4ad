package com.ixsatix.painter.core.utils;

import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Region;

import androidx.annotation.NonNull;

/**
 * Angles of lines and hit tests of points against stroked paths.
 */
public final class AngleUtils {

    private AngleUtils() {
    }

    /**
     * The angle in degrees of the line from start to end; (0,0) to (0,10) gives 90.
     */
    public static float getAngle(float startX, float startY, float endX, float endY) {
        return (float) Math.toDegrees(Math.atan2(endY - startY, endX - startX));
    }

    /**
     * Whether the point lies on the path stroked with the given width.
     */
    public static boolean isPointInStroke(float x, float y, @NonNull Path path, float strokeWidth) {
        Paint paint = new Paint();
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(Math.max(1f, strokeWidth));
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeJoin(Paint.Join.ROUND);
        Path stroke = new Path();
        paint.getFillPath(path, stroke);
        RectF bounds = new RectF();
        stroke.computeBounds(bounds, true);
        if (!bounds.contains(x, y)) {
            return false;
        }
        Region clip = new Region((int) Math.floor(bounds.left), (int) Math.floor(bounds.top),
                (int) Math.ceil(bounds.right) + 1, (int) Math.ceil(bounds.bottom) + 1);
        Region region = new Region();
        region.setPath(stroke, clip);
        return region.contains((int) x, (int) y);
    }

    public static boolean isPointOnPath(float x, float y, @NonNull Path path, float strokeWidth) {
        return isPointInStroke(x, y, path, strokeWidth);
    }

    /**
     * Like isPointOnPath with the tolerance added to the stroke on each side.
     */
    public static boolean isPointNearPath(float x, float y, @NonNull Path path, float strokeWidth, float tolerance) {
        return isPointInStroke(x, y, path, strokeWidth + tolerance * 2);
    }
}
