package com.ixsatix.gdcanvasview.effects.model;

import android.graphics.Bitmap;

import java.io.Serializable;

/**
 * Image source for a fill, with its size, scale and tiling settings.
 */
public class EffectImage implements Serializable, Cloneable {
    /**
     * Transient, so it is not serialized. After deserialization getBitmap() returns null until
     * setBitmap is called again.
     */
    private transient Bitmap $bitmap;
    private float height;
    private String image;
    private Object repeat;
    private float scaleX;
    private float scaleY;
    private String tileMode;
    private String type;
    private float width;

    public Bitmap getBitmap() {
        return $bitmap;
    }

    public float getHeight() {
        return height;
    }

    public String getImage() {
        return image;
    }

    public Object getRepeat() {
        return repeat;
    }

    public float getScaleX() {
        return scaleX;
    }

    public float getScaleY() {
        return scaleY;
    }

    public String getTileMode() {
        return tileMode;
    }

    public String getType() {
        return type;
    }

    public float getWidth() {
        return width;
    }

    public void setBitmap(Bitmap bitmap) {
        this.$bitmap = bitmap;
    }

    public void setHeight(float height) {
        this.height = height;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setRepeat(Object repeat) {
        this.repeat = repeat;
    }

    public void setScaleX(float scaleX) {
        // An infinite scale, for example 5f / 0f, is stored as 1. NaN is not infinite and is
        // stored as given.
        if (Float.isInfinite(scaleX)) {
            this.scaleX = 1;
        } else {
            this.scaleX = scaleX;
        }
    }

    public void setScaleY(float scaleY) {
        if (Float.isInfinite(scaleY)) {
            this.scaleY = 1;
        } else {
            this.scaleY = scaleY;
        }
    }

    public void setTileMode(String tileMode) {
        this.tileMode = tileMode;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setWidth(float width) {
        this.width = width;
    }

    /**
     * Only checks that image is non-null; an empty string still counts as drawable.
     */
    public boolean shouldDraw() {
        return image != null;
    }

    @Override
    public String toString() {
        return toStringBuilder().append(" }").toString();
    }

    /**
     * Labeled "ImageContent". Leaves out type, repeat and the bitmap.
     */
    protected StringBuilder toStringBuilder() {
        return new StringBuilder().append("ImageContent").append(": { ")
                .append(" tileMode ").append(tileMode)
                .append(" scaleX ").append(scaleX)
                .append(" scaleY ").append(scaleY)
                .append(" image ").append(image)
                .append(" width ").append(width)
                .append(" height ").append(height);

    }

    @Override
    public EffectImage clone() {
        try {
            // Shallow copy: the clone shares the same Bitmap and repeat objects.
            return (EffectImage) super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return null;
    }


}
