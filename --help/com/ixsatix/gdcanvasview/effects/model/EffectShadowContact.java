package com.ixsatix.gdcanvasview.effects.model;

/**
 * Contact shadow, with its own color field apart from EffectShadow.
 */
public class EffectShadowContact extends EffectShadowAdvanced {
    private float angle;
    private String color;
    private float fieldAngle;

    public float getAngle() {
        return angle;
    }

    public String getColor() {
        return color;
    }

    public float getFieldAngle() {
        return fieldAngle;
    }

    public void setAngle(float angle) {
        this.angle = angle;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public void setFieldAngle(float fieldAngle) {
        this.fieldAngle = fieldAngle;
    }

    @Override
    public String toString() {
        return toStringBuilder().append(" }").toString();
    }

    @Override
    protected StringBuilder toStringBuilder() {
        return super.toStringBuilder()
                .append(" color ").append(color)
                .append(" angle ").append(angle)
                .append(" fieldAngle ").append(fieldAngle);
    }

    @Override
    public EffectShadowContact clone() {
        // Its own fields are primitives and a String; the inherited advancedBlur stays shared.
        return (EffectShadowContact) super.clone();
    }
}
