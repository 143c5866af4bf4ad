package com.ixsatix.painter.editor.model.arrow;

import androidx.annotation.Nullable;

import java.io.Serializable;

/**
 * Trunk bounds of an arrow, plus separate heights at its left and right ends. ArrowElementModel
 * uses its right edge when the head's right edge is not positive.
 */
public class ArrowTrunkInfo implements Serializable, Cloneable {
    private float left;
    private float top;
    private float width;
    private float height;
    private float rightHeight;
    private float leftHeight;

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

    public float getRightHeight() {
        return rightHeight;
    }

    public float getLeftHeight() {
        return leftHeight;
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

    public void setRightHeight(float rightHeight) {
        this.rightHeight = rightHeight;
    }

    public void setLeftHeight(float leftHeight) {
        this.leftHeight = leftHeight;
    }

    public float getRight() {
        return getLeft() + getWidth();
    }

    public float getBottom() {
        return getTop() + getHeight();
    }

    /**
     * A null argument returns false. All six floats, including both end heights, must match
     * exactly under ==, so a NaN field never matches.
     */
    boolean valueEquals(@Nullable ArrowTrunkInfo other) {
        if (other == null) {
            return false;
        }
        return getLeft() == other.getLeft()
                && getTop() == other.getTop()
                && getWidth() == other.getWidth()
                && getHeight() == other.getHeight()
                && getLeftHeight() == other.getLeftHeight()
                && getRightHeight() == other.getRightHeight();
    }

    @Override
    public ArrowTrunkInfo clone() {
        try {
            // Shallow copy of primitive fields. Because Cloneable is implemented, the catch is not
            // reached.
            return (ArrowTrunkInfo) super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
            return null;
        }
    }

}
