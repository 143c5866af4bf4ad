// Stand-in for the Ubix ad SDK: a requested ad size in pixels.
package com.ubix.ssp.open;

public class AdSize {
    public final int width;
    public final int height;

    public AdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
