package com.ixsatix.module.photo.crop.common.bean;

import androidx.annotation.DrawableRes;
import androidx.annotation.StringRes;

import java.io.Serializable;

/**
 * One crop ratio option. Icon and name are resource ids, and only the selection flag changes after
 * construction.
 */
public class CropRatioBean implements Serializable {
    private int mCropRatio;
    @DrawableRes
    private int mIcon;
    @StringRes
    private int mName;
    private boolean isSelected;

    public CropRatioBean(int cropRatio, int icon, int name) {
        mCropRatio = cropRatio;
        mIcon = icon;
        mName = name;
    }

    public int getCropRatio() {
        return mCropRatio;
    }

    public int getIcon() {
        return mIcon;
    }

    public int getName() {
        return mName;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }
}
