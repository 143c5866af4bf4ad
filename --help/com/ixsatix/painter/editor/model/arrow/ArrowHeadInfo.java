package com.ixsatix.painter.editor.model.arrow;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import java.io.Serializable;

/**
 * Head shape of an arrow and its bounds. ArrowElementModel uses these bounds for its design width
 * and height.
 */
public class ArrowHeadInfo implements Serializable, Cloneable {
    private String svg;
    private float left;
    private float top;
    private float width;
    private float height;

    public String getSvg() {
        return svg;
    }

    public float getLeft() {
        return left;
    }

    public float getTop() {
        return top;
    }

    public float getWidth() {
        return width;
    }

    public float getHeight() {
        return height;
    }

    public void setSvg(String svg) {
        this.svg = svg;
    }

    public void setLeft(float left) {
        this.left = left;
    }

    public void setTop(float top) {
        this.top = top;
    }

    public void setWidth(float width) {
        this.width = width;
    }

    public void setHeight(float height) {
        this.height = height;
    }

    public float getRight() {
        return getLeft() + getWidth();
    }

    public float getBottom() {
        return getTop() + getHeight();
    }

    /**
     * A null argument returns false. Floats are compared with ==, so a NaN field never matches,
     * and 0 matches -0. Two null svg values are equal.
     */
    boolean valueEquals(@Nullable ArrowHeadInfo other) {
        if (other == null) {
            return false;
        }
        return TextUtils.equals(getSvg(), other.getSvg())
                && getLeft() == other.getLeft()
                && getTop() == other.getTop()
                && getWidth() == other.getWidth()
                && getHeight() == other.getHeight();
    }

    @Override
    public ArrowHeadInfo clone() {
        try {
            // Shallow copy; the fields are primitives or a String. Because Cloneable is
            // implemented, the catch is not reached.
            return (ArrowHeadInfo) super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
            return null;
        }
    }

}
