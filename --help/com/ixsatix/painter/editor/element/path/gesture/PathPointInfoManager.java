package com.ixsatix.painter.editor.element.path.gesture;

import android.graphics.Path;
import android.graphics.PointF;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ixsatix.painter.editor.util.PathStringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The points of a path element's path text, parsed when the text changes.
 */
public class PathPointInfoManager {

    @Nullable
    private String parsedPath;
    @NonNull
    private List<PointF> points = new ArrayList<>();

    @Nullable
    public Path parsePath(@Nullable String path) {
        if (path == null ? parsedPath != null : !path.equals(parsedPath)) {
            parsedPath = path;
            points = PathStringUtils.parsePoints(path);
        }
        return PathStringUtils.pointsToPath(points);
    }

    @NonNull
    public List<PointF> getPoints() {
        return points;
    }

    public boolean hasPoints() {
        return !points.isEmpty();
    }
}
