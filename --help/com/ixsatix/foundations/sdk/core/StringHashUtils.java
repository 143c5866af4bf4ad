package com.ixsatix.foundations.sdk.core;

/**
 * A fixed-length hash of a text that is safe as a file name.
 */
public final class StringHashUtils {

    private StringHashUtils() {
    }

    /** The MD5 of the text in hex. */
    public static String hash(String text) {
        return Md5Utils.md5HexPadded(text == null ? "" : text);
    }

    /** Same as hash: the MD5 of the text in hex. */
    public static String convertMd5(String text) {
        return hash(text);
    }
}
