package com.ixsatix.gdcanvasview.effects.model;

import android.text.TextUtils;

/**
 * Plain drop shadow: color, offset, blur and opacity.
 */
public class EffectShadow extends EffectShadowBase {
    private float blur;
    private String color;
    /**
     * Still read, written, printed and cloned, so serialized data keeps the value.
     */
    @Deprecated
    private boolean inset;
    private float offsetX;
    private float offsetY;
    private float opacity;

    public float getBlur() {
        return blur;
    }

    public String getColor() {
        return color;
    }

    public float getOffsetX() {
        return offsetX;
    }

    public float getOffsetY() {
        return offsetY;
    }

    public float getOpacity() {
        return opacity;
    }

    public boolean isInset() {
        return inset;
    }

    public void setBlur(float blur) {
        this.blur = blur;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public void setInset(boolean inset) {
        this.inset = inset;
    }

    public void setOffsetX(float offsetX) {
        this.offsetX = offsetX;
    }

    public void setOffsetY(float offsetY) {
        this.offsetY = offsetY;
    }

    public void setOpacity(float opacity) {
        this.opacity = opacity;
    }

    /**
     * Opacity and blur are not checked, so a shadow with opacity 0 still reports true.
     */
    public boolean shouldDraw() {
        return enable && !TextUtils.isEmpty(color);
    }

    @Override
    public String toString() {
        return toStringBuilder().append(" }").toString();
    }

    @Override
    protected StringBuilder toStringBuilder() {
        return super.toStringBuilder()
                .append(" color ").append(color)
                .append(" offsetX ").append(offsetX)
                .append(" offsetY ").append(offsetY)
                .append(" blur ").append(blur)
                .append(" opacity ").append(opacity)
                .append(" inset ").append(inset);
    }

    @Override
    public EffectShadow clone() {
        // The base clone returns null on failure, and the cast passes that null through.
        return (EffectShadow) super.clone();

    }
}
