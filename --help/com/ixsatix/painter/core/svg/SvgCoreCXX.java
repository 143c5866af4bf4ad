package com.ixsatix.painter.core.svg;

import android.graphics.Bitmap;
import android.util.Size;

import androidx.annotation.Keep;

import com.ixsatix.gdcanvasview.svg.SvgJNI;

/**
 * Keeps the class name intact for code that looks it up by name.
 */
@Keep
public class SvgCoreCXX {

    public static int[] getRenderSvgSize(String svgString) {
        Size size = SvgJNI.renderSize(svgString);
        // A null size from native code is reported as 0 by 0.
        if (size == null) return new int[]{0,0};
        return new int[]{size.getWidth(), size.getHeight()};
    }

    public static void renderSvg(String svgString, Bitmap output) {
        SvgJNI.render(svgString, output);
    }
}
