package com.ixsatix.gdcanvasview.svg;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.Size;

import androidx.annotation.Nullable;

import com.caverock.androidsvg.SVG;
import com.caverock.androidsvg.SVGParseException;

/**
 * Measures and draws SVG documents (through AndroidSVG).
 */
public final class SvgJNI {

    private SvgJNI() {
    }

    /**
     * The document's own size (its width and height, else its view box), or null when the text
     * does not parse.
     */
    @Nullable
    public static Size renderSize(@Nullable String svgString) {
        if (svgString == null) {
            return null;
        }
        try {
            SVG svg = SVG.getFromString(svgString);
            float width = svg.getDocumentWidth();
            float height = svg.getDocumentHeight();
            if ((width <= 0 || height <= 0) && svg.getDocumentViewBox() != null) {
                width = svg.getDocumentViewBox().width();
                height = svg.getDocumentViewBox().height();
            }
            return new Size(Math.round(Math.max(0, width)), Math.round(Math.max(0, height)));
        } catch (SVGParseException e) {
            return null;
        }
    }

    /**
     * Draws the document scaled to fill the bitmap; text that does not parse draws nothing.
     */
    public static void render(@Nullable String svgString, @Nullable Bitmap output) {
        if (svgString == null || output == null) {
            return;
        }
        try {
            SVG svg = SVG.getFromString(svgString);
            svg.setDocumentWidth(output.getWidth());
            svg.setDocumentHeight(output.getHeight());
            svg.renderToCanvas(new Canvas(output));
        } catch (SVGParseException e) {
            e.printStackTrace();
        }
    }
}
