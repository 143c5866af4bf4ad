package com.ixsatix.painter.core.model;

import android.graphics.RectF;

import androidx.annotation.Nullable;

import java.io.Serializable;

/**
 * 九宫切定义
 */
public class ImageSlice implements Serializable, Cloneable {

    private float top;
    private float left;
    private float right;
    private float bottom;

    public float getBottom() {
        return bottom;
    }

    public float getLeft() {
        return left;
    }

    public float getRight() {
        return right;
    }

    public float getTop() {
        return top;
    }

    public void setBottom(float bottom) {
        this.bottom = bottom;
    }

    public void setLeft(float left) {
        this.left = left;
    }

    public void setRight(float right) {
        this.right = right;
    }

    public void setTop(float top) {
        this.top = top;
    }

    /**
     * Total horizontal inset. For example, left 10 and right 30 give 40.
     */
    public float getHorizontalSum() {
        return left + right;
    }

    /**
     * With left 10 and right 30 this is about 0.333. Because this is float division, a zero right
     * gives Infinity, or NaN when left is also 0.
     */
    public float getHorizontalRatio() {
        return left / right;
    }

    public float getVerticalSum() {
        return top + bottom;
    }

    /**
     * Same as the horizontal ratio: a zero bottom gives Infinity, or NaN when top is also 0.
     */
    public float getVerticalRatio() {
        return top / bottom;
    }

    /**
     * Largest of the four insets. For example, 5, 12, 3 and 8 give 12.
     */
    public float getMaxValue() {
        float maxX = left >= right ? left : right;
        float maxY = top >= bottom ? top : bottom;
        return maxX >= maxY ? maxX : maxY;
    }

    /**
     * The order is top, left, bottom, right. Each value is cut toward zero, so 2.9 becomes 2.
     */
    public int[] toArray() {
        return new int[] {(int) top, (int) left, (int) bottom, (int) right};
    }

    /**
     * Holds the four insets in a RectF's fields; these are not screen coordinates.
     */
    public RectF getRectF() {
        return new RectF(left, top, right, bottom);
    }

    /**
     * Exact float comparison on all four edges.
     */
    public boolean equalsValue(@Nullable ImageSlice target) {
        if (target == null) return false;
        return getLeft() == target.getLeft()
                && getTop() == target.getTop()
                && getRight() == target.getRight()
                && getBottom() == target.getBottom();
    }

    @Override
    public @Nullable ImageSlice clone() {
        try {
            return (ImageSlice) super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
            return null;
        }
    }
}
