package com.ixsatix.module.ttxs.photoedit.shadow;

public class ShadowPhotoEditBridgeName {
    public static String value = "PhotoEditBridge";
}
