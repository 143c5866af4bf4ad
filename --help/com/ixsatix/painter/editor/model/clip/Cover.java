package com.ixsatix.painter.editor.model.clip;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

import com.ixsatix.painter.core.model.ElementTransform;

import java.io.Serializable;

/**
 * 封面信息
 */
@Keep
public class Cover implements Serializable, Cloneable {

    /**
     * Free-form string; no set of values is checked here.
     */
    private String type;
    /**
     * 图片/视频 自身宽度
     */
    private int naturalWidth;
    /**
     * 图片/视频 自身高度
     */
    private int naturalHeight;
    /**
     * 变换信息
     */
    private ElementTransform imageTransform;
    /**
     * 图片URL
     */
    private String url;

    public ElementTransform getImageTransform() {
        return imageTransform;
    }

    public int getNaturalHeight() {
        return naturalHeight;
    }

    public int getNaturalWidth() {
        return naturalWidth;
    }

    public String getType() {
        return type;
    }

    public String getUrl() {
        return url;
    }

    public void setImageTransform(ElementTransform imageTransform) {
        this.imageTransform = imageTransform;
    }

    public void setNaturalHeight(int naturalHeight) {
        this.naturalHeight = naturalHeight;
    }

    public void setNaturalWidth(int naturalWidth) {
        this.naturalWidth = naturalWidth;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * imageTransform gets its own copy so transform edits on the clone leave the original alone.
     * Type and url are Strings and are shared. If super.clone throws, null is returned.
     */
    @NonNull
    @Override
    protected Object clone() {
        Cover clone = null;
        try {
            clone = (Cover) super.clone();
            if (imageTransform != null) {
                clone.setImageTransform(imageTransform.clone());
            }
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return clone;
    }
}
