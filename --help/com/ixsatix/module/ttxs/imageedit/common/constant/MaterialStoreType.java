package com.ixsatix.module.ttxs.imageedit.common.constant;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * The retention is SOURCE only, so the annotation does not exist at runtime. TOOL_MATERIAL's value
 * is the plural "tool_materials".
 */
@Retention(RetentionPolicy.SOURCE)
public @interface MaterialStoreType {

    String TEMPLATE = "template";
    String IMAGE_TEMPLATE = "image_template";
    String GRID_TEMPLATE = "grid_template";
    String WORD = "word";
    String STICKER = "sticker";
    String BACKGROUND = "background";
    String WATERMARK = "watermark";
    String TOOL_MATERIAL = "tool_materials";
    String QRCODE = "qrcode";
    String BORDER = "border";

}
