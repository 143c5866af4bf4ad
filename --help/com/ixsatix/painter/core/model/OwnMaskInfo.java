package com.ixsatix.painter.core.model;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

@Keep
public class OwnMaskInfo implements Serializable, Cloneable {

    @SerializedName("mode")
    private MaskMode mode;
    @SerializedName("naturalDuration")
    private long naturalDuration;
    @SerializedName("naturalHeight")
    private long naturalHeight;
    @SerializedName("naturalWidth")
    private long naturalWidth;
    @SerializedName("resourceType")
    private MaskResourceType resourceType;
    @SerializedName("url")
    private String url;

    public MaskMode getMode() {
        return mode;
    }

    public long getNaturalDuration() {
        return naturalDuration;
    }

    public long getNaturalHeight() {
        return naturalHeight;
    }

    public long getNaturalWidth() {
        return naturalWidth;
    }

    public MaskResourceType getResourceType() {
        return resourceType;
    }

    public String getUrl() {
        return url;
    }

    public void setMode(MaskMode mode) {
        this.mode = mode;
    }

    public void setNaturalDuration(long naturalDuration) {
        this.naturalDuration = naturalDuration;
    }

    public void setNaturalHeight(long naturalHeight) {
        this.naturalHeight = naturalHeight;
    }

    public void setNaturalWidth(long naturalWidth) {
        this.naturalWidth = naturalWidth;
    }

    public void setResourceType(MaskResourceType resourceType) {
        this.resourceType = resourceType;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * A shallow copy. mode and resourceType are shared with the copy, not duplicated. Returns null
     * if cloning is unsupported.
     */
    @Override
    public OwnMaskInfo clone() {
        OwnMaskInfo ownMaskInfo = null;
        try {
            ownMaskInfo = (OwnMaskInfo) super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return ownMaskInfo;
    }
}
