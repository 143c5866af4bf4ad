package com.huaban.api.utils;

/**
 * Base64 of a string's UTF-8 bytes, without line breaks (HTTP Basic authorization).
 */
public class Base64 {

    public static String encodeString(String s) {
        return android.util.Base64.encodeToString(s.getBytes(java.nio.charset.StandardCharsets.UTF_8),
                android.util.Base64.NO_WRAP);
    }
}
