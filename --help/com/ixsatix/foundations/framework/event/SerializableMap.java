package com.ixsatix.foundations.framework.event;

import java.io.Serializable;
import java.util.Map;

/**
 * A map that an event or intent carries as one serializable value.
 */
public class SerializableMap implements Serializable {

    private final Map<?, ?> map;

    public SerializableMap(Map<?, ?> map) {
        this.map = map;
    }

    public Map<?, ?> getMap() {
        return map;
    }

    @Override
    public String toString() {
        return String.valueOf(map);
    }
}
