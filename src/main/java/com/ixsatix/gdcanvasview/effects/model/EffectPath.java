/*
 * Describes a path decoration given as a path string with its natural width and height, a scale
 * and an on/off flag. shouldDraw decides whether it can be used, and clone copies it.
 */
package com.ixsatix.gdcanvasview.effects.model;

import java.io.Serializable;

public class EffectPath implements Serializable, Cloneable {
    private boolean enable;
    private float naturalHeight;
    private float naturalWidth;
    private String path;
    private float scale;

    public float getNaturalHeight() {
        return naturalHeight;
    }

    public float getNaturalWidth() {
        return naturalWidth;
    }

    public String getPath() {
        return path;
    }

    public float getScale() {
        return scale;
    }

    public boolean isEnable() {
        return enable;
    }

    public void setEnable(boolean enable) {
        this.enable = enable;
    }

    public void setNaturalHeight(float naturalHeight) {
        this.naturalHeight = naturalHeight;
    }

    public void setNaturalWidth(float naturalWidth) {
        this.naturalWidth = naturalWidth;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setScale(float scale) {
        this.scale = scale;
    }

    public boolean shouldDraw() {
        // Needs enable, a non-empty path and a non-zero scale; a negative scale passes, and so
        // does NaN, since NaN != 0.
        return enable && path != null && !path.isEmpty() && scale != 0;
    }

    @Override
    public EffectPath clone() {
        try {
            // Every field is a primitive or a String, so the shallow copy is already independent.
            return (EffectPath) super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return null;
    }
}
