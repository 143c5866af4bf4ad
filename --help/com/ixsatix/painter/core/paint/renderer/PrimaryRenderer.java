package com.ixsatix.painter.core.paint.renderer;

/**
 * A part renderer of an element (its colour, border, gradient, image or nine-patch background).
 */
public interface PrimaryRenderer {
    void release();
}
