package com.ixsatix.painter.editor.util;

import android.graphics.RectF;

import androidx.annotation.Nullable;

import com.ixsatix.foundations.sdk.core.FloatUtils;
import com.ixsatix.painter.core.model.EffectedResult;

import java.io.Serializable;

/**
 * Rectangle stored as an origin point plus a size. The two-argument constructor keeps the passed
 * objects themselves, so later changes to them show up in this rect.
 */
public class CGRect implements Serializable, Cloneable {

    public PointF origin;
    public SizeF size;

    public CGRect() {
        this.origin = new PointF(0, 0);
        this.size = new SizeF(0, 0);
    }


    public CGRect(PointF origin, SizeF size) {
        this.origin = origin;
        this.size = size;
    }

    /**
     * Uses FloatUtils tolerance on all four values. This differs from isEmpty: origin (5,5) with
     * size (0,0) is empty but not zero.
     */
    public boolean isCGRectZero() {
        return FloatUtils.isEqual(origin.x, 0) && FloatUtils.isEqual(origin.y, 0) && FloatUtils.isEqual(size.width, 0) && FloatUtils.isEqual(size.height, 0);
    }

    /**
     * A negative width or height also counts as empty, as does zero.
     */
    public boolean isEmpty() {
        return size.width <= 0 || size.height <= 0;
    }

    public void setEmpty() {
        // Writes into the existing origin and size objects, so anyone sharing them also sees
        // zeros.
        this.origin.x = this.origin.y = this.size.width = this.size.height = 0f;
    }

    public void setOrigin(PointF origin) {
        this.origin = origin;
    }

    public float getCGRectGetMaxX() {
        return this.origin.x + this.size.width;
    }

    public float getCGRectGetMaxY() {
        return this.origin.y + this.size.height;
    }

    public RectF toRectF() {
        return new RectF(
                origin.x,
                origin.y,
                origin.x + size.width,
                origin.y + size.height
        );
    }

    /**
     * RectF.union skips an empty rect, so a zero-size input does not pull the result toward its
     * origin. For example, (0,0,10,10) with (5,5,20,20) gives origin (0,0) and size (20,20).
     */
    public static CGRect getCGRectUnion(CGRect rectA, CGRect rectB) {
        RectF rectFA = rectA.toRectF();
        RectF rectFB = rectB.toRectF();
        rectFA.union(rectFB);
        return toCGRect(rectFA);
    }

    public static CGRect toCGRect(RectF rectF) {
        CGRect rect = new CGRect();
        rect.origin = new PointF(rectF.left, rectF.top);
        rect.size = new SizeF(rectF.width(), rectF.height());
        return rect;
    }

    public void fillEffectedResult(@Nullable EffectedResult result) {
        if (result == null) {
            return;
        }
        result.setLeft(origin.x);
        result.setTop(origin.y);
        result.setWidth(size.width);
        result.setHeight(size.height);
    }

    @Override
    public String toString() {
        return "[ origin:" + origin.toString() + ", size:" + size.toString() + " ]";
    }

    /**
     * Deep copy: origin and size get their own clones, and a null field stays null.
     */
    @Override
    public CGRect clone() {
        try {
            CGRect object = (CGRect) super.clone();
            if (origin != null) {
                object.origin = origin.clone();
            }
            if (size != null) {
                object.size = size.clone();
            }
            return object;
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return null;
    }
}
