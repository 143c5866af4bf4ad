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

    public ColorSetItem(@Nullable Object value, @Nullable View.OnClickListener clickListener) {
        this.value = value;
        this.clickListener = clickListener;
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
