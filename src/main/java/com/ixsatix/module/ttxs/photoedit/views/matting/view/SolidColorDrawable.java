/*
 * Draws a round colour swatch sized to its bounds: a filled disc with a half-dp grey outline and,
 * when selected, an outer ring two dp wide in the swatch colour with the disc shrunk inside it.
 * Colour text is parsed through ColorParser on construction and in setProperty. Each colour is
 * drawn at its own alpha scaled by the drawable's alpha.
 */
package com.ixsatix.module.ttxs.photoedit.views.matting.view;

import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ixsatix.foundations.sdk.core.ColorParser;

/**
 * 描述 纯色色块: a round swatch of one colour (text such as "#FF0000"), with a thin grey edge so light
 * colours show; when selected, a ring of the same colour around a smaller dot.
 */
public class SolidColorDrawable extends Drawable {
    private static final String PROPERTY_SOLID_COLOR = "solidColor";
    private static final int EDGE_COLOR = 0xFFE7E7E7;

    /**
     * One Paint serves every circle, so each draw step sets style, stroke width and colour again
     * before drawing.
     */
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Pixels per dp from the system display metrics; the edge, the ring and the 28 dp intrinsic
     * size are scaled by it.
     */
    private final float density = Resources.getSystem().getDisplayMetrics().density;
    private int solidColor;
    private boolean selectedState;
    /**
     * Kept apart from the paint so applyColor can combine it with each colour's own alpha.
     */
    private int drawableAlpha = 255;

    public SolidColorDrawable() {
        this(null);
    }

    public SolidColorDrawable(@Nullable String color) {
        solidColor = ColorParser.parseColor(color);
    }

    public void setSelectedState(boolean selected) {
        selectedState = selected;
        invalidateSelf();
    }

    /** Only "solidColor" is known; other names are ignored. */
    public void setProperty(@NonNull String name, @Nullable String value) {
        if (PROPERTY_SOLID_COLOR.equals(name)) {
            solidColor = ColorParser.parseColor(value);
            invalidateSelf();
        }
    }

    @Override
    public void draw(@NonNull Canvas canvas) {
        Rect bounds = getBounds();
        float cx = bounds.exactCenterX();
        float cy = bounds.exactCenterY();
        float radius = Math.min(bounds.width(), bounds.height()) / 2f;
        float ring = 2 * density;
        // With 56 px bounds at density 2: radius 28 and ring 4; selected, the dot is 28 - 8 = 20,
        // leaving a 4 px gap before the ring, which spans 24 to 28; unselected, the dot is 27, so
        // its 1 px edge spans 26.5 to 27.5 and stays inside the bounds.
        float dot = selectedState ? radius - 2 * ring : radius - density / 2;
        paint.setStyle(Paint.Style.FILL);
        applyColor(solidColor);
        canvas.drawCircle(cx, cy, dot, paint);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(density / 2);
        applyColor(EDGE_COLOR);
        canvas.drawCircle(cx, cy, dot, paint);
        if (selectedState) {
            paint.setStrokeWidth(ring);
            // A fully transparent colour would give an invisible ring, so the grey edge colour is
            // used for it instead.
            applyColor(Color.alpha(solidColor) == 0 ? EDGE_COLOR : solidColor);
            canvas.drawCircle(cx, cy, radius - ring / 2, paint);
        }
    }

    @Override
    public int getIntrinsicWidth() {
        return Math.round(28 * density);
    }

    @Override
    public int getIntrinsicHeight() {
        return Math.round(28 * density);
    }

    @Override
    public void setAlpha(int alpha) {
        drawableAlpha = alpha;
        paint.setAlpha(alpha);
        invalidateSelf();
    }

    private void applyColor(int color) {
        paint.setColor(color);
        // setColor resets the paint's alpha to the colour's, so this has to follow it: a colour
        // alpha of 128 at drawableAlpha 128 gives 128 * 128 / 255 = 64 after integer division.
        paint.setAlpha(Color.alpha(color) * drawableAlpha / 255);
    }

    @Override
    public void setColorFilter(@Nullable ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
        invalidateSelf();
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
