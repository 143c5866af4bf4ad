package com.ixsatix.painter.core.model;

import androidx.annotation.NonNull;

import java.io.Serializable;

/**
 * The box (in element units) that an element's effects cover after rendering.
 */
public class EffectedResult implements Serializable, Cloneable {

    private float left;
    private float top;
    private float width;
    private float height;

    public float getLeft() {
        return left;
    }

    public void setLeft(float left) {
        this.left = left;
    }

    public float getTop() {
        return top;
    }

    public void setTop(float top) {
        this.top = top;
    }

    public float getWidth() {
        return width;
    }

    public void setWidth(float width) {
        this.width = width;
    }

    public float getHeight() {
        return height;
    }

    public void setHeight(float height) {
        this.height = height;
    }

    @NonNull
    @Override
    public EffectedResult clone() {
        try {
            return (EffectedResult) super.clone();
        } catch (CloneNotSupportedException e) {
            throw new IllegalStateException(e);
        }
    }
}
