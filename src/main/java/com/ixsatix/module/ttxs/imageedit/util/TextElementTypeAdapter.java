package com.ixsatix.module.ttxs.imageedit.util;

import com.google.gson.InstanceCreator;
import com.ixsatix.painter.editor.element.text.model.TextElementModel;

import java.lang.reflect.Type;

/**
 * Creates the text model that a text record's JSON is read into (with the model's defaults for
 * what the JSON leaves out).
 */
public class TextElementTypeAdapter implements InstanceCreator<TextElementModel> {

    @Override
    public TextElementModel createInstance(Type type) {
        return new TextElementModel();
    }
}
