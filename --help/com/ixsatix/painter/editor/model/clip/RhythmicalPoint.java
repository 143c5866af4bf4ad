package com.ixsatix.painter.editor.model.clip;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Holds two lists of points and the option chosen. The lists may be null.
 */
@Keep
public class RhythmicalPoint implements Serializable, Cloneable {
    private List<Long> manualRhythmicalPoints;

    private List<Long> autoRhythmicalPoints;

    private Type option;

    public List<Long> getAutoRhythmicalPoints() {
        return autoRhythmicalPoints;
    }

    public List<Long> getManualRhythmicalPoints() {
        return manualRhythmicalPoints;
    }

    public Type getOption() {
        return option;
    }

    public void setAutoRhythmicalPoints(List<Long> autoRhythmicalPoints) {
        this.autoRhythmicalPoints = autoRhythmicalPoints;
    }

    public void setManualRhythmicalPoints(List<Long> manualRhythmicalPoints) {
        this.manualRhythmicalPoints = manualRhythmicalPoints;
    }

    public void setOption(Type option) {
        this.option = option;
    }

    /**
     * Gson reads and writes the SerializedName strings, not the constant names. Changing those
     * strings breaks existing data, while renaming a constant does not.
     */
    @Keep
    public enum Type {
        @SerializedName("none")
        NONE,//无
        @SerializedName("base")
        BASE,//基础
        @SerializedName("fast")
        FAST,//快速
        @SerializedName("dynamic")
        DYNAMIC//动感
    }

    /**
     * Both lists are copied, so the clone's lists can change without touching the original. Long
     * values are immutable, so a flat copy is enough, and option is an enum and is shared.
     */
    @NonNull
    @Override
    public RhythmicalPoint clone() throws CloneNotSupportedException {
        RhythmicalPoint r = (RhythmicalPoint) super.clone();
        if (autoRhythmicalPoints != null) {
            r.setAutoRhythmicalPoints(new ArrayList<>(autoRhythmicalPoints));
        }
        if (manualRhythmicalPoints != null) {
            r.setManualRhythmicalPoints(new ArrayList<>(manualRhythmicalPoints));
        }
        return r;
    }
}
