package com.ixsatix.foundations.uikit.container.delegate;

/**
 * A width to height ratio, such as 16:9, that a container keeps its height to.
 */
public final class AspectRatio {

    private final int width;
    private final int height;

    public AspectRatio(int width, int height) {
        this.width = width;
        this.height = height;
    }

    /** Width over height; 0 when either side is not positive. */
    public float toFloat() {
        return width > 0 && height > 0 ? (float) width / height : 0f;
    }
}
