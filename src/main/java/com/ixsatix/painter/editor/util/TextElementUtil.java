package com.ixsatix.painter.editor.util;

import androidx.annotation.NonNull;

import com.ixsatix.painter.editor.element.text.model.TextElementModel;

/**
 * Applies a change to a text element: the change itself (content, size, text box), then what
 * follows it (redraw, linked texts).
 */
public final class TextElementUtil {

    private TextElementUtil() {
    }

    public static void changeText(@NonNull TextElementModel textElement, @NonNull TextChangeListener listener) {
        listener.doTextChange(textElement);
        listener.afterTextChange(textElement);
    }

    public interface TextChangeListener {
        void doTextChange(@NonNull TextElementModel textElement);

        void afterTextChange(@NonNull TextElementModel textElement);
    }
}
