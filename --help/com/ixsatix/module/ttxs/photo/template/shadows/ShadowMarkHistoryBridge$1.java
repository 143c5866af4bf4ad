package com.ixsatix.module.ttxs.photo.template.shadows;

/**
 * Holds the same shadow name as the annotation on ShadowMarkHistoryBridge.
 */
public class ShadowMarkHistoryBridge$1 {
    // Shadow 接口名
    public static String value = "MarkHistoryBridge";
}
