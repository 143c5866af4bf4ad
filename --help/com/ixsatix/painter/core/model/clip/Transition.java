package com.ixsatix.painter.core.model.clip;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

@Keep
public class Transition implements Serializable, Cloneable {
    public static final long MaxDuration = 1000L;

    private long delay;
    private long duration;
    private Option option;
    private String url;

    public long getDelay() {
        return delay;
    }

    public long getDuration() {
        return duration;
    }

    /**
     * A null option, COLORBLACK and COLORWHITE add no time. Every other option adds the whole
     * duration.
     */
    public long getExtraDuration() {
        if (option == null) {
            return 0;
        }
        return option == Option.COLORBLACK || option == Option.COLORWHITE ? 0 : duration;
    }

    @Nullable
    public Option getOption() {
        return option;
    }

    public String getUrl() {
        return url;
    }

    public void setDelay(long delay) {
        this.delay = delay;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    @Nullable
    public void setOption(Transition.Option option) {
        this.option = option;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * The fields are primitives, a String and an enum constant, so the shallow copy needs no
     * further work.
     */
    @Override
    @NonNull
    public Transition clone() throws CloneNotSupportedException {
        return (Transition) super.clone();
    }

    /**
     * Gson reads and writes these by their SerializedName strings, not by the constant names. A
     * JSON value matching none of them becomes a null option.
     */
    @Keep
    public enum Option {
        @SerializedName("fade")
        FADE,
        @SerializedName("diffusion")
        DIFFUSION,
        @SerializedName("musselOpen")
        MUSSELOPEN,
        @SerializedName("musselClose")
        MUSSELCLOSE,
        @SerializedName("sweepUp")
        SWEEPUP,
        @SerializedName("sweepDown")
        SWEEPDOWN,
        @SerializedName("sweepLeft")
        SWEEPLEFT,
        @SerializedName("sweepRight")
        SWEEPRIGHT,
        @SerializedName("zoomIn")
        ZOOMIN,
        @SerializedName("zoomOut")
        ZOOMOUT,
        @SerializedName("colorWhite")
        COLORWHITE,
        @SerializedName("colorBlack")
        COLORBLACK,
        @SerializedName("none")
        NONE
    }
}
