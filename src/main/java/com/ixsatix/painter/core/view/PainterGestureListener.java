/*
 * Callbacks about touches and edits on a page's elements; every method but onGesture has an empty
 * default, so an implementation overrides just the events it needs. The editor keeps the listener
 * and hands it to its painter view both when the listener is set and when a view is attached, so
 * setting it before or after attachLayoutView works the same.
 */
package com.ixsatix.painter.core.view;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ixsatix.painter.core.model.BaseElement;

/**
 * Told about gestures on the elements of a painter view; each method does nothing unless
 * overridden.
 */
public interface PainterGestureListener {

    /**
     * Element callbacks take either the model or its view, as their parameter type shows; a
     * view-based listener reads the model through ElementView.getElement, which may be null.
     */
    default void onElementDown(@NonNull BaseElement element) {
    }

    default void onElementUp(@NonNull BaseElement element) {
    }

    default void onElementSelected(@NonNull BaseElement element) {
    }

    default void onElementMoveStart(@NonNull BaseElement element) {
    }

    default void onElementMoveEnd(@NonNull ElementView elementView) {
    }

    default void onElementTouchUp(@NonNull ElementView elementView) {
    }

    default void onElementChanged(@NonNull BaseElement element) {
    }

    default void onElementEdited(@NonNull ElementView elementView, int type, @Nullable String content) {
    }

    default void onElementTransform(int actionType, float scale, float scaleX, float lastAngle, float lastRotation) {
    }

    default void onElementGesture(int type, float distanceX, float distanceY, float x, float y) {
    }

    /** A tap on the page beside its elements (the click type, then where on the view and on the screen): see onClickPainter. */
    default void onGesture(int gestureType, float actionX, float actionY, float rawX, float rawY) {
        // The five values pass on unchanged; an override of onGesture that does not call this
        // default leaves onClickPainter uncalled.
        onClickPainter(gestureType, actionX, actionY, rawX, rawY);
    }

    default void onElementLoaded(@NonNull ElementView elementView) {
    }

    default void onElementError(@NonNull ElementView elementView, int errorCode, @Nullable String msg) {
    }

    default void onElementReleased(@NonNull ElementView elementView) {
    }

    default void onElementDelete(@NonNull ElementView elementView) {
    }

    default void onClick(@NonNull ElementView elementView) {
    }

    default void onElementClick(@NonNull ElementView<?> elementView) {
    }

    /**
     * Reached from onGesture's default, so overriding this alone is enough to hear taps beside the
     * elements.
     */
    default void onClickPainter(int gestureType, float actionX, float actionY, float rawX, float rawY) {
    }

    default void onDoubleClick(@NonNull BaseElement element) {
    }

    default void onLongPress(@NonNull BaseElement element, float x, float y) {
    }

    default void onOperateComplete(@NonNull BaseElement element, @Nullable BaseElement.GestureType gestureType) {
    }

    default void onDeleteClick(@NonNull ElementView elementView) {
    }

    default void onDelete(@NonNull ElementView elementView) {
    }

    default void onCopyClick(@NonNull ElementView elementView) {
    }

    default void onMenuItemClick(@NonNull ElementView elementView, int position, @Nullable String label) {
    }

    default void onEditItemClick(@NonNull ElementView elementView, int position, @Nullable String label) {
    }
}
