package com.ixsatix.module.ttxs.photoedit.shadow;

/**
 * ImageMark打开模式常量
 */
public interface ImageMarkOpenMode {

    /**
     * 非法的
     */
    int MODE_NONE = -1;

    /**
     * 默认背景模式或者草稿打开
     */
    int MODE_BACKGROUND = 0;

    /**
     * 旧导航 add_pic
     */
    int MODE_ADD_PIC = 1;

    /**
     * 旧导航 Watermark (纯文字模板)
     */
    int MODE_PURE_WORD = 2;

    /**
     * 旧导航 mosaic
     */
    int MODE_MOSAIC = 3;

    /**
     * 旧导航 line_frame
     */
    int MODE_LINE_FRAME = 4;

    /**
     * 旧导航 Decorate ( 装饰 )
     */
    int MODE_PASTER = 5;

    /**
     * 旧导航 Watermark（图片水印）
     */
    int MODE_WATERMARK = 6;

    /**
     * 旧导航 arrow(geometry) 箭头贴纸
     */
    int MODE_ARROW = 7;

    /**
     * 旧导航 QrCode 二维码
     */
    int MODE_QRCODE = 8;

    /**
     * 旧导航 TapFuncs
     */
    int MODE_TAG = 9;

    /**
     * 旧导航 涂鸦
     */
    int MODE_SCRAWL = 10;

    /**
     * 旧导航 border 边框
     */
    int MODE_BORDER = 11;

    /**
     * 旧导航 橡皮擦
     */
    int MODE_ERASURE = 12;

    /**
     * 旧导航 模板(普通模板)
     */
    int MODE_TEMPLATE = 13;

    /**
     * 新导航 照片编辑
     */
    int MODE_FILTER = 25;
    /**
     * 新导航 抠图
     */
    int MODE_MATTING = 26;
    /**
     * 新导航 裁剪
     */
    int MODE_CROP = 27;

    /**
     * 新导航 主图编辑
     */
    int MODE_MAIN_IMAGE = 28;


    /**
     * 根据一个Map创建一个canvas(来自本地，可恢复)
     */
    int MODE_CREATE_CANVAS_FROM_MAP = -2;

    /**
     * 相册编辑(传导画布选择本地照片模式，选择照片后无动作直接进行CVS裁剪)
     */
    int MODE_ALBUM = -3;
}
