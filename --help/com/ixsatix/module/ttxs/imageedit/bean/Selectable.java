package com.ixsatix.module.ttxs.imageedit.bean;

public interface Selectable {
    boolean isSelected();

    void setSelected(boolean isSelected);
}
