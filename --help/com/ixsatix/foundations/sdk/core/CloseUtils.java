package com.ixsatix.foundations.sdk.core;

import java.io.Closeable;
import java.io.IOException;

/**
 * Closes streams and ignores a failure to close.
 */
public final class CloseUtils {

    private CloseUtils() {
    }

    public static void close(Closeable closeable) {
        if (closeable == null) {
            return;
        }
        try {
            closeable.close();
        } catch (IOException ignored) {
        }
    }
}
