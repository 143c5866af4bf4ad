package com.ixsatix.module.ttxs.imageedit.common.data;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface ImageMarkFunctionType {
    String TEMPLATE = "template";
    String SCRAWL = "scrawl";// 涂鸦
    String BORDER = "border";// 边框
    String QRCODE = "qrcode";
    String BACKGROUND = "board";
    String STICKER = "sticker";// 贴纸
    String MOSAIC = "mosaic";
    String ARROW = "arrow";
    String WORD = "word";// 文字
    String TEXT = "text";
    String PURE_WORD = "pure_word";// 纯文字
    String WATERMARK = "watermark";// 水印
    String FILTER = "filter"; //滤镜
    //工具类素材
    String TOOL_MATERIALS = "tool_materials";
    String COLLAGE = "collage";
    String TAG = "tag";
}
