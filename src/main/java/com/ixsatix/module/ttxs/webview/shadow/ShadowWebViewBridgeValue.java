/*
 * Holds the bridge name string as a public, mutable static field.
 */
package com.ixsatix.module.ttxs.webview.shadow;

public class ShadowWebViewBridgeValue {
    public static String value="ShadowWebViewBridge";
}
