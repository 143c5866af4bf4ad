package com.ixsatix.gdcanvasview.effects.model;

import androidx.annotation.NonNull;

import java.io.Serializable;

/**
 * The skew of a text effect along x and y, as saved with the text.
 */
public class EffectSkew implements Serializable, Cloneable {

    private float x;
    private float y;

    @NonNull
    @Override
    public EffectSkew clone() {
        try {
            return (EffectSkew) super.clone();
        } catch (CloneNotSupportedException e) {
            throw new IllegalStateException(e);
        }
    }

    @NonNull
    @Override
    public String toString() {
        return "EffectSkew{x=" + x + ", y=" + y + '}';
    }
}
