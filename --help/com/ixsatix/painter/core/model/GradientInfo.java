package com.ixsatix.painter.core.model;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.ixsatix.gdcanvasview.effects.model.GradientStop;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Gradient fill description. Stops are optional, so callers should check hasStops() before reading
 * them.
 */
public class GradientInfo implements Serializable, Cloneable {

    /**
     * Defaults to "linear". Only the exact, case-sensitive value "radial" makes isRadialType()
     * true.
     */
    private String type = "linear"; // 渐变类型
    private int byLine; // 渐变色依据
    private float angle; // 渐变角度
    private @Nullable
    List<GradientStop> stops; // 渐变色节点（颜色，位置等）

    public float getAngle() {
        return angle;
    }

    public int getByLine() {
        return byLine;
    }

    public @Nullable
    List<GradientStop> getStops() {
        return stops;
    }

    public String getType() {
        return type;
    }

    /**
     * False for both a null list and an empty list.
     */
    public boolean hasStops() {
        return stops != null && !stops.isEmpty();
    }

    public boolean isRadialType() {
        return "radial".equals(getType());
    }

    public void setAngle(float angle) {
        this.angle = angle;
    }

    public void setByLine(int byLine) {
        this.byLine = byLine;
    }

    public void setStops(@Nullable List<GradientStop> stops) {
        this.stops = stops;
    }

    public void setType(String type) {
        this.type = type;
    }

    @Override
    public String toString() {
        return toStringBuilder().append(" }").toString();
    }

    protected StringBuilder toStringBuilder() {
        return new StringBuilder("GradientInfo")
                .append(": { ")
                .append(" angle ").append(angle)
                .append(" type ").append(type)
                .append(" byLine ").append(byLine);
    }

    /**
     * Order matters: the same stops in a different order are not equal. Two null lists, or the
     * same list instance, count as equal.
     */
    private boolean isStopsEquals(@Nullable List<GradientStop> toStops) {
        List<GradientStop> stops = getStops();
        if (stops == toStops) {
            return true;
        }
        if (stops == null || toStops == null) {
            return false;
        }
        if (stops.size() != toStops.size()) {
            return false;
        }
        for (int i = 0; i < stops.size(); i++) {
            if (!stops.get(i).valueEquals(toStops.get(i))) {
                return false;
            }
        }
        return true;
    }

    /**
     * Compares angle, type and stops only; byLine is not part of value equality. Angles use float
     * ==, so a NaN angle never matches, and 0.0 matches -0.0.
     */
    public boolean valueEquals(@Nullable GradientInfo info) {
        if (info == null) {
            return false;
        }
        return getAngle() == info.getAngle()
                && TextUtils.equals(getType(), info.getType())
                && isStopsEquals(info.getStops());
    }

    /**
     * Deep-copies the stop list by cloning each stop, so edits to the copy's stops leave the
     * original alone. Returns null only if super.clone() throws.
     */
    @Override
    public @Nullable GradientInfo clone() {
        GradientInfo clone = null;
        try {
            clone = (GradientInfo) super.clone();
            if (stops != null) {
                clone.stops = new ArrayList<>(stops.size());
                for (GradientStop stop : stops) {
                    clone.stops.add(stop.clone());
                }
            }
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return clone;
    }
}
