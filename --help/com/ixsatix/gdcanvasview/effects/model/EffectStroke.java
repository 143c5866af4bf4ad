package com.ixsatix.gdcanvasview.effects.model;

import android.text.TextUtils;

import java.io.Serializable;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Outline of a shape. join and type default to "miter" and StrokeType.OUTER when not set.
 */
public class EffectStroke implements Serializable, Cloneable {
    private String color;
    private boolean enable;
    private String join = "miter";
    private float width;
    private String type = "outer";

    public String getColor() {
        return color;
    }

    public String getJoin() {
        return join;
    }

    public String getType() {
        return type;
    }

    public float getWidth() {
        return width;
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

    public void setJoin(String join) {
        this.join = join;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setWidth(float width) {
        this.width = width;
    }

    /**
     * Needs enable, a non-empty color and a width above 0. A width of 0, a negative width or NaN
     * all skip drawing.
     */
    public boolean shouldDraw() {
        return enable && (!TextUtils.isEmpty(color)) && width > 0;
    }

    @Override
    public String toString() {
        return toStringBuilder().append(" }").toString();
    }

    /**
     * Left open for toString to close. Omits join.
     */
    protected StringBuilder toStringBuilder() {
        return new StringBuilder().append("EffectStroke").append(": { ")
                .append(" enable ").append(enable)
                .append(" color ").append(color)
                .append(" width ").append(width)
                .append(" type ").append(type);
    }

    @Override
    public EffectStroke clone() {
        try {
            // Fields are primitives and Strings, so a shallow copy is independent.
            return (EffectStroke) super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return null;
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface StrokeType {
        String CENTER = "center";
        String INNER = "inner";
        String OUTER = "outer";
    }
}
