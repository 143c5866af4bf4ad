/*
 * Describes a layout background that may combine a color, a GradientInfo, an Image and a
 * NinePatchInfo, plus a watermark flag. It implements GradientRenderInfo and NinePatchRenderInfo.
 * Size, inset and scale queries go to the attached BaseElement, and nine-patch queries go to the
 * NinePatchInfo. When either one is absent, these queries return 0, an empty string or null. The
 * element field is transient, so serialization drops it, and a deserialized model reports zero
 * sizes until setElement is called again.
 */
package com.ixsatix.painter.core.model;

import android.graphics.RectF;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ixsatix.gdcanvasview.effects.model.EffectShadowBase;
import com.ixsatix.gdcanvasview.effects.model.ImageEffect;

import com.ixsatix.painter.core.paint.renderer.GradientRenderInfo;

import com.ixsatix.painter.core.paint.renderer.NinePatchRenderInfo;

import java.io.Serializable;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.List;

public class LayoutBackgroundModel implements Serializable, Cloneable, GradientRenderInfo, NinePatchRenderInfo {

    /**
     * Source-retention holder for the resource type strings. IMAGE is the default for
     * Image.resourceType and for LayoutBorderModel.type.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface ResourceType {
        String IMAGE = "image";
        String GIF = "gif";
        String VIDEO = "video";
    }

    /**
     * fill color
     */
    private @Nullable
    String color;
    /**
     * fill gradient info
     */
    private @Nullable
    GradientInfo gradient;
    /**
     * fill image
     */
    private @Nullable
    Image image;

    /**
     * fill 9 patch image。
     */
    private @Nullable
    NinePatchInfo ninePatch;

    /**
     * 用来判断是否启用背景水印
     */
    private boolean watermarkEnable;

    /**
     * Element描述了背景所属的layout元素的设计稿尺寸和真实显示区域尺寸等信息。
     */
    private transient @Nullable BaseElement element;


    public @Nullable
    String getColor() {
        return color;
    }

    /**
     * Without an element this returns null rather than an empty RectF, so callers must handle
     * null.
     */
    @Override
    public RectF getContentInset(boolean displayResolution) {
        return element != null ? element.getContentInset(displayResolution) : null;
    }

    /**
     * This and the other element-backed size getters return 0 when no element is attached. A
     * render pass run before setElement therefore sees a zero-sized area.
     */
    @Override
    public float getDisplayHeight() {
        return element != null ? element.getDisplayHeight() : 0;
    }

    @Override
    public float getDisplayWidth() {
        return element != null ? element.getDisplayWidth() : 0;
    }

    /**
     * Returns 0 without an element, so any size multiplied by this scale also becomes 0.
     */
    @Override
    public float getGlobalScale() {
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

    /**
     * The flag is passed to the element unchanged.
     */
    @Override
    public float getHeightByMode(boolean isGenerate) {
        return element != null ? element.getHeightByMode(isGenerate) : 0;
    }

    public @Nullable
    Image getImage() {
        return image;
    }

    public @Nullable
    NinePatchInfo getNinePatch() {
        return ninePatch;
    }

    /**
     * Fixed at 0 for backgrounds, whether or not a nine-patch is set.
     */
    @Override
    public float getNinePatchRenderBorderWidth() {
        return 0;
    }

    /**
     * This and the following nine-patch getters read from ninePatch. When it is unset they return
     * 0 for numbers, an empty string for the repeat and url, and null for the slice.
     */
    @Override
    public float getNinePatchRenderEffectScale() {
        return ninePatch != null ? ninePatch.getEffectScale() : 0;
    }

    @Override
    public String getNinePatchRenderImageRepeat() {
        return ninePatch != null ? ninePatch.getImageRepeat() : "";
    }

    @Override
    public ImageSlice getNinePatchRenderImageSlice() {
        return ninePatch != null ? ninePatch.getImageSlice() : null;
    }

    @Override
    public float getNinePatchRenderNaturalHeight() {
        return ninePatch != null ? ninePatch.getNaturalHeight() : 0;
    }

    /**
     * Does nothing when ninePatch is null, so a measured width is dropped rather than creating a
     * nine-patch. The int is stored but read back as a float.
     */
    @Override
    public void setNinePatchRenderNaturalWidth(int width) {
        if (ninePatch != null) {
            ninePatch.setNaturalWidth(width);
        }
    }

    @Override
    public void setNinePatchRenderNaturalHeight(int height) {
        if (ninePatch != null) {
            ninePatch.setNaturalHeight(height);
        }
    }

    @Override
    public float getNinePatchRenderNaturalWidth() {
        return ninePatch != null ? ninePatch.getNaturalWidth() : 0;
    }

    @Override
    public String getNinePatchRenderUrl() {
        return ninePatch != null ? ninePatch.getUrl() : "";
    }

    @Override
    public float getWidth() {
        return element != null ? element.getWidth() : 0;
    }

    @Override
    public float getWidthByMode(boolean isGenerate) {
        return element != null ? element.getWidthByMode(isGenerate) : 0;
    }

    public boolean isWatermarkEnable() {
        return watermarkEnable;
    }

    public void setColor(@Nullable String color) {
        this.color = color;
    }

    /**
     * Not annotated, but null is accepted here and makes every element-backed getter fall back to
     * 0 or null.
     */
    public void setElement(BaseElement element) {
        this.element = element;
    }

    public void setGradient(@Nullable GradientInfo gradient) {
        this.gradient = gradient;
    }

    public void setImage(@Nullable Image image) {
        this.image = image;
    }

    public void setNinePatch(@Nullable NinePatchInfo ninePatch) {
        this.ninePatch = ninePatch;
    }

    public void setWatermarkEnable(boolean watermarkEnable) {
        this.watermarkEnable = watermarkEnable;
    }

    /**
     * Gradient, image, nine-patch and element are each cloned only when non-null, so edits to the
     * copy do not reach the original. The element is copied even though it is transient, while
     * color stays a shared String. Returns null if CloneNotSupportedException is thrown.
     */
    @Override
    public @Nullable
    LayoutBackgroundModel clone() {
        LayoutBackgroundModel clone = null;
        try {
            clone = (LayoutBackgroundModel) super.clone();
            if (gradient != null) {
                clone.gradient = gradient.clone();
            }
            if (image != null) {
                clone.image = image.clone();
            }
            if (ninePatch != null) {
                clone.ninePatch = ninePatch.clone();
            }
            if (element != null) {
                clone.element = element.clone();
            }
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return clone;
    }


    /**
     * Image layer of a background. It holds the source and mask, filters, opacity, the displayed
     * box, two transforms, the natural size, the resource type, referenced element ids, an effect
     * scale, shadows, image effects and a stored EffectedResult.
     */
    public static class Image implements Serializable, Cloneable {

        @Nullable
        private String url;
        @Nullable
        private String mask;
        /**
         * Public, unlike the other fields, so it can be reassigned directly without going through
         * setFilter.
         */
        @Nullable
        public ElementFilter filter;
        @Nullable
        private ElementNewFilter filterInfo;
        private float opacity = 1;  //透明度
        /**
         * 当前元素显示的实际高度
         */
        private float height;
        /**
         * 当前元素显示的实际宽度
         */
        private float width;
        /**
         * 当前元素在画板中的实际显示位置（非中心点位置，非未旋转之前的位置）
         */
        private float left;
        /**
         * 当前元素在画板中的实际显示位置（非中心点位置，非未旋转之前的位置）
         */
        private float top;

        @Nullable
        private String type;

        @Nullable
        private ElementTransform transform;
        @Nullable
        private String repeat;

        private float naturalWidth;
        private float naturalHeight;

        /**
         * Marked NonNull and starts as the IMAGE string. The ResourceType constants name the known
         * values.
         */
        @NonNull
        private String resourceType = ResourceType.IMAGE;

        @Nullable
        private ElementTransform imageTransform;

        @Nullable
        private List<String> elementRefIds;
        private float effectScale = 1.0f;

        @Nullable
        private List<EffectShadowBase> shadows;
        @Nullable
        private List<ImageEffect> imageEffects;
        @Nullable
        private EffectedResult effectedResult;

        public float getEffectScale() {
            return effectScale;
        }

        public @Nullable
        EffectedResult getEffectedResult() {
            return effectedResult;
        }

        /**
         * Returns the stored list itself, so any change made through it affects this Image.
         */
        public @Nullable
        List<String> getElementRefIds() {
            return elementRefIds;
        }

        public @Nullable
        ElementFilter getFilter() {
            return filter;
        }

        public @Nullable
        ElementNewFilter getFilterInfo() {
            return filterInfo;
        }

        public float getHeight() {
            return height;
        }

        public @Nullable
        List<ImageEffect> getImageEffects() {
            return imageEffects;
        }

        /**
         * Creates an empty ElementTransform on first access and keeps it, so the result is never
         * null and later calls return the same instance. Once this getter has run, clone finds a
         * non-null field and copies it.
         */
        public @NonNull
        ElementTransform getImageTransform() {
            if (imageTransform == null) {
                imageTransform = new ElementTransform();
            }
            return imageTransform;
        }

        public float getLeft() {
            return left;
        }

        public @Nullable
        String getMask() {
            return mask;
        }

        public float getNaturalHeight() {
            return naturalHeight;
        }

        public float getNaturalWidth() {
            return naturalWidth;
        }

        public float getOpacity() {
            return opacity;
        }

        public String getRepeat() {
            return repeat;
        }

        public @NonNull
        String getResourceType() {
            return resourceType;
        }

        public @Nullable
        List<EffectShadowBase> getShadows() {
            return shadows;
        }

        public float getTop() {
            return top;
        }

        /**
         * Uses the same lazy creation as getImageTransform: the first call stores a new empty
         * transform, which is then mutable in place and copied by clone.
         */
        public @NonNull
        ElementTransform getTransform() {
            if (transform == null) {
                transform = new ElementTransform();
            }
            return transform;
        }

        public String getType() {
            return type;
        }

        public @Nullable
        String getUrl() {
            return url;
        }

        public float getWidth() {
            return width;
        }

        public void setEffectScale(float effectScale) {
            this.effectScale = effectScale;
        }

        public void setEffectedResult(@Nullable EffectedResult effectedResult) {
            this.effectedResult = effectedResult;
        }

        public void setElementRefIds(@Nullable List<String> elementRefIds) {
            this.elementRefIds = elementRefIds;
        }

        public void setFilter(@Nullable ElementFilter filter) {
            this.filter = filter;
        }

        public void setFilterInfo(@Nullable ElementNewFilter filterInfo) {
            this.filterInfo = filterInfo;
        }

        public void setHeight(float height) {
            this.height = height;
        }

        public void setImageEffects(@Nullable List<ImageEffect> imageEffects) {
            this.imageEffects = imageEffects;
        }

        public void setImageTransform(@Nullable ElementTransform imageTransform) {
            this.imageTransform = imageTransform;
        }

        public void setLeft(float left) {
            this.left = left;
        }

        public void setMask(@Nullable String mask) {
            this.mask = mask;
        }

        public void setNaturalHeight(float naturalHeight) {
            this.naturalHeight = naturalHeight;
        }

        public void setNaturalWidth(float naturalWidth) {
            this.naturalWidth = naturalWidth;
        }

        public void setOpacity(float opacity) {
            this.opacity = opacity;
        }

        public void setRepeat(String repeat) {
            this.repeat = repeat;
        }

        public void setResourceType(@NonNull String resourceType) {
            this.resourceType = resourceType;
        }

        public void setShadows(List<EffectShadowBase> shadows) {
            this.shadows = shadows;
        }

        public void setTop(float top) {
            this.top = top;
        }

        public void setTransform(@Nullable ElementTransform transform) {
            this.transform = transform;
        }

        public void setType(String type) {
            this.type = type;
        }

        public void setUrl(@Nullable String url) {
            this.url = url;
        }

        public void setWidth(float width) {
            this.width = width;
        }

        /**
         * elementRefIds is copied into a new list, with the strings shared. transform,
         * imageTransform, filterInfo, every ImageEffect and effectedResult are cloned. filter,
         * shadows and the String fields stay shared, so editing a shared filter or shadow list
         * affects both copies. Being protected, it is reachable from this package and from
         * LayoutBackgroundModel.clone.
         */
        @Override
        protected @Nullable
        Image clone() {
            Image clone = null;
            try {
                clone = (Image) super.clone();
                if (elementRefIds != null) {
                    clone.elementRefIds = new ArrayList<>();
                    clone.elementRefIds.addAll(elementRefIds);
                }
                if (transform != null) {
                    clone.transform = transform.clone();
                }
                if (imageTransform != null) {
                    clone.imageTransform = imageTransform.clone();
                }
                if (this.filterInfo != null) {
                    clone.filterInfo = this.filterInfo.clone();
                }
                if (imageEffects != null) {
                    clone.imageEffects = new ArrayList<>();
                    for (ImageEffect imageEffect : imageEffects) {
                        clone.imageEffects.add(imageEffect.clone());
                    }
                }
                if (this.effectedResult != null) {
                    clone.effectedResult = this.effectedResult.clone();
                }
            } catch (CloneNotSupportedException e) {
                e.printStackTrace();
            }
            return clone;
        }
    }

}
