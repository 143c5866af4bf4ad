package com.ixsatix.painter.core.view;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ixsatix.painter.core.model.BaseElement;

/**
 * Lets the editor change how the painter view handles clicks and scrolls on elements. Each method
 * answers as the view does with no interceptor unless overridden.
 */
public interface GestureInterceptor {

    /**
     * True skips the element for this click (GestureManager.ClickType), so one beneath may take it.
     */
    default boolean interceptClick(@NonNull BaseElement element, int clickType) {
        return false;
    }

    /**
     * The element that takes the click instead of the touched one.
     */
    @NonNull
    default BaseElement redirectClickElement(@Nullable BaseElement editElement, @NonNull BaseElement touchedElement) {
        return touchedElement;
    }

    /**
     * True lets a scroll move the element even when it started outside it.
     */
    default boolean skipTouchPointCheck(@NonNull BaseElement element) {
        return false;
    }

    /**
     * True keeps the element selected when the page outside it is clicked.
     */
    default boolean keepSelected(@NonNull BaseElement element) {
        return false;
    }
}
