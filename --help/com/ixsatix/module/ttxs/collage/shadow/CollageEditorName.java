package com.ixsatix.module.ttxs.collage.shadow;

public class CollageEditorName {
    public static String value = "CollageEditor";
}
