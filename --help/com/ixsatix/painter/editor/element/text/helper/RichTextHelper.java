package com.ixsatix.painter.editor.element.text.helper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ixsatix.gdcanvasview.text.TextContent;
import com.ixsatix.painter.editor.element.text.model.TextElementModel;

import java.util.List;

/**
 * Applies a text-wide style to each run of a rich text, so that no run keeps its own.
 */
public final class RichTextHelper {

    private RichTextHelper() {
    }

    public static void applyColor(@NonNull TextElementModel text, @Nullable String color) {
        List<TextContent> contents = text.getContents();
        if (contents != null) {
            for (TextContent content : contents) {
                content.setColor(color);
            }
        }
    }

    /**
     * Sets the runs' font; null lets them use the text's own font.
     */
    public static void applyFontFamily(@NonNull TextElementModel text, @Nullable String fontFamily) {
        List<TextContent> contents = text.getContents();
        if (contents != null) {
            for (TextContent content : contents) {
                content.setFontFamily(fontFamily);
            }
        }
    }
}
