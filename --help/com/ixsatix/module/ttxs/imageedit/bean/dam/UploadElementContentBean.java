package com.ixsatix.module.ttxs.imageedit.bean.dam;

import androidx.annotation.Nullable;

import com.ixsatix.painter.core.model.BaseElement;
import com.ixsatix.painter.core.model.ElementNewFilter;
import com.ixsatix.painter.core.model.ElementTransform;
import com.ixsatix.painter.core.model.GradientInfo;
import com.ixsatix.painter.core.model.LayoutBorderModel;
import com.ixsatix.painter.core.model.LayoutMosaicModel;

import java.io.Serializable;

/**
 * Serializable content holding the element's size, color, fill type, blur, canvas, global
 * settings, the element model and its layout.
 */
public class UploadElementContentBean implements Serializable {

    private String url;
    private String type;
    private String color;
    /**
     * Width and height here are ints, while CanvasInfo and the layout use floats. Convert
     * explicitly when copying between them.
     */
    private int width;
    private int height;
    private float blur;
    /**
     * Every new instance starts at "7.1.0" unless setVersion replaces it.
     */
    private String version = "7.1.0";
    private int fillType;
    private CanvasInfo canvasInfo;
    private GlobalBean global;
    /**
     * The getters and setters pass the model and layout by reference, and no copy is made.
     */
    private BaseElement model;
    private UploadElementLayoutBean layout;

    public UploadElementLayoutBean getLayout() {
        return layout;
    }

    public String getUrl() {
        return url;
    }

    public String getVersion() {
        return version;
    }

    public int getWidth() {
        return width;
    }

    public float getBlur() {
        return blur;
    }

    public BaseElement getModel() {
        return model;
    }

    public CanvasInfo getCanvasInfo() {
        return canvasInfo;
    }

    public GlobalBean getGlobal() {
        return global;
    }

    public int getFillType() {
        return fillType;
    }

    public int getHeight() {
        return height;
    }

    public String getColor() {
        return color;
    }

    public String getType() {
        return type;
    }

    public void setBlur(float blur) {
        this.blur = blur;
    }

    public void setCanvasInfo(CanvasInfo canvasInfo) {
        this.canvasInfo = canvasInfo;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public void setFillType(int fillType) {
        this.fillType = fillType;
    }

    public void setGlobal(GlobalBean global) {
        this.global = global;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setLayout(UploadElementLayoutBean layout) {
        this.layout = layout;
    }

    public void setModel(BaseElement model) {
        this.model = model;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public static class BackgroundImageInfo implements Serializable {
        /**
         * Starts fully opaque at 1f. A fresh instance has no transform and zero size.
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

    /**
     * Float dimensions, both 0 until set.
     */
    public static class CanvasInfo implements Serializable {
        private float width;
        private float height;

        public float getHeight() {
            return height;
        }

        public float getWidth() {
            return width;
        }

        public void setHeight(float height) {
            this.height = height;
        }

        public void setWidth(float width) {
            this.width = width;
        }
    }

    /**
     * Public fields with defaults: zoom 1, 72 dpi, px units, watermark hidden and source
     * "ixsatix". Callers can change them directly, so an instance shared by several holders
     * changes for all of them.
     */
    public static class GlobalBean implements Serializable {
        public float zoom = 1;
        public float dpi = 72f;
        public String unit = "px";
        public boolean showWatermark = false;
        public String source = "ixsatix";
    }

    /**
     * Layout with background color, gradient, image, size, repeat, mosaic, filter, border and
     * watermark flag. Object fields start null.
     */
    public static class UploadElementLayoutBean implements Serializable {
        private String backgroundColor;
        /**
         * Null means no gradient, so callers must check before use.
         */
        @Nullable
        private GradientInfo backgroundGradient;
        private float width;
        private float height;
        private String backgroundRepeat;
        /**
         * getBackgroundSize returns this same array, so writes through it change the layout.
         */
        private float[] backgroundSize;
        private LayoutMosaicModel mosaic;
        private BackgroundImageInfo backgroundImageInfo;
        private ElementNewFilter filterInfo;
        /**
         * Defaults to false when not set.
         */
        private boolean backgroundWatermarkEnable;
        private String backgroundImage;
        private LayoutBorderModel border;

        public String getBackgroundColor() {
            return backgroundColor;
        }

        public BackgroundImageInfo getBackgroundImageInfo() {
            return backgroundImageInfo;
        }

        public float getHeight() {
            return height;
        }

        public float getWidth() {
            return width;
        }

        public float[] getBackgroundSize() {
            return backgroundSize;
        }

        public LayoutMosaicModel getMosaic() {
            return mosaic;
        }

        public String getBackgroundRepeat() {
            return backgroundRepeat;
        }

        public boolean isBackgroundWatermarkEnable() {
            return backgroundWatermarkEnable;
        }

        public String getBackgroundImage() {
            return backgroundImage;
        }

        public ElementNewFilter getFilterInfo() {
            return filterInfo;
        }

        public LayoutBorderModel getBorder() {
            return border;
        }

        public void setFilterInfo(ElementNewFilter filterInfo) {
            this.filterInfo = filterInfo;
        }

        public void setBackgroundColor(String backgroundColor) {
            this.backgroundColor = backgroundColor;
        }

        public void setWidth(float width) {
            this.width = width;
        }

        public void setBackgroundImageInfo(BackgroundImageInfo backgroundImageInfo) {
            this.backgroundImageInfo = backgroundImageInfo;
        }

        public void setBorder(LayoutBorderModel border) {
            this.border = border;
        }

        public void setHeight(float height) {
            this.height = height;
        }

        public void setBackgroundRepeat(String backgroundRepeat) {
            this.backgroundRepeat = backgroundRepeat;
        }

        public void setBackgroundSize(float[] backgroundSize) {
            this.backgroundSize = backgroundSize;
        }

        public void setMosaic(LayoutMosaicModel mosaic) {
            this.mosaic = mosaic;
        }

        public void setBackgroundImage(String backgroundImg) {
            this.backgroundImage = backgroundImg;
        }

        public void setBackgroundWatermarkEnable(boolean backgroundWatermarkEnable) {
            this.backgroundWatermarkEnable = backgroundWatermarkEnable;
        }

        @Nullable
        public GradientInfo getBackgroundGradient() {
            return backgroundGradient;
        }

        /**
         * Accepts null to clear the gradient.
         */
        public void setBackgroundGradient(@Nullable GradientInfo backgroundGradient) {
            this.backgroundGradient = backgroundGradient;
        }
    }
}
