package com.ixsatix.painter.core.model.clip.animation;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * There are no setters. key and keyframes are filled by Gson through reflection.
 */
@Keep
public class Effect implements Serializable, Cloneable {

    @SerializedName("key")
    private String key;
    @SerializedName("keyframes")
    private List<LinkedHashMap<String, Object>> keyframes;

    public String getKey() {
        return key;
    }

    public List<LinkedHashMap<String, Object>> getKeyframes() {
        return keyframes;
    }

    /**
     * Each keyframe map is copied, but its values stay shared, so a nested map or list inside a
     * keyframe is shared with the original. A null map throws here.
     */
    @Override
    @NonNull
    @SuppressWarnings("unchecked")
    public Effect clone() throws CloneNotSupportedException {
        Effect effect = (Effect) super.clone();
        if (this.keyframes != null) {
            effect.keyframes = new ArrayList<>(this.keyframes.size());
            for (LinkedHashMap<String, Object> map : this.keyframes) {
                effect.keyframes.add((LinkedHashMap<String, Object>) map.clone());
            }
        }
        return effect;
    }
}
