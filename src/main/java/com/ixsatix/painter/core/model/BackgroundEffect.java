/*
 * Models an element's background: an enable flag, a type from BackgroundType, an int opacity
 * defaulting to 1, and optional gradient, image, nine-patch and filter settings. It implements
 * GradientRenderInfo, ImageRenderInfo and NinePatchRenderInfo by forwarding size, scale and inset
 * queries to the attached element and image or nine-patch queries to those objects, answering
 * null, 0, "" or false when the target is missing. The element is transient, so it is not
 * serialized and setElement() has to be called again after deserialization before sizes are
 * non-zero. clone() deep-copies gradient, image and nine-patch but shares element and filter.
 */
package com.ixsatix.painter.core.model;

import android.graphics.RectF;

import androidx.annotation.Nullable;

import com.ixsatix.painter.core.model.clip.FilterBackground;

import com.ixsatix.painter.core.paint.renderer.GradientRenderInfo;
import com.ixsatix.painter.core.paint.renderer.ImageRenderInfo;
import com.ixsatix.painter.core.paint.renderer.NinePatchRenderInfo;

import java.io.Serializable;

public class BackgroundEffect implements Serializable, Cloneable, GradientRenderInfo, ImageRenderInfo, NinePatchRenderInfo {

    /** 是否启用背景效果 */
    private boolean enable = true;
    /** 背景效果 的类型 */
    private @Nullable
    @BackgroundType String type;
    /**
     * 透明度
     */
    private int opacity = 1;
    /** 背景效果-图片 */
    private @Nullable
    ImageInfo image;
    /** 九宫图 */
    private @Nullable
    NinePatchInfo ninePatch;
    /**
     * Shared by reference between a clone and its original, and left out of both
     * toCacheKeyString() and toString().
     */
    private @Nullable
    FilterBackground filter;
    /**
     * Enters the cache key through its toString(), while image and ninePatch use their own
     * cache-key forms.
     */
    private @Nullable
    GradientInfo gradient;

    /**
     * 对应元素的容器宽高
     */
    private transient @Nullable
    BaseElement element;

    /**
     * Returns null without an element, whereas the numeric element getters below fall back to 0.
     */
    @Override
    public RectF getContentInset(boolean scaledDensity) {
        return element != null ? element.getContentInset(scaledDensity) : null;
    }

    @Override
    public float getDisplayHeight() {
        return element != null ? element.getDisplayHeight() : 0;
    }

    @Override
    public float getDisplayWidth() {
        return element != null ? element.getDisplayWidth() : 0;
    }

    public @Nullable
    FilterBackground getFilter() {
        return filter;
    }

    @Override
    public float getGlobalScale() {
        // Falls back to 0, not 1, when no element is attached, so any size scaled by it also
        // becomes 0.
        return element != null ? element.getGlobalScale() : 0;
    }

    @Override
    public @Nullable
    GradientInfo getGradient() {
        return gradient;
    }

    @Override
    public float getHeight() {
        return element != null ? element.getHeight() : 0;
    }

    @Override
    public float getHeightByMode(boolean isGenerate) {
        return element != null ? element.getHeightByMode(isGenerate) : 0;
    }

    public @Nullable
    ImageInfo getImage() {
        return image;
    }

    @Nullable
    @Override
    public ElementFilter getImageRenderFilter() {
        return this.image != null ? this.image.getFilter() : null;
    }

    @Override
    public int getImageRenderFilterType() {
        // Like the other image getters, answers a neutral value (0 here) when no image is set, so
        // renderers need no null check.
        return this.image != null ? this.image.getFilterType() : 0;
    }

    @Override
    public float getImageRenderImageOpacity() {
        return this.image != null ? this.image.getImageOpacity() : 0;
    }

    @Nullable
    @Override
    public String getImageRenderMask() {
        return this.image != null ? this.image.getMask() : null;
    }

    @Override
    public int getImageRenderNaturalHeight() {
        return this.image != null ? this.image.getNaturalHeight() : 0;
    }

    @Override
    public int getImageRenderNaturalWidth() {
        return this.image != null ? this.image.getNaturalWidth() : 0;
    }

    @Override
    public float getImageRenderOpacity() {
        return this.image != null ? this.image.getOpacity() : 0;
    }

    /**
     * Empty string rather than null when no image is set, the same as getImageRenderUrl().
     */
    public String getImageRenderRepeat() {
        return this.image != null ? this.image.getRepeat() : "";
    }

    @Nullable
    @Override
    public ElementTransform getImageRenderTransform() {
        return this.image != null ? this.image.getTransform() : null;
    }

    @Override
    public String getImageRenderUrl() {
        return this.image != null ? this.image.getUrl() : "";
    }

    public @Nullable
    NinePatchInfo getNinePatch() {
        return ninePatch;
    }

    /**
     * Always 0, whatever the nine-patch settings are.
     */
    @Override
    public float getNinePatchRenderBorderWidth() {
        return 0;
    }

    @Override
    public float getNinePatchRenderEffectScale() {
        // Falls back to 0 without a nine-patch, like its natural width and height.
        return this.ninePatch != null ? this.ninePatch.getEffectScale() : 0;
    }

    @Override
    public String getNinePatchRenderImageRepeat() {
        return this.ninePatch != null ? this.ninePatch.getImageRepeat() : "";
    }

    @Nullable
    @Override
    public ImageSlice getNinePatchRenderImageSlice() {
        return this.ninePatch != null ? this.ninePatch.getImageSlice() : null;
    }

    @Override
    public float getNinePatchRenderNaturalHeight() {
        return this.ninePatch != null ? this.ninePatch.getNaturalHeight() : 0;
    }

    @Override
    public float getNinePatchRenderNaturalWidth() {
        return this.ninePatch != null ? this.ninePatch.getNaturalWidth() : 0;
    }

    @Override
    public String getNinePatchRenderUrl() {
        return this.ninePatch != null ? this.ninePatch.getUrl() : "";
    }

    public int getOpacity() {
        return opacity;
    }

    public @Nullable
    @BackgroundType String getType() {
        return type;
    }

    @Override
    public float getWidth() {
        return this.element != null ? this.element.getWidth() : 0;
    }

    @Override
    public float getWidthByMode(boolean isGenerate) {
        return this.element != null ? this.element.getWidthByMode(isGenerate) : 0;
    }

    public boolean isEnable() {
        return enable;
    }

    @Override
    public boolean isImageRenderCropMode() {
        return this.image != null && this.image.isCropMode();
    }

    public void setElement(@Nullable BaseElement element) {
        this.element = element;
    }

    public void setEnable(boolean enable) {
        this.enable = enable;
    }

    public void setFilter(@Nullable FilterBackground filter) {
        this.filter = filter;
    }

    public void setGradient(@Nullable GradientInfo gradient) {
        this.gradient = gradient;
    }

    public void setImage(@Nullable ImageInfo image) {
        this.image = image;
    }

    /**
     * Writes into this object's ImageInfo and is dropped silently when there is none; after
     * clone() each copy holds its own ImageInfo, so a size set on one is not seen by the other.
     */
    @Override
    public void setImageRenderNaturalHeight(int naturalHeight) {
        if (this.image != null) {
            this.image.setNaturalHeight(naturalHeight);
        }
    }

    @Override
    public void setImageRenderNaturalWidth(int naturalWidth) {
        if (this.image != null) {
            this.image.setNaturalWidth(naturalWidth);
        }
    }

    public void setNinePatch(@Nullable NinePatchInfo ninePatch) {
        this.ninePatch = ninePatch;
    }

    @Override
    public void setNinePatchRenderNaturalHeight(int naturalHeight) {
        // Same pattern as the image setters: ignored when ninePatch is null.
        if (this.ninePatch != null) {
            this.ninePatch.setNaturalHeight(naturalHeight);
        }
    }

    @Override
    public void setNinePatchRenderNaturalWidth(int naturalWidth) {
        if (this.ninePatch != null) {
            this.ninePatch.setNaturalWidth(naturalWidth);
        }
    }

    public void setOpacity(int opacity) {
        this.opacity = opacity;
    }

    public void setType(@Nullable @BackgroundType String type) {
        this.type = type;
    }

    /**
     * The key covers enable, type, opacity, gradient, image and ninePatch. A field that should make two
     * backgrounds cache apart has to be appended here. Returns the builder so callers can extend
     * the key.
     */
    public StringBuilder toCacheKeyString() {
        // Two backgrounds that differ only in filter or element produce the same key; for example
        // both start with "BackgroundEffect: {  enable true type image opacity 1".
        StringBuilder builder = new StringBuilder();
        builder.append("BackgroundEffect").append(": { ");
        builder.append(" enable ").append(enable);
        // A null type appends the text "null", so an unset type still forms a distinct part of the
        // key.
        builder.append(" type ").append(type);
        builder.append(" opacity ").append(opacity);
        builder.append(" gradient ").append(gradient != null ? gradient.toString() : "");
        builder.append(" image ").append(image != null ? image.toCacheKeyString() : "");
        builder.append(" ninePatch ").append(ninePatch != null ? ninePatch.toCacheKeyString() : "");
        builder.append(" }");
        return builder;
    }

    @Override
    public String toString() {
        // Closes the brace that toStringBuilder() leaves open, so a subclass can override
        // toStringBuilder() to add fields before it.
        StringBuilder builder = toStringBuilder();
        return builder.append(" }").toString();
    }

    protected StringBuilder toStringBuilder() {
        StringBuilder builder = new StringBuilder();
        builder.append("BackgroundEffect").append(": { ");
        builder.append(" enable ").append(enable);
        builder.append(" type ").append(type);
        builder.append(" opacity ").append(opacity);
        builder.append(" gradient ").append(gradient != null ? gradient.toString() : "");
        builder.append(" image ").append(image != null ? image.toString() : "");
        builder.append(" ninePatch ").append(ninePatch != null ? ninePatch.toString() : "");
        return builder;
    }

    @Override
    public @Nullable BackgroundEffect clone() {
        // Stays null and is returned as null if super.clone() throws CloneNotSupportedException,
        // matching the @Nullable return.
        BackgroundEffect clone = null;
        try {
            // super.clone() copies fields shallowly; the three blocks below replace gradient,
            // image and ninePatch with their own clones, while element and filter remain shared.
            clone = (BackgroundEffect) super.clone();
            if (gradient != null) {
                clone.gradient = gradient.clone();
            }
            if (image != null) {
                clone.image = image.clone();
            }
            if (ninePatch != null) {
                clone.ninePatch = ninePatch.clone();
            }
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return clone;
    }
}
