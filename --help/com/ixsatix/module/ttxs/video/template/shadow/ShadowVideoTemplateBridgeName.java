package com.ixsatix.module.ttxs.video.template.shadow;

public class ShadowVideoTemplateBridgeName {
    public static String value = "VideoTemplatePreviewBridge";
}
