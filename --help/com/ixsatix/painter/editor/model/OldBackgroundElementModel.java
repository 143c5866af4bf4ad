package com.ixsatix.painter.editor.model;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ixsatix.painter.core.model.ElementNewFilter;
import com.ixsatix.painter.core.model.ElementTransform;
import com.ixsatix.painter.core.model.GradientInfo;

import java.io.Serializable;

/**
 * A serializable holder for a legacy background. It has accessors only and no behaviour beyond
 * them.
 */
public class OldBackgroundElementModel implements Serializable {
    public static final String TYPE = "background";

    private float height;
    private float width;
    private int naturalWidth;
    private int naturalHeight;
    private String color;
    private String url;
    private ElementTransform imageTransform;
    /**
     * Opacity defaults to 1, not 0, when no value is set.
     */
    private float opacity = 1;
    private boolean watermarkEnable;
    private ElementNewFilter filterInfo;
    /**
     * Only gradient is marked nullable. The other object fields are also null until set, except
     * imageTransform, which its getter fills in.
     */
    private @Nullable GradientInfo gradient;

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public boolean isWatermarkEnable() {
        return watermarkEnable;
    }

    public void setWatermarkEnable(boolean watermarkEnable) {
        this.watermarkEnable = watermarkEnable;
    }

    public float getHeight() {
        return height;
    }

    public void setHeight(float height) {
        this.height = height;
    }

    public float getWidth() {
        return width;
    }

    public void setWidth(float width) {
        this.width = width;
    }

    public int getNaturalWidth() {
        return naturalWidth;
    }

    public void setNaturalWidth(int naturalWidth) {
        this.naturalWidth = naturalWidth;
    }

    public int getNaturalHeight() {
        return naturalHeight;
    }

    public void setNaturalHeight(int naturalHeight) {
        this.naturalHeight = naturalHeight;
    }

    /**
     * The transform is created on first access and stored, so callers never get null and their
     * edits to it are kept.
     */
    @NonNull
    public ElementTransform getImageTransform() {
        if (imageTransform == null) {
            imageTransform = new ElementTransform();
        }
        return imageTransform;
    }

    public void setImageTransform(ElementTransform imageTransform) {
        this.imageTransform = imageTransform;
    }

    public float getOpacity() {
        return opacity;
    }

    public void setOpacity(float opacity) {
        this.opacity = opacity;
    }
    public ElementNewFilter getFilterInfo() {
        return filterInfo;
    }

    public void setFilterInfo(ElementNewFilter filterInfo) {
        this.filterInfo = filterInfo;
    }

    @Nullable
    public GradientInfo getGradient() {
        return gradient;
    }

    public void setGradient(@Nullable GradientInfo gradient) {
        this.gradient = gradient;
    }
}
