package com.ixsatix.gdcanvasview.effects.model;

import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;

/**
 * Brush settings layered on PathEffect. Drawing depends only on the inherited enable flag, so a
 * brush with no stroke, dash or fill still reports that it should draw.
 */
public class BrushEffect extends PathEffect {
    private String cap;
    private String color;
    private List<Float> dashArray;
    private String fillColor;
    private EffectPath head;
    private String join;
    private EffectShadow shadow;
    private EffectStroke stroke;
    private EffectPath tail;

    public String getCap() {
        return cap;
    }

    public String getColor() {
        return color;
    }

    public List<Float> getDashArray() {
        return dashArray;
    }

    public String getFillColor() {
        return fillColor;
    }

    public EffectPath getHead() {
        return head;
    }

    public String getJoin() {
        return join;
    }

    public EffectShadow getShadow() {
        return shadow;
    }

    public EffectStroke getStroke() {
        return stroke;
    }

    public EffectPath getTail() {
        return tail;
    }

    public void setCap(String cap) {
        this.cap = cap;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public void setDashArray(List<Float> dashArray) {
        this.dashArray = dashArray;
    }

    public void setFillColor(String fillColor) {
        this.fillColor = fillColor;
    }

    public void setHead(EffectPath head) {
        this.head = head;
    }

    public void setJoin(String join) {
        this.join = join;
    }

    public void setShadow(EffectShadow shadow) {
        this.shadow = shadow;
    }

    public void setStroke(EffectStroke stroke) {
        this.stroke = stroke;
    }

    public void setTail(EffectPath tail) {
        this.tail = tail;
    }

    /**
     * Checks enable alone; color, stroke and dash values are not looked at here.
     */
    public boolean shouldDraw() {
        return enable;
    }

    /**
     * The nested clone() methods can return null, so callers should null-check the copy.
     */
    @Nullable
    @Override
    public BrushEffect clone() {
        // Gives a deep copy. The dash list and the nested models are duplicated, so editing the
        // copy leaves the original unchanged. String fields stay shared because strings are
        // immutable.
        BrushEffect effect = (BrushEffect) super.clone();
        if (dashArray != null) {
            // Presized to the source length; elements are boxed Floats and are copied by
            // reference.
            effect.dashArray = new ArrayList<>(dashArray.size());
            effect.dashArray.addAll(dashArray);
        }
        if (stroke != null) {
            effect.stroke = stroke.clone();
        }
        if (shadow != null) {
            effect.shadow = shadow.clone();
        }
        if (head != null) {
            effect.head = head.clone();
        }
        if (tail != null) {
            effect.tail = tail.clone();
        }
        return effect;
    }
}
