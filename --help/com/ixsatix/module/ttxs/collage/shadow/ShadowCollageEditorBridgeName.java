package com.ixsatix.module.ttxs.collage.shadow;

public class ShadowCollageEditorBridgeName {
    public static String value = "CollageBridge";
}
