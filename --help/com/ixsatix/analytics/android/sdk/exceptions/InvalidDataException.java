package com.ixsatix.analytics.android.sdk.exceptions;

/**
 * Thrown when the arguments of an event are incomplete.
 */
public class InvalidDataException extends Exception {
    public InvalidDataException(String message) {
        super(message);
    }
}
