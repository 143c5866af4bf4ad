package com.ixsatix.painter.core.view;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ixsatix.painter.core.model.BaseElement;

/**
 * Lets the editor change how the painter view handles clicks and scrolls on elements.
 */
public interface GestureInterceptor {

    /**
     * True skips the element for this click (GestureManager.ClickType), so one beneath may take it.
     */
    boolean interceptClick(@NonNull BaseElement element, int clickType);

    /**
     * The element that takes the click instead of the touched one.
     */
    @NonNull
    BaseElement redirectClickElement(@Nullable BaseElement editElement, @NonNull BaseElement touchedElement);

    /**
     * True lets a scroll move the element even when it started outside it.
     */
    boolean skipTouchPointCheck(@NonNull BaseElement element);

    /**
     * True keeps the element selected when the page outside it is clicked.
     */
    boolean keepSelected(@NonNull BaseElement element);
}
