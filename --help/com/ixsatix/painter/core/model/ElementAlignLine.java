package com.ixsatix.painter.core.model;

import android.graphics.PointF;

import androidx.annotation.NonNull;

import java.io.Serializable;

/**
 * 对齐线
 */
public class ElementAlignLine implements Serializable, Cloneable {

    @NonNull
    private PointF start;
    @NonNull
    private PointF stop;


    /**
     * The points are kept by reference, so changing a passed PointF also moves this line.
     */
    public ElementAlignLine(@NonNull PointF start, @NonNull PointF stop) {
        this.start = start;
        this.stop = stop;
    }

    @NonNull
    public PointF getStart() {
        return start;
    }

    @NonNull
    public PointF getStop() {
        return stop;
    }
}
