/*
 * Holds the bridge key string that matches the ShadowImplementation annotation value.
 */
package com.ixsatix.video.clip.shadow;

public class ShadowVideoEditBridgeName {

    public static String value = "ShadowVideoEditBridge";
}
