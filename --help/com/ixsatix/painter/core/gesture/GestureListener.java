package com.ixsatix.painter.core.gesture;

/**
 * Gesture callbacks an element delegate takes beside the ones it declares itself.
 */
public interface GestureListener {
    void onDoubleClick(float dx, float dy);
}
