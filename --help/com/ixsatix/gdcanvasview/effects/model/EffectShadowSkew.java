package com.ixsatix.gdcanvasview.effects.model;

/**
 * Skew shadow: color, axis scales, angle and overlap.
 */
public class EffectShadowSkew extends EffectShadowAdvanced {
    private float angle;
    private String color;
    private float overlap;
    private float scaleX;
    private float scaleY;

    public float getAngle() {
        return angle;
    }

    public String getColor() {
        return color;
    }

    public float getOverlap() {
        return overlap;
    }

    public float getScaleX() {
        return scaleX;
    }

    public float getScaleY() {
        return scaleY;
    }

    public void setAngle(float angle) {
        this.angle = angle;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public void setOverlap(float overlap) {
        this.overlap = overlap;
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
                .append(" scaleY ").append(scaleY)
                .append(" angle ").append(angle)
                .append(" overlap ").append(overlap);
    }

    @Override
    public EffectShadowSkew clone() {
        // Shallow copy; the own fields are immutable values, while the inherited advancedBlur
        // stays shared with the original.
        return (EffectShadowSkew) super.clone();
    }
}
