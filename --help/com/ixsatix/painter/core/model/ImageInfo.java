package com.ixsatix.painter.core.model;

import androidx.annotation.Nullable;

import java.io.Serializable;

/**
 * Image fill settings. imageOpacity and opacity are separate values, and both default to 1.
 */
public class ImageInfo implements Serializable, Cloneable {

    private String url;  //地址
    private String mask; //地址
    private ElementFilter filter; //图片滤镜
    private int filterType = 0;
    private float imageOpacity = 1;  //透明度
    private float opacity = 1;  //透明度
    private boolean isCropMode; //是否裁剪模式
    private String repeat;
    private int naturalWidth;
    private int naturalHeight;
    private ElementTransform transform;
    private String resourceType;

    public ElementFilter getFilter() {
        return filter;
    }

    public int getFilterType() {
        return filterType;
    }

    public float getImageOpacity() {
        return imageOpacity;
    }

    public String getMask() {
        return mask;
    }

    public int getNaturalHeight() {
        return naturalHeight;
    }

    public int getNaturalWidth() {
        return naturalWidth;
    }

    public float getOpacity() {
        return opacity;
    }

    public String getRepeat() {
        return repeat;
    }

    public String getResourceType() {
        return resourceType;
    }

    public ElementTransform getTransform() {
        return transform;
    }

    public String getUrl() {
        return url;
    }

    public boolean isCropMode() {
        return isCropMode;
    }

    public void setCropMode(boolean cropMode) {
        isCropMode = cropMode;
    }

    public void setFilter(ElementFilter filter) {
        this.filter = filter;
    }

    public void setFilterType(int filterType) {
        this.filterType = filterType;
    }

    public void setImageOpacity(float imageOpacity) {
        this.imageOpacity = imageOpacity;
    }

    public void setMask(String mask) {
        this.mask = mask;
    }

    public void setNaturalHeight(int naturalHeight) {
        this.naturalHeight = naturalHeight;
    }

    public void setNaturalWidth(int naturalWidth) {
        this.naturalWidth = naturalWidth;
    }

    public void setOpacity(float opacity) {
        this.opacity = opacity;
    }

    public void setRepeat(String repeat) {
        this.repeat = repeat;
    }

    public void setResourceType(String resourceType) {
        this.resourceType = resourceType;
    }

    public void setTransform(ElementTransform transform) {
        this.transform = transform;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * Builds a cache key from the fields that affect how the image looks. filter, transform and
     * resourceType are left out, so instances that differ only in those give the same key.
     */
    public StringBuilder toCacheKeyString() {
        return new StringBuilder("ImageInfo")
                .append(": { ")
                .append(" url ").append(url)
                .append(" mask ").append(mask)
                .append(" filterType ").append(filterType)
                .append(" imageOpacity ").append(imageOpacity)
                .append(" opacity ").append(opacity)
                .append(" isCropMode ").append(isCropMode)
                .append(" repeat ").append(repeat)
                .append(" naturalWidth ").append(naturalWidth)
                .append(" naturalHeight ").append(naturalHeight)
                .append("}");
    }

    @Override
    public String toString() {
        return toStringBuilder().append(" }").toString();
    }

    /**
     * A null filter or transform prints as an empty string. Subclasses can append more fields
     * before toString() closes the brace.
     */
    protected StringBuilder toStringBuilder() {
        return new StringBuilder("ImageInfo")
                .append(": { ")
                .append(" url ").append(url)
                .append(" mask ").append(mask)
                .append(" filter ").append(filter != null ? filter.toString() : "")
                .append(" filterType ").append(filterType)
                .append(" imageOpacity ").append(imageOpacity)
                .append(" opacity ").append(opacity)
                .append(" isCropMode ").append(isCropMode)
                .append(" repeat ").append(repeat)
                .append(" transform ").append(transform != null ? transform.toString() : "")
                .append(" naturalWidth ").append(naturalWidth)
                .append(" naturalHeight ").append(naturalHeight);
    }

    /**
     * filter and transform are cloned so the copy owns them. Strings and primitives are copied by
     * the shallow clone. Returns null only if super.clone() throws.
     */
    @Override
    public @Nullable ImageInfo clone() {
        ImageInfo clone = null;
        try {
            clone = (ImageInfo) super.clone();
            if (transform != null) {
                clone.transform = transform.clone();
            }
            if (filter != null) {
                clone.filter = filter.clone();
            }
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return clone;
    }
}
