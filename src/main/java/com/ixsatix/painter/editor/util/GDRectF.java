/*
 * A RectF that can take part in Java serialization. RectF is not Serializable, so its left, top,
 * right and bottom fields are skipped by default serialization; writeObject and readObject carry
 * them by hand in a fixed order.
 */
package com.ixsatix.painter.editor.util;

import android.graphics.Rect;
import android.graphics.RectF;

import androidx.annotation.Nullable;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

public class GDRectF extends RectF implements Serializable, Cloneable {

    public GDRectF(float left, float top, float right, float bottom) {
        super(left, top, right, bottom);
    }

    public GDRectF(@Nullable RectF r) {
        super(r);
    }

    public GDRectF(@Nullable Rect r) {
        super(r);
    }

    public GDRectF() {
        super();
    }

    public static GDRectF converter2GDRectF(RectF rectF) {
        return new GDRectF(rectF);
    }

    /**
     * The write order here must match the read order in readObject, or the coordinates come back
     * swapped.
     */
    private void writeObject(ObjectOutputStream out) throws IOException {
        out.defaultWriteObject();
        out.writeFloat(left);
        out.writeFloat(top);
        out.writeFloat(right);
        out.writeFloat(bottom);
    }

    /**
     * Deserialization first runs RectF's no-arg constructor, leaving zeros; the saved four floats
     * then overwrite them in the same order they were written.
     */
    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
        in.defaultReadObject();
        left = in.readFloat();
        top = in.readFloat();
        right = in.readFloat();
        bottom = in.readFloat();
    }

    @Override
    public GDRectF clone() {
        try {
            // The four coordinates are primitives, so the shallow clone is a full copy.
            return (GDRectF) super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return null;
    }
}
