/*
 * Holds one canvas size preset: width and height in a named unit, dpi, display name, drawable or
 * icon, filter group, and selected and custom flags. The static factories fix the unit to cm, mm
 * or px. The Str getters format the raw values for display. The UnitReal getters pass width or
 * height, unit and dpi to UnitConverter and truncate the result to int, so setDpi must run first
 * for any dpi other than the default 0.
 */
package com.ixsatix.module.ttxs.imageedit.model.bean;

import androidx.annotation.DrawableRes;

import com.ixsatix.module.ttxs.imageedit.module.crop.painter.panel.utils.UnitConverter;

import java.io.Serializable;

public class PainterSizeInfoBean implements Serializable {

    private boolean isCustom;
    private float width;
    private float height;
    private String unit;
    /**
     * Every constructor leaves this at 0; only setDpi changes it, and both UnitReal getters pass
     * it to the converter.
     */
    private float dpi;
    private boolean isSelected;
    private int filterId;
    @DrawableRes
    private int drawable;
    /**
     * The empty default keeps getName non-null unless setName is given null.
     */
    private String name = "";
    /**
     * Defaults to "1" and is kept as text, so checks must compare string values, not booleans.
     */
    private String isLocal = "1";// 是否是本地数据
    /**
     * The empty default keeps getIcon non-null unless setIcon is given null.
     */
    private String icon = "";

    public PainterSizeInfoBean() {
        this.unit = "px";
        isSelected = false;
        isCustom = false;
    }

    public PainterSizeInfoBean(boolean is_custom) {
        this.unit = "px";
        isSelected = false;
        isCustom = is_custom;
    }

    /**
     * The unit argument replaces the "px" set just above; dpi, filterId and icon keep their field
     * defaults.
     */
    public PainterSizeInfoBean(String name, float width, float height, String unit, int drawable) {
        this.unit = "px";
        isSelected = false;
        isCustom = false;
        this.name = name;
        this.width = width;
        this.height = height;
        this.unit = unit;
        this.drawable = drawable;
    }

    /**
     * Width and height are stored as given with unit "cm", e.g. createCMInfo("A4", 21f, 29.7f,
     * res).
     */
    public static PainterSizeInfoBean createCMInfo(String name, float width, float height, int drawable) {

        return new PainterSizeInfoBean(name, width, height, "cm", drawable);
    }

    public static PainterSizeInfoBean createMMInfo(String name, float width, float height, int drawable) {

        return new PainterSizeInfoBean(name, width, height, "mm", drawable);
    }

    public static PainterSizeInfoBean createPXInfo(String name, float width, float height, int drawable) {

        return new PainterSizeInfoBean(name, width, height, "px", drawable);
    }

    public float getDpi() {
        return this.dpi;
    }

    public int getDrawable() {
        return this.drawable;
    }

    public int getFilterId() {
        return this.filterId;
    }

    public float getHeight() {
        return this.height;
    }

    public String getIcon() {
        return this.icon;
    }

    public String getIsLocal() {
        return this.isLocal;
    }

    public String getName() {
        return this.name;
    }

    /**
     * For px the fraction is dropped, so 1080.6 shows as "1080"; other units keep it, so 29.7 cm
     * shows "29.7" and 21 cm shows "21.0". A null unit takes the non-px branch, because the
     * literal is the receiver.
     */
    public String getRealHeightStr() {
        return "px".equalsIgnoreCase(this.unit) ? String.valueOf((int) this.height) : String.valueOf(this.height);
    }

    public String getRealWidthStr() {
        return "px".equalsIgnoreCase(this.unit) ? String.valueOf((int) this.width) : String.valueOf(this.width);
    }

    public String getUnit() {
        return this.unit;
    }

    /**
     * The converted float is truncated, not rounded, when cast to int.
     */
    public int getUnitRealHeight() {
        return (int) UnitConverter.convert(this.height, this.unit, this.dpi);
    }

    public int getUnitRealWidth() {
        return (int) UnitConverter.convert(this.width, this.unit, this.dpi);
    }

    public float getWidth() {
        return this.width;
    }

    public boolean isCustom() {
        return this.isCustom;
    }

    public boolean isSelected() {
        return this.isSelected;
    }

    public void setCustom(boolean custom) {
        this.isCustom = custom;
    }

    public void setDpi(float dpi) {
        this.dpi = dpi;
    }

    public void setDrawable(int drawable) {
        this.drawable = drawable;
    }

    public void setFilterId(int filterId) {
        this.filterId = filterId;
    }

    public void setHeight(float height) {
        this.height = height;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setIsLocal(String isLocal) {
        this.isLocal = isLocal;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setSelected(boolean isSelected) {
        this.isSelected = isSelected;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public void setWidth(float width) {
        this.width = width;
    }
}
