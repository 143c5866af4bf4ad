package com.ixsatix.painter.core.model;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

@Keep
public class MaskMetaInfo implements Cloneable {
    @SerializedName("resourceType")
    private String resourceType;
    @SerializedName("mode")
    private MaskMode mode;

    public MaskMode getMode() {
        return mode;
    }

    public String getResourceType() {
        return resourceType;
    }

    public void setMode(MaskMode mode) {
        this.mode = mode;
    }

    public void setResourceType(String resourceType) {
        this.resourceType = resourceType;
    }

    /**
     * Shallow copy; mode is an enum and resourceType a String, so sharing them is enough. Returns
     * null only if super.clone() throws.
     */
    @Override
    public MaskMetaInfo clone() {
        MaskMetaInfo clone = null;
        try {
            clone = (MaskMetaInfo) super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return clone;
    }
}
