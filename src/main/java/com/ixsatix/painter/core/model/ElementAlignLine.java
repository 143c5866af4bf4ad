/*
 * A line segment between two points. Because PointF is not Serializable, both points are kept in
 * transient fields and written by hand as four floats.
 */
package com.ixsatix.painter.core.model;

import android.graphics.PointF;

import androidx.annotation.NonNull;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * 对齐线
 */
public class ElementAlignLine implements Serializable, Cloneable {

    @NonNull
    private transient PointF start;
    @NonNull
    private transient PointF stop;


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

    /**
     * Writes the floats in the order start.x, start.y, stop.x, stop.y; readObject must read them
     * in exactly this order.
     */
    private void writeObject(ObjectOutputStream out) throws IOException {
        out.defaultWriteObject();
        out.writeFloat(start.x);
        out.writeFloat(start.y);
        out.writeFloat(stop.x);
        out.writeFloat(stop.y);
    }

    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
        in.defaultReadObject();
        // Java evaluates the arguments left to right, so each PointF gets x from the first read
        // and y from the second.
        start = new PointF(in.readFloat(), in.readFloat());
        stop = new PointF(in.readFloat(), in.readFloat());
    }
}
