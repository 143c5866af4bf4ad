package com.ixsatix.gdcanvasview.effects.model;

/**
 * Parallel shadow, scaled on each axis.
 */
public class EffectShadowParallel extends EffectShadowAdvanced {
    private String color;
    private float scaleX;
    private float scaleY;

    public String getColor() {
        return color;
    }

    public float getScaleX() {
        return scaleX;
    }

    public float getScaleY() {
        return scaleY;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public void setScaleX(float scaleX) {
        this.scaleX = scaleX;
    }

    public void setScaleY(float scaleY) {
        this.scaleY = scaleY;
    }

    @Override
    public String toString() {
        return toStringBuilder().append(" }").toString();
    }

    @Override
    protected StringBuilder toStringBuilder() {
        return super.toStringBuilder()
                .append(" color ").append(color)
                .append(" scaleX ").append(scaleX)
                .append(" scaleY ").append(scaleY);
    }

    @Override
    public EffectShadowParallel clone() {
        // Shallow copy; the inherited advancedBlur stays shared with the original.
        return (EffectShadowParallel) super.clone();
    }
}
