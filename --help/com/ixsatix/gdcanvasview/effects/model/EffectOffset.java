package com.ixsatix.gdcanvasview.effects.model;

import androidx.annotation.NonNull;

import java.io.Serializable;

/**
 * The offset of an effect (shadow, stroke copy) from the content, in element units.
 */
public class EffectOffset implements Serializable, Cloneable {

    private boolean enable = true;
    private float x;
    private float y;

    public boolean isEnable() {
        return enable;
    }

    public void setEnable(boolean enable) {
        this.enable = enable;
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

    @NonNull
    @Override
    public EffectOffset clone() {
        try {
            return (EffectOffset) super.clone();
        } catch (CloneNotSupportedException e) {
            throw new IllegalStateException(e);
        }
    }

    @NonNull
    @Override
    public String toString() {
        return "EffectOffset{enable=" + enable + ", x=" + x + ", y=" + y + '}';
    }
}
