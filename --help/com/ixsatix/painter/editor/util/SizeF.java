package com.ixsatix.painter.editor.util;

import androidx.annotation.NonNull;

import java.io.Serializable;

/**
 * A width and height, as CGRect and LayoutRes keep them.
 */
public class SizeF implements Serializable, Cloneable {
    public float width;
    public float height;

    public SizeF(float width, float height) {
        this.width = width;
        this.height = height;
    }

    @NonNull
    @Override
    public SizeF clone() {
        return new SizeF(width, height);
    }

    @NonNull
    @Override
    public String toString() {
        return "{" + width + ", " + height + "}";
    }
}
