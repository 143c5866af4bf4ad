package com.ixsatix.painter.editor.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.caverock.androidsvg.SVG;
import com.caverock.androidsvg.SVGParseException;

/**
 * Renders svg markup to a bitmap (androidsvg).
 */
public final class SvgLoader {

    private static final int DEFAULT_SIZE = 512;

    private SvgLoader() {
    }

    /**
     * The svg drawn at size (width, height), or at its own size when size is null (512 a side when
     * it gives none).
     */
    @NonNull
    public static Bitmap decodeBitmap(@NonNull String svgMarkup, @Nullable int[] size) throws SVGParseException {
        SVG svg = SVG.getFromString(svgMarkup);
        float width = size != null ? size[0] : svg.getDocumentWidth();
        float height = size != null ? size[1] : svg.getDocumentHeight();
        if (width <= 0 || height <= 0) {
            width = DEFAULT_SIZE;
            height = DEFAULT_SIZE;
        }
        svg.setDocumentWidth(width);
        svg.setDocumentHeight(height);
        Bitmap bitmap = Bitmap.createBitmap(Math.round(width), Math.round(height), Bitmap.Config.ARGB_8888);
        svg.renderToCanvas(new Canvas(bitmap));
        return bitmap;
    }
}
