package mattingmodel;

import android.graphics.Path;
import android.graphics.PointF;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;

/**
 * One brush stroke of the matting screens: a path that keeps the width it was drawn with and the
 * points added to it, in image coordinates.
 */
public class StrokePath extends Path {
    public final float strokeWidth;
    private final List<PointF> points = new ArrayList<>();

    public StrokePath(float strokeWidth) {
        this.strokeWidth = strokeWidth;
    }

    /**
     * The first point starts the stroke, each later one extends it with a line.
     */
    public void addPoint(float x, float y) {
        if (points.isEmpty()) {
            moveTo(x, y);
        } else {
            lineTo(x, y);
        }
        points.add(new PointF(x, y));
    }

    @NonNull
    public List<PointF> getPoints() {
        return points;
    }

    /**
     * All strokes as one path, so a semi-transparent paint does not darken where they overlap.
     */
    @NonNull
    public static Path toPath(@NonNull List<StrokePath> paths) {
        Path path = new Path();
        for (StrokePath strokePath : paths) {
            if (strokePath != null) {
                path.addPath(strokePath);
            }
        }
        return path;
    }

    /**
     * The points as x0, y0, x1, y1, ... rounded to whole pixels.
     */
    @NonNull
    public static List<Integer> toIntegerList(@NonNull List<PointF> points) {
        List<Integer> list = new ArrayList<>(points.size() * 2);
        for (PointF point : points) {
            list.add(Math.round(point.x));
            list.add(Math.round(point.y));
        }
        return list;
    }
}
