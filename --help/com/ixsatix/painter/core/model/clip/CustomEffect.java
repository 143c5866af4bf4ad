package com.ixsatix.painter.core.model.clip;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

import java.io.Serializable;

/**
 * durationMode is a plain string. EffectDurationMode lists the values the code names, but the
 * setter accepts any string.
 */
@Keep
public class CustomEffect implements Serializable, Cloneable {
    private String durationMode;
    private long unitDuration;
    private String url;

    public String getDurationMode() {
        return durationMode;
    }

    public long getUnitDuration() {
        return unitDuration;
    }

    public String getUrl() {
        return url;
    }

    public void setDurationMode(String durationMode) {
        this.durationMode = durationMode;
    }

    public void setUnitDuration(long unitDuration) {
        this.unitDuration = unitDuration;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * Every field is a primitive or an immutable String, so the shallow copy from super.clone()
     * already needs no further copying.
     */
    @Override
    @NonNull
    public CustomEffect clone() {
        try {
            return (CustomEffect) super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
            return this;
        }
    }

    public static class EffectDurationMode {

        /**
         * 循环
         */
        public static final String MODE_LOOP = "loop";
        /**
         * 固定
         */
        public static final String MODE_FIXED = "fixed";
        /**
         * 延长
         */
        public static final String MODE_STRETCH = "stretch";
    }
}
