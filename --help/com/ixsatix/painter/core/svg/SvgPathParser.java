package com.ixsatix.painter.core.svg;

import android.graphics.Path;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.graphics.PathParser;

/**
 * Reads SVG path data into an android Path.
 */
public final class SvgPathParser {

    private SvgPathParser() {
    }

    @Nullable
    public static Path parsePath(@NonNull String pathData) {
        return PathParser.createPathFromPathData(pathData);
    }
}
