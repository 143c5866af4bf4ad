package com.ixsatix.painter.editor.util;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ixsatix.painter.core.model.BaseElement;
import com.ixsatix.painter.core.model.PainterInfo;

/**
 * Which elements are drawn and how they are flipped.
 */
public final class ElementFilter2 {

    private ElementFilter2() {
    }

    /**
     * Whether the element's transform flips it horizontally.
     */
    public static boolean isMirror(@NonNull BaseElement element) {
        return element.getTransform().isHorizontalFlipped();
    }

    /**
     * A hidden element is not loaded or drawn.
     */
    public static boolean isSkipped(@NonNull BaseElement element) {
        return element.isHidden();
    }

    public static boolean shouldSkip(@NonNull BaseElement element, @Nullable PainterInfo painterInfo) {
        return isSkipped(element);
    }

    public static boolean isMirrored(@NonNull BaseElement element) {
        return isMirror(element);
    }

    /**
     * Flips the element horizontally when its mirror state is not the asked one.
     */
    public static void setMirrored(@NonNull BaseElement element, boolean mirrored) {
        if (isMirror(element) != mirrored) {
            element.getTransform().postScale(-1f, 1f);
        }
    }

    /**
     * Redraws the element after its mirror state changed.
     */
    public static void refreshMirror(@NonNull BaseElement element) {
        element.notifyOnUpdate();
    }
}
