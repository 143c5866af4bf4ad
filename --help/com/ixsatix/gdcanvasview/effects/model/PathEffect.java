package com.ixsatix.gdcanvasview.effects.model;

import androidx.annotation.Nullable;
import androidx.annotation.StringDef;

import java.io.Serializable;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Path drawing settings; type is a plain String, so any value can be set at runtime.
 */
public class PathEffect implements Serializable, Cloneable {
    /**
     * 是否启用
     */
    protected boolean enable;

    private EffectOffset offset;
    protected String type;
    private float width;

    public EffectOffset getOffset() {
        return offset;
    }

    public String getType() {
        return type;
    }

    public float getWidth() {
        return width;
    }

    public boolean isEnable() {
        return enable;
    }

    public void setEnable(boolean enable) {
        this.enable = enable;
    }

    public void setOffset(EffectOffset offset) {
        this.offset = offset;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setWidth(float width) {
        this.width = width;
    }


    /**
     * Only offset needs its own copy; type is an immutable String and width a float. Returns null
     * if super.clone throws.
     */
    @Nullable
    @Override
    public PathEffect clone() {
        PathEffect pathEffect = null;
        try {
            pathEffect = (PathEffect) super.clone();
            if (offset != null) {
                pathEffect.offset = offset.clone();
            }
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return pathEffect;
    }

    /**
     * Allowed values for type; lint checks annotated call sites only, and setType does not use
     * this annotation.
     */
    @StringDef({PathEffectType.BASIC, PathEffectType.Brush, PathEffectType.IMAGE})
    @Retention(RetentionPolicy.SOURCE)
    public @interface PathEffectType {
        /**
         * 空心
         */
        String BASIC = "basic";
        /**
         * 笔刷
         */
        String Brush = "brush";

        String IMAGE = "image";
    }
}
