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

/**
 * effects and groupingAlignment are untyped, so Gson fills them with generic objects: maps for
 * JSON objects, lists for arrays, and Double for every number.
 */
@Keep
public class TextAnimation implements Serializable, Cloneable {

    @SerializedName("delay")
    private long delay;
    @SerializedName("duration")
    private long duration;
    @SerializedName("displayTime")
    private float displayTime;
    @SerializedName("anchorGrouping")
    private int anchorGrouping;
    @SerializedName("groupingAlignment")
    private Object groupingAlignment;
    @SerializedName("effects")
    private List<Object> effects;
    @SerializedName("repeatCount")
    private int repeatCount;
    @SerializedName("unitDuration")
    private long unitDuration;
    @SerializedName("stage")
    private String stage;

    /**
     * This has the same contract as Animation.fromJson: null on failure or on null or empty input,
     * unless EnvironmentManager.getInstance().isDebug() is true, in which case the failure is rethrown.
     */
    @Nullable
    public static TextAnimation fromJson(String originJson) {
        try {
            return new Gson().fromJson(originJson, TextAnimation.class);
        } catch (Throwable e) {
            if (EnvironmentManager.getInstance().isDebug()) {
                throw new RuntimeException("Error happens when Animation::fromJson --> " + Log.getStackTraceString(e));
            }
        }
        return null;
    }

    public int getAnchorGrouping() {
        return anchorGrouping;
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

    public List<Object> getEffects() {
        return effects;
    }

    public Object getGroupingAlignment() {
        return groupingAlignment;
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

    public void setAnchorGrouping(int anchorGrouping) {
        this.anchorGrouping = anchorGrouping;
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

    public void setEffects(List<Object> effects) {
        this.effects = effects;
    }

    public void setGroupingAlignment(Object groupingAlignment) {
        this.groupingAlignment = groupingAlignment;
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
     * A serialization failure is printed and returned as null.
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
     * anchorGrouping, groupingAlignment and displayTime are left out of this text.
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
     * Only the effects list is new. Its elements are the same objects as in the original, so
     * changing a nested map through either copy shows in both. An empty effects list is not
     * copied, so both objects share one list. groupingAlignment is always shared.
     */
    @Override
    @NonNull
    public TextAnimation clone() {
        try {
            TextAnimation animation = (TextAnimation) super.clone();
            List<Object> effectTemp = this.effects;
            if (effectTemp != null && effectTemp.size() > 0) {
                animation.effects = new ArrayList<>(this.effects.size());
                animation.effects.addAll(this.effects);
            }
            return animation;
        } catch (CloneNotSupportedException e) {
            //don't do anything
        }
        return null;
    }
}
