/*
 * Describes a fill drawn from one of three sources picked by style: a plain colour string, an
 * EffectGradient or an EffectImage. shouldDraw checks that the chosen source is present and
 * usable. clone deep-copies the gradient and the image, so a copy can be edited apart from its
 * source.
 */
package com.ixsatix.gdcanvasview.effects.model;

import android.text.TextUtils;

import java.io.Serializable;

public class EffectFilling implements Serializable, Cloneable {
    private String color;
    private boolean enable;
    private EffectGradient gradient;
    private EffectImage imageContent;
    private String style;
    private Object type;

    public String getColor() {
        return color;
    }

    public EffectGradient getGradient() {
        return gradient;
    }

    public EffectImage getImageContent() {
        return imageContent;
    }

    public String getStyle() {
        return style;
    }

    public Object getType() {
        return type;
    }

    public boolean isEnable() {
        return enable;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public void setEnable(boolean enable) {
        this.enable = enable;
    }

    public void setGradient(EffectGradient gradient) {
        this.gradient = gradient;
    }

    public void setImageContent(EffectImage imageContent) {
        this.imageContent = imageContent;
    }

    public void setStyle(String style) {
        this.style = style;
    }

    public void setType(Object type) {
        this.type = type;
    }

    /**
     * A disabled fill returns false at once. Otherwise only the source named by style is checked:
     * style "gradient" with a single stop gives false, and style "color" with a non-empty colour
     * gives true. Any other style, null included, gives false.
     */
    public boolean shouldDraw() {
        if (!enable) {
            return enable;
        }
        if ("color".equals(style)) {
            return !TextUtils.isEmpty(color);
        }
        if ("gradient".equals(style)) {
            return gradient != null && gradient.shouldDraw();
        }
        if ("image".equals(style)) {
            return imageContent != null && imageContent.shouldDraw();
        }
        return false;
    }

    @Override
    public String toString() {
        return toStringBuilder().append(" }").toString();
    }

    /**
     * Leaves the brace open so toString, or an extending class, can append before closing it; a
     * null image or gradient prints as empty text.
     */
    protected StringBuilder toStringBuilder() {
        return new StringBuilder().append("EffectFilling").append(": { ")
                .append(" enable ").append(enable)
                .append(" style ").append(style)
                .append(" color ").append(color)
                .append(" imageContent ").append(imageContent == null ? "" : imageContent.toString())
                .append(" gradient ").append(gradient != null ? gradient.toString() : "");
    }

    @Override
    public EffectFilling clone() {
        try {
            // Object.clone makes a shallow copy, so the nested image and gradient are replaced
            // with their own clones. The catch only satisfies the checked exception, which
            // Object.clone does not throw for a Cloneable class.
            EffectFilling clone = (EffectFilling) super.clone();
            if (imageContent != null) {
                clone.imageContent = imageContent.clone();
            }
            if (gradient != null) {
                clone.gradient = gradient.clone();
            }
            return clone;
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return null;

    }
}
