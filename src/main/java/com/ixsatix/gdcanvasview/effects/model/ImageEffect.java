/*
 * Holds the settings for drawing effects around an image: an on/off flag, a size offset, a
 * decorative stroke, a deprecated shadow, an inner shadow, a background fill and a list of
 * excluded scale modes. Callers fill it through setters, ask shouldDraw whether to draw, and take
 * copies through clone. Setters store the caller's object itself rather than a copy, so later
 * edits to that object show up here.
 */
package com.ixsatix.gdcanvasview.effects.model;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.Serializable;
import java.util.List;

public class ImageEffect implements Serializable, Cloneable {

    /**
     * 是否绘制效果
     */
    private boolean enable;


    /**
     * 限制图片大小，白边，描边，角度
     */
    private EffectOffset offset;

    /**
     * 背景装饰描边
     */
    private EffectStroke stroke;

    /**
     * 系统阴影
     */
    @Deprecated
    private EffectShadow shadow;

    /**
     * 图片内阴影
     */
    private EffectShadow insetShadow;

    /**
     * 背景装饰填充样式
     */
    private EffectFilling filling;

    /**
     * 排除的缩放方式
     */
    private List<String> excludeScale;

    /**
     * Returns the stored list itself, so changes made through it show up in this effect and in any
     * clone of it.
     */
    public List<String> getExcludeScale() {
        return excludeScale;
    }

    public EffectFilling getFilling() {
        return filling;
    }

    public EffectShadow getInsetShadow() {
        return insetShadow;
    }

    public EffectOffset getOffset() {
        return offset;
    }

    public EffectShadow getShadow() {
        return shadow;
    }

    public EffectStroke getStroke() {
        return stroke;
    }

    public boolean isEnable() {
        return enable;
    }

    public void setEnable(boolean enable) {
        this.enable = enable;
    }

    public void setExcludeScale(List<String> excludeScale) {
        this.excludeScale = excludeScale;
    }

    public void setFilling(EffectFilling filling) {
        this.filling = filling;
    }

    public void setInsetShadow(EffectShadow insetShadow) {
        this.insetShadow = insetShadow;
    }

    public void setOffset(EffectOffset offset) {
        this.offset = offset;
    }

    public void setShadow(EffectShadow shadow) {
        this.shadow = shadow;
    }

    public void setStroke(EffectStroke stroke) {
        this.stroke = stroke;
    }

    /**
     * Depends only on enable. It returns true even when every sub-effect is null, so drawing code
     * must still null-check each part.
     */
    public boolean shouldDraw() {
        return enable;
    }

    @NonNull
    @Override
    public String toString() {
        return toStringBuilder().append(" }").toString();
    }

    /**
     * Subclasses can extend this builder before toString closes the brace. Null parts print as
     * empty text, and insetShadow and excludeScale are not listed.
     */
    protected StringBuilder toStringBuilder() {
        return new StringBuilder()
                .append("ImageEffect").append(": ").append("{ ")
                .append(" enable ").append(enable)
                .append(" offset ").append(offset == null ? "" : offset.toString())
                .append(" stroke ").append(stroke == null ? "" : stroke.toString())
                .append(" shadow ").append(shadow == null ? "" : shadow.toString())
                .append(" filling ").append(filling == null ? "" : filling.toString());
    }


    /**
     * Deep-copies offset, stroke, shadow, insetShadow and filling, but excludeScale stays shared
     * with the original, so editing it on the copy changes both. Returns null if super.clone
     * throws.
     */
    @Nullable
    @Override
    public ImageEffect clone() {
        ImageEffect imageEffect = null;
        try {
            // super.clone copies every field by reference, so each non-null sub-effect is then
            // replaced by its own clone. Null ones stay null on the copy.
            imageEffect = (ImageEffect) super.clone();
            if (this.offset != null) {
                imageEffect.offset = this.offset.clone();
            }
            if (this.stroke != null) {
                imageEffect.stroke = this.stroke.clone();
            }
            if (this.shadow != null) {
                imageEffect.shadow = this.shadow.clone();
            }
            if (this.insetShadow != null) {
                imageEffect.insetShadow = this.insetShadow.clone();
            }
            if (this.filling != null) {
                imageEffect.filling = this.filling.clone();
            }
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return imageEffect;
    }
}
