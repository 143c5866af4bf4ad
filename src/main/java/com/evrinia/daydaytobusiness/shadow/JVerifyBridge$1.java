package com.evrinia.daydaytobusiness.shadow;

public class JVerifyBridge$1 {
    /**
     * Must equal the name in JVerifyBridge's ShadowInterface annotation.
     */
    public static String value = "JVerifyBridge";
}
