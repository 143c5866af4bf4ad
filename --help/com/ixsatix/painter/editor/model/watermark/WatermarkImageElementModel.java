package com.ixsatix.painter.editor.model.watermark;

import androidx.annotation.NonNull;

import com.ixsatix.painter.core.paint.renderer.ElementRenderer;
import com.ixsatix.painter.editor.element.imagebox.model.ImageBoxElementModel;
import com.ixsatix.painter.editor.renderer.WatermarkImageRenderer;

public class WatermarkImageElementModel extends ImageBoxElementModel {
    /**
     * Same text as the colorChange field name.
     */
    public static final String COLOR_CHANGE_KEY = "colorChange";
    private boolean colorChange;
    private String color;

    @NonNull
    @Override
    public ElementRenderer createRenderer() {
        // 支持改色，渲染
        return new WatermarkImageRenderer();
    }

    public String getColor() {
        return color;
    }

    public boolean isColorChange() {
        return colorChange;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public void setColorChange(boolean colorChange) {
        this.colorChange = colorChange;
    }

    /**
     * Image watermarks can always show the watermark.
     */
    @Override
    public boolean canShowWatermark() {
        return true;
    }

    /**
     * Always false, so this element never asks for an image URL to be generated.
     */
    @Override public boolean checkNeedGenerateImageUrl() {
        return false;
    }

}
