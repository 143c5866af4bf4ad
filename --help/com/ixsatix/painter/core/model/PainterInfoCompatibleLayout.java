package com.ixsatix.painter.core.model;

import androidx.annotation.Nullable;

import java.io.Serializable;

/**
 * 兼容旧格式的布局字段
 */
public class PainterInfoCompatibleLayout extends PainterInfo.Layout {

    @Nullable
    public String backgroundColor;
    /**
     * A default of "no-repeat" applies when the field is never set.
     */
    public String backgroundRepeat = "no-repeat";
    @Nullable
    public String backgroundImage;
    @Nullable
    public BackgroundImageInfo backgroundImageInfo;
    @Nullable
    public ElementFilter filter;
    @Nullable
    public ElementNewFilter filterInfo;
    @Nullable
    public GradientInfo backgroundGradient;
    @Nullable
    public float[] backgroundSize;
    public boolean backgroundWatermarkEnable;

    protected PainterInfoCompatibleLayout() {
    }

    protected PainterInfoCompatibleLayout(PainterInfo painterInfo) {
        super(painterInfo);
    }

    /**
     * Image settings for the old-format background.
     */
    public static class BackgroundImageInfo implements Serializable {

        /**
         * The field initializer leaves the image fully opaque when no opacity is set.
         */
        private float opacity = 1f;
        private ElementTransform transform;

        private int width;
        private int height;

        public int getHeight() {
            return height;
        }

        public float getOpacity() {
            return opacity;
        }

        /**
         * May be null. Unlike the element getters, this one does not create a transform.
         */
        public ElementTransform getTransform() {
            return transform;
        }

        public int getWidth() {
            return width;
        }

        public void setHeight(int height) {
            this.height = height;
        }

        public void setOpacity(float opacity) {
            this.opacity = opacity;
        }

        public void setTransform(ElementTransform transform) {
            this.transform = transform;
        }

        public void setWidth(int width) {
            this.width = width;
        }
    }
}
