package com.ixsatix.gdcanvasview.effects.model;

import java.io.Serializable;
import java.util.List;

/**
 * Shared fields for the shadow types built from a base shape. Unlike EffectShadow, these classes
 * have no shouldDraw check.
 */
public class EffectShadowAdvanced extends EffectShadowBase {

    /**
     * Not copied by clone(): subclass copies share this object and its lists.
     */
    private EffectShadowBlur advancedBlur;
    private String blurType;
    private String mask;
    private float offsetX;
    private float offsetY;
    private float opacity;

    public EffectShadowBlur getAdvancedBlur() {
        return advancedBlur;
    }

    public String getBlurType() {
        return blurType;
    }

    public String getMask() {
        return mask;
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

    public void setAdvancedBlur(EffectShadowBlur advancedBlur) {
        this.advancedBlur = advancedBlur;
    }

    public void setBlurType(String blurType) {
        this.blurType = blurType;
    }

    public void setMask(String mask) {
        this.mask = mask;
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

    @Override
    public String toString() {
        return toStringBuilder().append(" }").toString();
    }

    @Override
    protected StringBuilder toStringBuilder() {
        // Each subclass appends its own fields after these, then toString closes the brace.
        return super.toStringBuilder()
                .append(" blurType ").append(blurType)
                .append(" advancedBlur ").append(advancedBlur == null ? "" : advancedBlur.toString())
                .append(" mask ").append(mask)
                .append(" offsetX ").append(offsetX)
                .append(" offsetY ").append(offsetY)
                .append(" opacity ").append(opacity);
    }

    /**
     * Blur and opacity keyframes, stored as public fields. Cloneable is declared but clone() is
     * not overridden.
     */
    public static class EffectShadowBlur implements Serializable, Cloneable {
        public List<EffectShadowKeyPoint> blurs;
        public List<EffectShadowKeyPoint> opacities;

        @Override
        public String toString() {
            return toStringBuilder().append(" }").toString();
        }

        protected StringBuilder toStringBuilder() {
            return new StringBuilder().append("EffectShadowBlur").append(": { ")
                    .append(" blurs ").append(blurs == null ? "" : blurs)
                    .append(" opacities ").append(opacities == null ? "" : opacities)
                    ;
        }

    }

    /**
     * One keyframe: value applies at offset.
     */
    public static class EffectShadowKeyPoint implements Serializable, Cloneable {
        public float offset;
        public float value;

        @Override
        public String toString() {
            return toStringBuilder().append(" }").toString();
        }

        protected StringBuilder toStringBuilder() {
            return new StringBuilder().append("EffectShadowKeyPoint").append(": { ")
                    .append(" offset ").append(offset)
                    .append(" value ").append(value);
        }
    }
}
