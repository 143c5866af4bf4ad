package com.ixsatix.painter.core.model;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ElementFlex implements Serializable, Cloneable {

    private int order;
    private float flexGrow;
    private float flexShrink;

    private float flexBasis = -1;
    private String alignSelf;

    @Nullable
    private List<Float> margin;

    /**
     * The new list is stored, so this never returns null and edits to the returned list persist.
     */
    @NonNull
    public List<Float> getMargin() {
        if (this.margin == null) {
            this.margin = new ArrayList<>();
        }
        return this.margin;
    }

    public float getFlexBasis() {
        return flexBasis;
    }

    public int getOrder() {
        return order;
    }

    public float getFlexGrow() {
        return flexGrow;
    }

    public float getFlexShrink() {
        return flexShrink;
    }

    public String getAlignSelf() {
        return alignSelf;
    }

    /**
     * 深克隆
     */
    @Override
    public ElementFlex clone() throws CloneNotSupportedException {
        // The margin list is copied so that edits to the clone's margins leave the original
        // unchanged.
        ElementFlex o = (ElementFlex) super.clone();
        if (this.margin != null) {
            o.margin = new ArrayList<>(margin);
        }
        return o;
    }
}
