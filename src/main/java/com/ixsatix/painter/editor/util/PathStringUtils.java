/*
 * Converts between point lists, svg-style polyline text and android Path objects. toPathString
 * writes the points as text, parsePoints reads numbers back in x, y pairs, and pointsToPath joins
 * points with straight segments; pathStringToPath chains the last two. No state is shared between
 * calls.
 */
package com.ixsatix.painter.editor.util;

import android.graphics.Path;
import android.graphics.PointF;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Polyline paths as svg path text: "M x y L x y L x y ...".
 */
public final class PathStringUtils {

    private PathStringUtils() {
    }

    /**
     * Null or empty gives the empty string; e.g. (10, 20), (30.5, 40) becomes "M 10 20 L 30.5 40".
     */
    @NonNull
    public static String toPathString(@Nullable List<PointF> points) {
        StringBuilder builder = new StringBuilder();
        if (points != null) {
            for (int i = 0; i < points.size(); i++) {
                PointF p = points.get(i);
                builder.append(i == 0 ? "M" : " L").append(String.format(Locale.US, " %s %s", trim(p.x), trim(p.y)));
            }
        }
        return builder.toString();
    }

    @NonNull
    public static String pointsToPathString(@Nullable List<PointF> points) {
        return toPathString(points);
    }

    /**
     * The points of the path text's numbers, taken in x, y pairs; empty for none.
     */
    @NonNull
    public static List<PointF> parsePoints(@Nullable String path) {
        List<PointF> points = new ArrayList<>();
        if (path == null) {
            return points;
        }
        // Letters other than e, and commas, become spaces; an e stays only between a digit or dot
        // and an optional sign plus digit, so exponents such as 1.5e-3 survive. An empty text
        // splits to one blank token and gives no points.
        String[] tokens = path.replaceAll("[A-DF-Za-df-z,]|(?<![\\d.])[Ee]|[Ee](?![-+]?\\d)", " ").trim().split("\\s+");
        // A trailing unpaired number is dropped, and the first token that fails to parse ends the
        // list with the pairs read before it.
        for (int i = 0; i + 1 < tokens.length; i += 2) {
            try {
                points.add(new PointF(Float.parseFloat(tokens[i]), Float.parseFloat(tokens[i + 1])));
            } catch (NumberFormatException e) {
                return points;
            }
        }
        return points;
    }

    @Nullable
    public static Path pointsToPath(@Nullable List<PointF> points) {
        // The path starts at the first point and is left open.
        if (points == null || points.isEmpty()) {
            return null;
        }
        Path path = new Path();
        path.moveTo(points.get(0).x, points.get(0).y);
        for (int i = 1; i < points.size(); i++) {
            path.lineTo(points.get(i).x, points.get(i).y);
        }
        return path;
    }

    @Nullable
    public static Path pathStringToPath(@Nullable String path) {
        return pointsToPath(parsePoints(path));
    }

    private static String trim(float value) {
        // Whole values print without a fraction, so 10f becomes "10".
        return value == (long) value ? String.valueOf((long) value) : String.valueOf(value);
    }
}
