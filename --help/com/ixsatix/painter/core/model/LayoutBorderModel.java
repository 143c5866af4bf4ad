package com.ixsatix.painter.core.model;

import com.ixsatix.gdcanvasview.effects.model.EffectShadow;

import java.io.Serializable;

/**
 * Border settings. This class has no clone(), so copying a model shares the slice, shadow and
 * gradient objects.
 */
public class LayoutBorderModel implements Serializable {

    /**
     * Border Color
     */
    private String color;  //边框颜色

    private String image;  //边框图片地址
    /**
     * Defaults to "round" when the data gives no repeat mode.
     */
    private String imageRepeat = "round";

    /**
     * Nine-slice insets for the border image; null when there is no image border.
     */
    private ImageSlice imageSlice;   //图片九宫切

    private float width;    //描边的宽度
    private float radius; //圆角
    /**
     * Borders are enabled by default; a disabled border keeps its other settings.
     */
    private boolean enable = true;  //描边是否启用
    private EffectShadow shadow;    // 边框阴影效果
    private GradientInfo gradient;    // 边框渐变信息

    /**
     * Uses the same values as LayoutBackgroundModel.ResourceType, with image as the default.
     */
    private String type = LayoutBackgroundModel.ResourceType.IMAGE;
    private float opacity = 1; //透明度

    public String getColor() {
        return color;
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

    public float getOpacity() {
        return opacity;
    }

    public float getRadius() {
        return radius;
    }

    public EffectShadow getShadow() {
        return shadow;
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

    public void setOpacity(float opacity) {
        this.opacity = opacity;
    }

    public void setRadius(float radius) {
        this.radius = radius;
    }

    public void setShadow(EffectShadow shadow) {
        this.shadow = shadow;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setWidth(float width) {
        this.width = width;
    }
}
