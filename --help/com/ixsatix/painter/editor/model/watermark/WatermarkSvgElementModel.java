package com.ixsatix.painter.editor.model.watermark;

import com.ixsatix.painter.editor.element.svg.SvgElementModel;

/**
 * 水印中的svg元素
 */
public class WatermarkSvgElementModel extends SvgElementModel {

    /**
     * These key strings match the names of the colorChange and iconType fields below.
     */
    public static final String COLOR_CHANGE_KEY = "colorChange";

    public static final String ICON_TYPE_KEY = "iconType";

    private String iconType;

    private boolean colorChange;

    public String getIconType() {
        return iconType;
    }

    /**
     * The colour flag and its setters are package-private, so only watermark model code can read
     * or change them.
     */
    boolean isColorChange() {
        return colorChange;
    }

    void setColorChange(boolean colorChange) {
        this.colorChange = colorChange;
    }

    void setIconType(String iconType) {
        this.iconType = iconType;
    }
}
