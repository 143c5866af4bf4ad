package com.ixsatix.module.ttxs.imageedit.bean;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import java.io.Serializable;

public class ColorBean implements Serializable, Selectable {


    private String color;
    private String lineEffect;
    private boolean isSelected;
    private boolean isPipet;
    private boolean isPanel;

    public ColorBean() {
    }

    public ColorBean(boolean isPanel) {
        this.isPanel = isPanel;
    }

    public ColorBean(String color) {
        this.color = color;
    }

    public String getColor() {
        return color;
    }

    /**
     * A null or empty line effect reads as "solidColor", so an unset effect and an explicit
     * "solidColor" compare equal in isTheSame.
     */
    public String getLineEffect() {
        return TextUtils.isEmpty(this.lineEffect) ? "solidColor" : this.lineEffect;
    }

    public boolean isPanel() {
        return isPanel;
    }

    public boolean isPipet() {
        return isPipet;
    }

    @Override
    public boolean isSelected() {
        return isSelected;
    }

    /**
     * Null never matches. Two beans match when the color text and the effective line effect agree;
     * the selected, pipet and panel flags play no part.
     */
    public boolean isTheSame(@Nullable ColorBean colorBean) {
        if (colorBean == null) return false;
        if (TextUtils.equals(color, colorBean.getColor()) && TextUtils.equals(getLineEffect(), colorBean.getLineEffect())) {
            return true;
        }
        return false;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public void setLineEffect(String lineEffect) {
        this.lineEffect = lineEffect;
    }

    public void setPanel(boolean panel) {
        isPanel = panel;
    }

    public void setPipet(boolean pipet) {
        isPipet = pipet;
    }

    @Override
    public void setSelected(boolean selected) {
        isSelected = selected;
    }
}
