package com.ixsatix.painter.core.model.clip;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.Serializable;

@Keep
public class TimeRange implements Serializable, Cloneable {
    private long delay;
    private long duration;

    public long getDelay() {
        return delay;
    }

    public long getDuration() {
        return duration;
    }

    /**
     * Returns the overlap of [delay, delay + duration] with [start, end], or null if they do not
     * touch. E.g. delay 100, duration 50, intersect(120, 200) gives delay 120, duration 30.
     */
    @Nullable
    public TimeRange intersect(long start, long end) {
        if (!isIntersect(start, end)) {
            return null;
        }
        long ss = Math.max(start, delay);
        long ee = Math.min(delay + duration, end);
        TimeRange range = new TimeRange();
        range.setDelay(ss);
        range.setDuration(ee - ss);
        return range;
    }

    public boolean isContain(long time) {
        return time >= delay && time <= delay + duration;
    }

    /**
     * Both ends are inclusive, so ranges that only touch count as intersecting. On the range
     * above, intersect(150, 200) gives duration 0.
     */
    public boolean isIntersect(long start, long end) {
        return !(start > delay + duration || end < delay);
    }

    public void setDelay(long delay) {
        this.delay = delay;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    @Override
    @NonNull
    public TimeRange clone() throws CloneNotSupportedException {
        return (TimeRange) super.clone();
    }
}
