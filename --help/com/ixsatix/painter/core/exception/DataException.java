package com.ixsatix.painter.core.exception;

import androidx.annotation.Nullable;

/**
 * A load or data failure of an element, with a numeric code (for example 2203: the background
 * could not be loaded).
 */
public class DataException extends Exception {

    private final int code;

    public DataException(int code, @Nullable String message) {
        super(message);
        this.code = code;
    }

    public DataException(@Nullable String message) {
        this(-1, message);
    }

    public int getCode() {
        return code;
    }
}
