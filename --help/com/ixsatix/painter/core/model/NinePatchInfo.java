package com.ixsatix.painter.core.model;

import androidx.annotation.Nullable;

import java.io.Serializable;

public class NinePatchInfo implements Serializable, Cloneable {

    public static final String TYPE_IMAGE_STRETCH = "stretch";
    public static final String TYPE_IMAGE_REPEAT = "repeat";
    public static final String TYPE_IMAGE_ROUND = "round";

    private ImageSlice imageSlice;
    private float naturalWidth;
    private float naturalHeight;
    private float effectScale;
    private int originWidth;
    private int originHeight;
    private String imageRepeat = TYPE_IMAGE_STRETCH;
    private String url;


    public float getEffectScale() {
        // A value of zero or less means unset and gives a scale of 1.
        return effectScale <= 0 ? 1 : effectScale;
    }

    public String getImageRepeat() {
        return imageRepeat;
    }

    public ImageSlice getImageSlice() {
        return imageSlice;
    }

    public float getNaturalHeight() {
        // A natural size of zero or less falls back to the origin size.
        return naturalHeight <= 0 ? originHeight : naturalHeight;
    }

    public float getNaturalWidth() {
        return naturalWidth <= 0 ? originWidth : naturalWidth;
    }

    public String getUrl() {
        return url;
    }

    public void setEffectScale(float effectScale) {
        this.effectScale = effectScale;
    }

    public void setImageRepeat(String imageRepeat) {
        this.imageRepeat = imageRepeat;
    }

    public void setImageSlice(ImageSlice imageSlice) {
        this.imageSlice = imageSlice;
    }

    public void setNaturalHeight(float naturalHeight) {
        this.naturalHeight = naturalHeight;
    }

    public void setNaturalWidth(float naturalWidth) {
        this.naturalWidth = naturalWidth;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * The key uses the raw natural sizes, not the fallbacks. imageSlice and effectScale are not
     * part of it, so infos that differ only there share a key.
     */
    public StringBuilder toCacheKeyString() {
        return new StringBuilder()
                .append("NinePatchInfo")
                .append(": { ")
                .append(" url ").append(url)
                .append(" naturalWidth ").append(naturalWidth)
                .append(" naturalHeight ").append(naturalHeight)
                .append(" imageRepeat ").append(imageRepeat)
                .append(" }");
    }

    /**
     * imageSlice is deep-copied. Other reference fields are shared. Returns null if cloning is
     * unsupported.
     */
    @Override
    @Nullable
    public NinePatchInfo clone() {
        NinePatchInfo ninePatchInfo = null;
        try {
            ninePatchInfo = (NinePatchInfo) super.clone();

            if (imageSlice != null) {
                ninePatchInfo.imageSlice = imageSlice.clone();
            }
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return ninePatchInfo;
    }
}
