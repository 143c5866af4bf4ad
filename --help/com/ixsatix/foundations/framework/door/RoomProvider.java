package com.ixsatix.foundations.framework.door;

import androidx.annotation.NonNull;

/**
 * Reads a door by name; cfg and defVal answer for a door the list lacks.
 */
public interface RoomProvider {
    <T> DoorBean<T> getRoom(@NonNull String key, boolean cfg, Class<T> clazz, T defVal);

    DoorBean<String> getRoom(@NonNull String key, boolean cfg);
}
