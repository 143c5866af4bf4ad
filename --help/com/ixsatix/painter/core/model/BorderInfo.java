package com.ixsatix.painter.core.model;

import androidx.annotation.Nullable;

import java.io.Serializable;
import java.util.List;

/**
 * This border description is serializable; clone deep-copies imageSlice and gradient, but both
 * copies share the direction list.
 */
public class BorderInfo implements Serializable, Cloneable {


    private boolean enable;
    private String type;
    private String color;
    private float width;
    private int opacity;
    private String imageRepeat;
    private String image;
    private List<Integer> direction;
    private ImageSlice imageSlice;
    private GradientInfo gradient;

    public String getColor() {
        return color;
    }

    public List<Integer> getDirection() {
        return direction;
    }

    public GradientInfo getGradient() {
        return gradient;
    }

    public String getImage() {
        return image;
    }

    public String getImageRepeat() {
        return imageRepeat;
    }

    public ImageSlice getImageSlice() {
        return imageSlice;
    }

    public int getOpacity() {
        return opacity;
    }

    public String getType() {
        return type;
    }

    public float getWidth() {
        return width;
    }

    public boolean isEnable() {
        return enable;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public void setDirection(List<Integer> direction) {
        this.direction = direction;
    }

    public void setEnable(boolean enable) {
        this.enable = enable;
    }

    public void setGradient(GradientInfo gradient) {
        this.gradient = gradient;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setImageRepeat(String imageRepeat) {
        this.imageRepeat = imageRepeat;
    }

    public void setImageSlice(ImageSlice imageSlice) {
        this.imageSlice = imageSlice;
    }

    public void setOpacity(int opacity) {
        this.opacity = opacity;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setWidth(float width) {
        this.width = width;
    }

    @Override
    public String toString() {
        return toStringBuilder().append(" }").toString();
    }

    /**
     * The builder is left open so that subclasses can append fields; toString closes it with " }".
     * Opacity, direction and imageSlice are not printed.
     */
    protected StringBuilder toStringBuilder() {
        return new StringBuilder().append("BorderInfo").append(": { ")
                .append(" enable ").append(enable)
                .append(" type ").append(type)
                .append(" color ").append(color)
                .append(" width ").append(width)
                .append(" image ").append(image)
                .append(" imageRepeat ").append(imageRepeat)
                .append(" gradient ").append(gradient != null ? gradient.toString() : "")
                ;
    }

    /**
     * 深克隆
     */
    @Nullable
    @Override
    public BorderInfo clone() {
        // The result is null only when super.clone throws, and since this class implements
        // Cloneable that path is not expected.
        BorderInfo o = null;
        try {
            o = (BorderInfo) super.clone();
            if (this.imageSlice != null) {
                o.imageSlice = this.imageSlice.clone();
            }
            if (this.gradient != null) {
                o.gradient = this.gradient.clone();
            }
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }

        return o;
    }

}
