package com.ixsatix.painter.core.model.clip;

import androidx.annotation.NonNull;

import java.io.Serializable;

public class RelationInfo implements Serializable, Cloneable {

    /**
     * These are plain longs with no checks. Nothing here keeps startTime <= endTime or ties
     * endTime to naturalDuration.
     */
    private long endTime;
    private long naturalDuration;
    private String relationId;
    private long startTime;
    private long timeOffset;

    public long getEndTime() {
        return endTime;
    }

    public long getNaturalDuration() {
        return naturalDuration;
    }

    public String getRelationId() {
        return relationId;
    }

    public long getStartTime() {
        return startTime;
    }

    public long getTimeOffset() {
        return timeOffset;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public void setNaturalDuration(long naturalDuration) {
        this.naturalDuration = naturalDuration;
    }

    public void setRelationId(String relationId) {
        this.relationId = relationId;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public void setTimeOffset(long timeOffset) {
        this.timeOffset = timeOffset;
    }

    /**
     * The fields are primitives and one String, so the shallow copy is complete. Unlike
     * CustomEffect, the checked exception is passed on to the caller.
     */
    @Override
    public @NonNull RelationInfo clone() throws CloneNotSupportedException {
        return (RelationInfo) super.clone();
    }
}
