package com.ixsatix.painter.core.view;

/**
 * Told by a renderer when it has drawn its element.
 */
public interface DrawCompleteListener {
    void onDrawComplete();
}
