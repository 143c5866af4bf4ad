/*
 * Implements the editor presenter over the group's meta info: every getter goes through get and
 * every setter through put, each with one QRCodeGenerator key, so all four settings share one
 * nested map. Getters return null for a missing or malformed entry instead of failing. Setters
 * create the map on the first write, so a model not built with one still works.
 */
package com.ixsatix.module.ttxs.imageedit.qrcode.edit;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ixsatix.painter.editor.model.QRCodeGroupElementModel;
import com.ixsatix.painter.editor.renderer.QRCodeGenerator;

import java.util.HashMap;
import java.util.Map;

/**
 * Reads and writes the entries of the "qrcode" meta info map that QRCodeGenerator renders from.
 */
public class QRCodeEditPresenter extends QRCodeEditContract.Presenter {

    @Nullable
    private String get(@NonNull QRCodeGroupElementModel model, @NonNull String key) {
        Object info = model.getMetaInfo().get(QRCodeGenerator.KEY_QRCODE);
        // A missing entry, or one that is not a Map, reads as unset instead of failing the cast
        // below.
        if (!(info instanceof Map)) {
            return null;
        }
        Object value = ((Map<?, ?>) info).get(key);
        // A value stored as anything other than a String also reads as null.
        return value instanceof String ? (String) value : null;
    }

    @SuppressWarnings("unchecked")
    private void put(@NonNull QRCodeGroupElementModel model, @NonNull String key, @Nullable String value) {
        Object info = model.getMetaInfo().get(QRCodeGenerator.KEY_QRCODE);
        Map<String, Object> map;
        // An existing map is written in place, so the other keys already in it, such as the
        // message QRCodeModelBuilder stores, are kept.
        if (info instanceof Map) {
            map = (Map<String, Object>) info;
        } else {
            // The new map is registered in the meta info before the value goes in, so the write
            // lands where get will look.
            map = new HashMap<>();
            model.getMetaInfo().put(QRCodeGenerator.KEY_QRCODE, map);
        }
        // Null removes the key instead of storing null, so a later get returns null either way.
        if (value == null) {
            map.remove(key);
        } else {
            map.put(key, value);
        }
    }

    @Nullable
    @Override
    public String getMessage(@NonNull QRCodeGroupElementModel model) {
        return get(model, QRCodeGenerator.KEY_MESSAGE);
    }

    @Override
    public void setMessage(@NonNull QRCodeGroupElementModel model, @Nullable String message) {
        put(model, QRCodeGenerator.KEY_MESSAGE, message);
    }

    @Nullable
    @Override
    public String getName(@NonNull QRCodeGroupElementModel model) {
        return get(model, QRCodeGenerator.KEY_NAME);
    }

    @Override
    public void setName(@NonNull QRCodeGroupElementModel model, @Nullable String name) {
        put(model, QRCodeGenerator.KEY_NAME, name);
    }

    @Nullable
    @Override
    public String getIconUrl(@NonNull QRCodeGroupElementModel model) {
        return get(model, QRCodeGenerator.KEY_ICON_URL);
    }

    @Override
    public void setIconUrl(@NonNull QRCodeGroupElementModel model, @Nullable String iconUrl) {
        put(model, QRCodeGenerator.KEY_ICON_URL, iconUrl);
    }

    @Nullable
    @Override
    public String getIconShape(@NonNull QRCodeGroupElementModel model) {
        return get(model, QRCodeGenerator.KEY_ICON_SHAPE);
    }

    @Override
    public void setIconShape(@NonNull QRCodeGroupElementModel model, @Nullable String iconShape) {
        put(model, QRCodeGenerator.KEY_ICON_SHAPE, iconShape);
    }
}
