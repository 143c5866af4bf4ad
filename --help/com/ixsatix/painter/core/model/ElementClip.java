package com.ixsatix.painter.core.model;

import java.io.Serializable;

/**
 * The crop insets of an image element in older page data: how much of the image lies outside
 * the box on each side.
 */
public class ElementClip implements Serializable {
    private float left;
    private float top;
    private float right;
    private float bottom;

    public float getLeft() {
        return left;
    }

    public float getTop() {
        return top;
    }

    public float getRight() {
        return right;
    }

    public float getBottom() {
        return bottom;
    }
}
