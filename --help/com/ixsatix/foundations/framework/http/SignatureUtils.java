package com.ixsatix.foundations.framework.http;

/**
 * Signs request content for the server's X-Signature check. The signing key is not part of this
 * program, so no signature is made (null) and the server's check stays in force.
 */
public final class SignatureUtils {

    private SignatureUtils() {
    }

    public static String sign(String content, long timestampSeconds) {
        return null;
    }
}
