package com.ixsatix.painter.editor.util;

import android.graphics.Point;

import java.io.Serializable;

/**
 * Project point type, separate from android.graphics.PointF; set(android.graphics.PointF) copies
 * its values across.
 */
public class PointF implements Serializable, Cloneable {
    public float x;
    public float y;

    public PointF() {
    }

    public PointF(float x, float y) {
        this.x = x;
        this.y = y;
    }

    public PointF(Point src) {
        this.x = src.x;
        this.y = src.y;
    }

    public final void set(float x, float y) {
        this.x = x;
        this.y = y;
    }

    public final void set(android.graphics.PointF p) {
        this.x = p.x;
        this.y = p.y;
    }

    public final void negate() {
        x = -x;
        y = -y;
    }

    public final void offset(float dx, float dy) {
        x += dx;
        y += dy;
    }

    /**
     * Exact float comparison with no tolerance, unlike CGRect.isCGRectZero.
     */
    public final boolean equals(float x, float y) {
        return this.x == x && this.y == y;
    }

    public final float length() {
        return length(x, y);
    }

    @Override
    public String toString() {
        return "PointF(" + x + ", " + y + ")";
    }

    /**
     * Math.hypot avoids overflow in the intermediate squares; (3, 4) gives 5.
     */
    public static float length(float x, float y) {
        return (float) Math.hypot(x, y);
    }

    /**
     * A shallow copy is enough because both fields are primitives.
     */
    @Override
    public PointF clone() {
        try {
            PointF object = (PointF) super.clone();
            // 基本类型可以clone
            return object;
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return null;
    }
}
