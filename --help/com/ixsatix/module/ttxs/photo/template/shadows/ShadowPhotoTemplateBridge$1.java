package com.ixsatix.module.ttxs.photo.template.shadows;

/**
 * Holds the same shadow name as the annotation on ShadowPhotoTemplateBridge, with the prefix
 * included.
 */
public class ShadowPhotoTemplateBridge$1 {
    // Shadow 接口名
    public static String value = "ShadowPhotoTemplateBridge";
}
