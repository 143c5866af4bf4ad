package com.ixsatix.painter.editor.model;

/**
 * Holds two int values, with getters and no setters here.
 */
public class ImageBoxCategory {
    private int sharePhoto;
    private int speciallyEffect;

    public int getSharePhoto() {
        return sharePhoto;
    }

    public int getSpeciallyEffect() {
        return speciallyEffect;
    }
}
