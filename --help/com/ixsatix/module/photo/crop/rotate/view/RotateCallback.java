package com.ixsatix.module.photo.crop.rotate.view;

/**
 * Follows the rotation ruler (RotateRuleView, PadRotateRuleView, the painter crop panel's ruler):
 * a drag starts, turns and ends. Each listener takes the calls it needs.
 */
public interface RotateCallback {

    default void onRotateStart(float startDegree) {
    }

    /** newDegree - originDegree is the step; isUp: the step is to be applied. */
    default void onRotate(float originDegree, float newDegree, boolean isUp) {
    }

    default void onRotating(float degree) {
    }

    default void onRotateEnd(float currentDegree) {
    }

    /** progress: the ruler's position for the degree; isBtnClick: the turn came from the rotate button. */
    default void onRotateEnd(float degree, float progress, boolean isBtnClick) {
    }
}
