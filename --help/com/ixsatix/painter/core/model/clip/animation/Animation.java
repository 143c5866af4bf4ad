package com.ixsatix.painter.core.model.clip.animation;

import android.util.Log;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ixsatix.foundations.framework.config.EnvironmentManager;
import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

@Keep
public class Animation implements Serializable, Cloneable {

    /**
     * The SerializedName values fix the JSON keys, so a field can be renamed without changing the
     * format.
     */
    @SerializedName("delay")
    private long delay;
    @SerializedName("duration")
    private long duration;
    @SerializedName("displayTime")
    private float displayTime;
    @SerializedName("effects")
    private List<Effect> effects;
    @SerializedName("repeatCount")
    private int repeatCount;
    @SerializedName("unitDuration")
    private long unitDuration;
    @SerializedName("stage")
    private String stage;

    /**
     * Returns null when parsing fails, and Gson also returns null for null or empty input. When
     * EnvironmentManager.getInstance().isDebug() is true, a failure is rethrown instead, with the stack trace text
     * in the message.
     */
    @Nullable
    public static Animation fromJson(String originJson) {
        try {
            return new Gson().fromJson(originJson, Animation.class);
        } catch (Throwable e) {
            if (EnvironmentManager.getInstance().isDebug()) {
                throw new RuntimeException("Error happens when Animation::fromJson --> " + Log.getStackTraceString(e));
            }
        }
        return null;
    }

    public long getDelay() {
        return delay;
    }

    public float getDisplayTime() {
        return displayTime;
    }

    public long getDuration() {
        return duration;
    }

    public List<Effect> getEffects() {
        return effects;
    }

    public int getRepeatCount() {
        return repeatCount;
    }

    public String getStage() {
        return stage;
    }

    public long getUnitDuration() {
        return unitDuration;
    }

    public void setDelay(long delay) {
        this.delay = delay;
    }

    public void setDisplayTime(float displayTime) {
        this.displayTime = displayTime;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public void setEffects(List<Effect> effects) {
        this.effects = effects;
    }

    public void setRepeatCount(int repeatCount) {
        this.repeatCount = repeatCount;
    }

    public void setStage(String stage) {
        this.stage = stage;
    }

    public void setUnitDuration(long unitDuration) {
        this.unitDuration = unitDuration;
    }

    /**
     * Any serialization failure is printed and turned into null instead of being thrown.
     */
    @Nullable
    public String toJson() {
        try {
            return new Gson().toJson(this);
        } catch (Throwable throwable) {
            throwable.printStackTrace();
            return null;
        }
    }

    /**
     * displayTime is left out of this text.
     */
    @NonNull
    @Override
    public String toString() {
        return "Animation{" +
                "delay=" + delay +
                ", duration=" + duration +
                ", repeatCount=" + repeatCount +
                ", unitDuration=" + unitDuration +
                ", stage='" + stage + '\'' +
                ", effects=" + effects +
                '}';
    }

    /**
     * Each effect is cloned in turn, so the copy gets its own list and its own Effect objects. A
     * null element throws NullPointerException here.
     */
    @Override
    @NonNull
    public Animation clone() throws CloneNotSupportedException {
        Animation animation = (Animation) super.clone();
        if (this.effects != null) {
            animation.effects = new ArrayList<>(this.effects.size());
            for (int i = 0; i < this.effects.size(); i++) {
                animation.effects.add(this.effects.get(i).clone());
            }
        }
        return animation;
    }
}
