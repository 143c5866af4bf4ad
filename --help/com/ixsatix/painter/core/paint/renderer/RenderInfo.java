package com.ixsatix.painter.core.paint.renderer;

/**
 * The size an element is shown at, in display pixels.
 */
public interface RenderInfo {
    float getDisplayWidth();

    float getDisplayHeight();
}
