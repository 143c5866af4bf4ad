/*
 * Holds paint attributes as plain fields with getters and setters and draws nothing itself: color,
 * alpha, blend and transfer mode, fill style, stroke, text metrics, typeface, locale, shadow,
 * shader and path effect. Boxed nullable fields (solidColor, alpha, lineHeight, lineSpacing) let
 * null mean unset, as distinct from a real zero. reset() returns every field to its default, so an
 * instance can be reused. setFlags() derives three booleans from android.graphics.Paint flag bits.
 */
package com.ixsatix.painter.core.graphics;

import android.graphics.ColorFilter;
import android.graphics.PathEffect;
import android.graphics.Shader;
import android.graphics.Typeface;

import androidx.annotation.ColorInt;
import androidx.annotation.IntRange;
import androidx.annotation.Nullable;

import java.util.Locale;

public class GDPaint {
    public enum Join {
        MITER,
        ROUND,
        BEVEL
    }

    public enum Cap {
        BUTT,
        ROUND,
        SQUARE
    }

    public enum Style {
        FILL,
        STROKE,
        FILL_AND_STROKE
    }

    /**
     * -1 equals XfermodeInt.NULL, and reset() restores it; the codes in XfermodeInt are the values
     * that fit this field.
     */
    private int xfermodeMode = -1;
    /**
     * Default blend mode name, which reset() also restores.
     */
    private String blendMode = "blendNormal";
    /**
     * Null means no solid color is set; 0 would be a real, fully transparent color.
     */
    @ColorInt
    @Nullable
    private Integer solidColor;
    /**
     * Null means unset; when set, the annotated range is 0 to 255.
     */
    @Nullable
    private Integer alpha;
    @Nullable
    private Shader shader;
    @Nullable
    private Float lineSpacing;
    private boolean italic;
    private boolean underline;
    private boolean antiAlias;
    private boolean dither;
    private boolean filterBitmap;
    /**
     * Style, cap and join start null and reset() sets them back to null, so readers have to treat
     * null as unset.
     */
    private Style style;
    private Cap strokeCap;
    private Join strokeJoin;
    private boolean fakeBold;
    private float strokeWidth;
    private float textSkewX;
    @Nullable
    private Float lineHeight;
    private float letterSpacing;
    /**
     * Integer alignment code; reset() sets it to 0.
     */
    private int textAlign;
    private ColorFilter colorFilter;
    private Typeface typeface = Typeface.DEFAULT;
    /**
     * Null until reset() assigns Locale.getDefault().
     */
    private Locale locale;
    /**
     * 阴影效果
     */
    @ColorInt
    private int shadowColor;
    private float shadowDx;
    private float shadowDy;
    private float shadowRadius;
    /**
     * 路径效果
     */
    private PathEffect pathEffect;

    public boolean isItalic() {
        return italic;
    }

    public boolean isUnderline() {
        return underline;
    }

    /**
     * Restores every field, so no setting from earlier use survives; style, cap and join go to
     * null rather than to an enum value.
     */
    public void reset() {
        antiAlias = false;
        filterBitmap = false;
        style = null;
        strokeCap = null;
        strokeJoin = null;
        xfermodeMode = -1;
        blendMode = "blendNormal";
        solidColor = null;
        alpha = null;
        strokeWidth = 0;
        letterSpacing = 0;
        lineHeight = null;
        lineSpacing = null;
        textSkewX = 0;
        textAlign = 0;
        shadowRadius = 0;
        shadowDx = 0;
        shadowDy = 0;
        shadowColor = 0;
        pathEffect = null;
        colorFilter = null;
        dither = false;
        shader = null;
        typeface = Typeface.DEFAULT;
        // Reads the system default at the time of the call, so the result follows whatever the
        // default locale is then.
        locale = Locale.getDefault();
        fakeBold = false;
        italic = false;
        underline = false;
    }

    /**
     * Boxed so callers can pass null to clear alpha back to unset.
     */
    public void setAlpha(@IntRange(from = 0, to = 255) @Nullable Integer alpha) {
        this.alpha = alpha;
    }

    public void setFilterBitmap(boolean filterBitmap) {
        this.filterBitmap = filterBitmap;
    }

    public void setBlendMode(String blendMode) {
        this.blendMode = blendMode;
    }

    public void setSolidColor(@ColorInt @Nullable Integer solidColor) {
        this.solidColor = solidColor;
    }

    /**
     * Returns its argument, letting a caller assign and use the filter in one expression; null
     * clears it.
     */
    public ColorFilter setColorFilter(ColorFilter colorFilter) {
        this.colorFilter = colorFilter;
        return colorFilter;
    }

    /**
     * Sets anti-alias, bitmap filtering and dither from android.graphics.Paint flag bits.
     */
    public void setFlags(int flags) {
        // Each flag is replaced, not merged: for flags = ANTI_ALIAS_FLAG | DITHER_FLAG, antiAlias
        // and dither become true and filterBitmap becomes false; other bits are ignored.
        antiAlias = (flags & android.graphics.Paint.ANTI_ALIAS_FLAG) != 0;
        filterBitmap = (flags & android.graphics.Paint.FILTER_BITMAP_FLAG) != 0;
        dither = (flags & android.graphics.Paint.DITHER_FLAG) != 0;
    }

    public void setAntiAlias(boolean antiAlias) {
        this.antiAlias = antiAlias;
    }

    public void setDither(boolean dither) {
        this.dither = dither;
    }

    public void setPathEffect(PathEffect pathEffect) {
        this.pathEffect = pathEffect;
    }

    public void setShader(Shader shader) {
        this.shader = shader;
    }

    /**
     * Sets all four shadow values together; reset() zeroes them all.
     */
    public void setShadow(float radius, float dx, float dy, @ColorInt int color) {
        this.shadowRadius = radius;
        this.shadowDx = dx;
        this.shadowDy = dy;
        this.shadowColor = color;
    }

    public void setStrokeCap(Cap strokeCap) {
        this.strokeCap = strokeCap;
    }

    public void setStrokeJoin(Join strokeJoin) {
        this.strokeJoin = strokeJoin;
    }

    public void setStrokeWidth(float strokeWidth) {
        this.strokeWidth = strokeWidth;
    }

    public void setStyle(Style style) {
        this.style = style;
    }

    public void setXfermodeMode(int xfermodeMode) {
        this.xfermodeMode = xfermodeMode;
    }

    public @Nullable
    Integer getAlpha() {
        return alpha;
    }

    public String getBlendMode() {
        return blendMode;
    }

    @ColorInt
    public @Nullable
    Integer getSolidColor() {
        return solidColor;
    }

    public ColorFilter getColorFilter() {
        return colorFilter;
    }

    public float getTextSkewX() {
        return textSkewX;
    }

    public Locale getLocale() {
        return locale;
    }

    public PathEffect getPathEffect() {
        return pathEffect;
    }

    public Shader getShader() {
        return shader;
    }

    @ColorInt
    public int getShadowColor() {
        return shadowColor;
    }

    public float getShadowDx() {
        return shadowDx;
    }

    public float getShadowDy() {
        return shadowDy;
    }

    public float getShadowRadius() {
        return shadowRadius;
    }

    public Cap getStrokeCap() {
        return strokeCap;
    }

    public Join getStrokeJoin() {
        return strokeJoin;
    }

    public float getStrokeWidth() {
        return strokeWidth;
    }

    public Style getStyle() {
        return style;
    }

    public int getTextAlign() {
        return textAlign;
    }

    /**
     * Boxed and null when unset, so unboxing it to float without a check throws
     * NullPointerException.
     */
    public Float getLineHeight() {
        return lineHeight;
    }

    public float getLetterSpacing() {
        return letterSpacing;
    }

    public Float getLineSpacing() {
        return lineSpacing;
    }

    public Typeface getTypeface() {
        return typeface;
    }

    public int getXfermodeMode() {
        return xfermodeMode;
    }

    public boolean isFilterBitmap() {
        return filterBitmap;
    }

    public boolean isAntiAlias() {
        return antiAlias;
    }

    public boolean isFakeBold() {
        return fakeBold;
    }

    public boolean isDither() {
        return dither;
    }
}
