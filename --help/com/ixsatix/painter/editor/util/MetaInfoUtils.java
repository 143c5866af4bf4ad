package com.ixsatix.painter.editor.util;

import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Writes the material ids of an element's meta info ("materials": [{type, id}]), the list that
 * ElementMetaUtils reads.
 */
public final class MetaInfoUtils {

    private MetaInfoUtils() {
    }

    /**
     * Sets the id of the material of the type, replacing the one there was; an id below 0 removes it.
     */
    @SuppressWarnings("unchecked")
    public static void putValue(@Nullable Map<String, Object> metaInfo, String type, long id) {
        if (metaInfo == null) {
            return;
        }
        Object value = metaInfo.get("materials");
        List<Object> materials = value instanceof List ? (List<Object>) value : new ArrayList<>();
        Iterator<Object> iterator = materials.iterator();
        while (iterator.hasNext()) {
            Object item = iterator.next();
            if (item instanceof Map && type.equals(((Map<?, ?>) item).get("type"))) {
                iterator.remove();
            }
        }
        if (id >= 0) {
            Map<String, Object> material = new HashMap<>();
            material.put("type", type);
            material.put("id", id);
            materials.add(material);
        }
        metaInfo.put("materials", materials);
    }
}
