package com.ixsatix.painter.editor.model.clip;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * Defaults are unit "px", dpi 72, zoom 1 and mode "normal".
 */
@Keep
public class Global implements Serializable, Cloneable {
    private String unit = "px";
    private int dpi = 72;
    private float zoom = 1f;
    @Nullable
    private Map<String, Object> metaInfo;
    private boolean showWatermark;
    private Cover cover;
    private Map<String, Object> layout;
    private String mode = "normal";

    @Nullable
    public Cover getCover() {
        return cover;
    }

    public int getDpi() {
        return dpi;
    }

    public Map<String, Object> getLayout() {
        return layout;
    }

    /**
     * Never returns null. A missing map is created and stored, so entries put into the result
     * persist. After setMetaInfo(null) the next call starts a new empty map.
     */
    @NonNull
    public Map<String, Object> getMetaInfo() {
        if (metaInfo == null) {
            metaInfo = new HashMap<>();
        }
        return metaInfo;
    }

    public String getUnit() {
        return unit;
    }

    public float getZoom() {
        return zoom;
    }

    public boolean isShowWatermark() {
        return showWatermark;
    }

    public void setCover(Cover cover) {
        this.cover = cover;
    }

    public void setDpi(int dpi) {
        this.dpi = dpi;
    }

    public void setLayout(Map<String, Object> layout) {
        this.layout = layout;
    }

    public void setMetaInfo(@Nullable final Map<String, Object> metaInfo) {
        this.metaInfo = metaInfo;
    }

    public void setShowWatermark(boolean showWatermark) {
        this.showWatermark = showWatermark;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public void setZoom(float zoom) {
        this.zoom = zoom;
    }

    /**
     * Can return null, because setMode stores whatever it is given.
     */
    public @Nullable String getMode() {
        return mode;
    }

    public void setMode(String mode) {
        this.mode = mode;
    }

    /**
     * Only cover gets its own copy. The metaInfo and layout maps are the same objects in the clone
     * and the original, so writes through either show up in both.
     */
    @NonNull
    @Override
    public Object clone() {
        Global c = null;
        try {
            c = (Global) super.clone();
            if (cover != null) {
                // The cast is needed because Cover.clone returns Object; it is reachable because
                // Cover is in the same package.
                c.cover = (Cover) cover.clone();
            }
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return c;
    }
}
