package com.ixsatix.module.ttxs.imageedit.colorset;

import android.view.View;

import androidx.annotation.Nullable;

import java.util.List;

/**
 * One colour of an element's colour set, as the colour set list shows it: its value (colour text,
 * or a gradient/effect image), the click of its item, and for merged sets the element parts it
 * stands for (their indexes in the unmerged list), its title and its default colour id.
 */
public class ColorSetItem {
    @Nullable
    private Object value;
    @Nullable
    private final View.OnClickListener clickListener;
    @Nullable
    private Object editObject;
    @Nullable
    private List<Integer> linkedIndexes;
    private String title = "";
    private String defaultColorId = "";
    /** The part's kind in the text colour panel: 0 background, 1 text, 2 border, 3 stroke, 4 shadow, 5 filling. */
    private int type;

    public ColorSetItem(@Nullable Object value, @Nullable View.OnClickListener clickListener) {
        this.value = value;
        this.clickListener = clickListener;
    }

    public ColorSetItem(@Nullable Object value, @Nullable View.OnClickListener clickListener, @Nullable Object editObject, int type) {
        this(value, clickListener);
        this.editObject = editObject;
        this.type = type;
    }

    public int type() {
        return type;
    }

    /** A merged colour: the parts it stands for, its title and its default colour id. */
    public void setLinked(@Nullable List<Integer> linkedIndexes, String title, String defaultColorId) {
        this.linkedIndexes = linkedIndexes;
        this.title = title;
        this.defaultColorId = defaultColorId;
    }

    @Nullable
    public Object getValue() {
        return value;
    }

    public void setValue(@Nullable Object value) {
        this.value = value;
    }

    @Nullable
    public View.OnClickListener getClickListener() {
        return clickListener;
    }

    /** The effect part (stroke, border, shadow...) this colour is edited on, if any. */
    @Nullable
    public Object getEditObject() {
        return editObject;
    }

    @Nullable
    public List<Integer> linkedIndexes() {
        return linkedIndexes;
    }

    public String title() {
        return title;
    }

    public String getDefaultColorId() {
        return defaultColorId;
    }
}
