package com.ixsatix.painter.editor.element.text.helper;

import androidx.annotation.NonNull;

import com.ixsatix.painter.core.view.BaseElementView;
import com.ixsatix.painter.editor.element.text.model.TextStickGroupElementModel;

/**
 * Text stuck to a shape (a text stick group) is edited as one: its view gets the group frame with
 * a solid outline.
 */
public final class TextStickHelper {

    private TextStickHelper() {
    }

    public static boolean isStickEditEnabled(@NonNull BaseElementView<?> view) {
        return view.getElement() instanceof TextStickGroupElementModel;
    }
}
