package com.ixsatix.painter.core.model;

import java.io.Serializable;

/**
 * The point of an element's box that its transform turns about, as fractions of the box: (0.5,
 * 0.5) is the centre.
 */
public class Anchor implements Serializable, Cloneable {

    private float x = 0.5f;
    private float y = 0.5f;

    public Anchor() {
    }

    public Anchor(float x, float y) {
        this.x = x;
        this.y = y;
    }

    public float getX() {
        return x;
    }

    public void setX(float x) {
        this.x = x;
    }

    public float getY() {
        return y;
    }

    public void setY(float y) {
        this.y = y;
    }
}
