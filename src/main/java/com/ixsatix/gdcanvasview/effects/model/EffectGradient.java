/*
 * Holds a gradient as an angle, a type string and an ordered list of colour stops. shouldDraw
 * needs at least two stops. valueEquals compares two gradients field by field and checks the stops
 * pairwise in order. clone copies each stop, so the copy owns its list.
 */
package com.ixsatix.gdcanvasview.effects.model;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class EffectGradient implements Serializable, Cloneable {
    private float angle;
    private boolean byLine;
    private List<GradientStop> stops;
    private String type;

    /**
     * The same reference, both null included, counts as equal; one null list or differing sizes do
     * not. Otherwise stops are matched by index, so [a, b] and [b, a] differ unless a and b are
     * value-equal.
     */
    private boolean isStopsEquals(@Nullable List<GradientStop> dStops) {
        final List<GradientStop> cStops = getStops();
        if (cStops == dStops) {
            return true;
        }
        if (cStops == null || dStops == null) {
            return false;
        }
        if (cStops.size() != dStops.size()) {
            return false;
        }
        for (int i = 0; i < cStops.size(); ++i) {
            if (cStops.get(i).valueEquals(dStops.get(i)) == false) {
                return false;
            }
        }
        return true;
    }

    public float getAngle() {
        return angle;
    }

    public boolean getByLine() {
        return byLine;
    }

    public List<GradientStop> getStops() {
        return stops;
    }

    public String getType() {
        return type;
    }

    public void setAngle(float angle) {
        this.angle = angle;
    }

    public void setByLine(boolean byLine) {
        this.byLine = byLine;
    }

    public void setStops(List<GradientStop> stops) {
        this.stops = stops;
    }

    public void setType(String type) {
        this.type = type;
    }

    public boolean shouldDraw() {
        // Two stops are the fewest that make a gradient; a null list or a single stop returns
        // false.
        return stops != null && stops.size() >= 2;
    }

    @Override
    public String toString() {
        return toStringBuilder().append(" }").toString();
    }

    protected StringBuilder toStringBuilder() {
        return new StringBuilder().append("EffectGradient").append(": { ")
                .append(" byLine ").append(byLine)
                .append(" angle ").append(angle)
                .append(" type ").append(type)
                .append(" stops ").append(stops == null ? "" : stops.toString());
    }

    /**
     * Compares angle, type and stops only; byLine takes no part. Angles use float ==, so a NaN
     * angle never matches, and types use a null-safe string comparison.
     */
    public boolean valueEquals(@Nullable EffectGradient data) {
        if (data == null) {
            return false;
        }
        return getAngle() == data.getAngle()
                && TextUtils.equals(getType(), data.getType())
                && isStopsEquals(data.getStops());
    }

    @Override
    public EffectGradient clone() {
        try {
            EffectGradient clone = (EffectGradient) super.clone();
            if (stops != null) {
                // Each stop is cloned into a new list, so editing the copy's stops leaves the
                // source untouched; entries are expected to be non-null.
                clone.stops = new ArrayList<>(stops.size());
                for (GradientStop stop : stops) {
                    clone.stops.add(stop.clone());
                }
            }
            return clone;
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return null;
    }
}
