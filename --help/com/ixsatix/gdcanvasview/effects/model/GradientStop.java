package com.ixsatix.gdcanvasview.effects.model;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.Serializable;

/**
 * One colour stop of a gradient; stops are matched by value through valueEquals, not equals.
 */
public class GradientStop implements Serializable, Cloneable {
    /**
     * 色值, 如："#00000040"
     */
    private String color;

    /**
     * 色值在相同渐变范围内的偏移量, 0-1
     */
    private float offset;

    public GradientStop() {
        super();
    }

    public GradientStop(String color, float offset) {
        this.color = color;
        this.offset = offset;
    }

    public String getColor() {
        return color;
    }

    public float getOffset() {
        return offset;
    }

    @NonNull
    @Override
    public String toString() {
        // The closing brace is added here, not in toStringBuilder, so subclasses can append fields
        // first.
        return toStringBuilder().append(" }").toString();
    }

    protected StringBuilder toStringBuilder() {
        return new StringBuilder()
                .append("GradientStop").append(": ").append("{ ")
                .append(" color ").append(color)
                .append(" offset ").append(offset);
    }

    public void setColor(String color) {
        this.color = color;
    }

    public void setOffset(float offset) {
        this.offset = offset;
    }

    @Nullable
    @Override
    public GradientStop clone() {
        // A shallow copy is enough because both fields are a String and a float; returns null if
        // super.clone fails.
        GradientStop gradientStop = null;
        try {
            gradientStop = (GradientStop) super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return gradientStop;
    }

    /**
     * 判断两个 GradientStop 中有效字段的值是否相等
     */
    public boolean valueEquals(@Nullable GradientStop that) {
        if (that == null) {
            return false;
        } else {
            // Offsets use exact float equality, so 0.5 and 0.50000006 differ; two null colours
            // count as equal.
            return TextUtils.equals(this.getColor(), that.getColor()) && this.getOffset() == that.getOffset();
        }
    }
}
