package com.ixsatix.painter.editor.model.watermark;

import android.text.TextUtils;

import java.io.Serializable;

public class WatermarkLogoInfo implements Serializable, Cloneable {
    private String url;

    private String defaultUrl;
    private boolean enable;

    /**
     * A logo can be added only when a default URL is set. The current url is not checked here.
     */
    boolean canAddLogo() {
        return !TextUtils.isEmpty(getDefaultUrl());
    }

    public String getDefaultUrl() {
        return defaultUrl;
    }

    public String getUrl() {
        return url;
    }

    public boolean isEnable() {
        return enable;
    }

    public void setDefaultUrl(String defaultUrl) {
        this.defaultUrl = defaultUrl;
    }

    public void setEnable(boolean enable) {
        this.enable = enable;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    @Override
    protected WatermarkLogoInfo clone() {
        try {
            // This is a shallow copy, which is enough because every field is a String or a
            // boolean. The class implements Cloneable, so the null branch is not reached.
            return (WatermarkLogoInfo) super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
            return null;
        }
    }
}
