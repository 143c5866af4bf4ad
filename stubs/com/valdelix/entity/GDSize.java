// Stand-in for the valdelix media engine SDK: a frame size.
package com.valdelix.entity;

public class GDSize {
    private final int width;
    private final int height;

    public GDSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
