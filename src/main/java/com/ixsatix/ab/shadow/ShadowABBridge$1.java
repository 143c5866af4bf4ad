package com.ixsatix.ab.shadow;

public class ShadowABBridge$1 {
    /**
     * The same name string that both shadow annotations carry.
     */
    public static String value = "ShadowABBridge";
}
