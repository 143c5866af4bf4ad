/*
 * Sends the image mark editor's mosaic-tab analytics through two paths. GdDataWrapper is used for
 * the exposure event, id 21038, and EditorTabClickAnalyticEntity for click events. The editor type
 * and first tab are fixed in every method, so callers supply at most the second-level tab.
 * EnterFrom collects source labels whose values mix Chinese display labels and English keys.
 */
package com.ixsatix.module.ttxs.imageedit.common.statistic;

import com.ixsatix.analytics.android.sdk.analyticsa.GdDataWrapper;
import com.ixsatix.module.tools.base.analytic.editor.tabclick.EditorTabClickAnalyticEntity;

public class ImageMarkAnalyticUtils {

    /**
     * Records that the smart-mosaic option under the mosaic tab was shown; every field is
     * constant, so each call sends an identical event.
     */
    public static void trackEditorFunTabExpose() {
        GdDataWrapper.newWrapper()
                .eventName("editor_fun_tab_expose")
                .eventId(21038)
                .fill("editor_type", "图片标记编辑器")
                .fill("first_fun_tab", "马赛克")
                .fill("second_fun_tab", "智能打码")
                .result()
                .track();
    }

    /**
     * Click on a mosaic sub-option in the bottom tab bar; the caller names the sub-option.
     */
    public static void trackEditorFunTabClick(String secondFunTab) {
        EditorTabClickAnalyticEntity.create()
                .setEditorType("图片标记编辑器")
                .setFirstFunTab("马赛克")
                .setSecondFunTab(secondFunTab)
                .setTabLocationBottom()
                .build();
    }

    /**
     * Reports the same tab pair as the exposure event, but with the property-panel location
     * instead of the bottom bar. This lets the two entry points to smart mosaic be told apart.
     */
    public static void onAiMosaicBtnClick() {
        EditorTabClickAnalyticEntity.create()
                .setEditorType("图片标记编辑器")
                .setFirstFunTab("马赛克")
                .setSecondFunTab("智能打码")
                .setTabLocationProperty()
                .build();
    }

    public @interface EnterFrom {

        /**
         * 营销动态
         */
        String MARKET_DYNAMICS = "营销动态";

        /**
         * 模板详情页
         */
        String TEMPLATE_DETAILS = "模板详情页";

        /**
         * 拼图拼视频
         */
        String CREATE_SPL_PICTURE_MOVIE = "创作页-拼图拼视频";

        /**
         * 智能打码
         */
        String CREATE_INTELLIGENCE_CAPTCHA = "创作页-智能打码";

        /**
         * 智能抠图
         */
        String CREATE_INTELLIGENCE_MATTING = "创作页-智能抠图";

        /**
         * 新剪辑
         */
        String CREATE_CLIP = "创作页-新剪辑";

        /**
         * 图片标记
         */
        String CREATE_PICTURE_SING = "创作页-图片标记";

        /**
         * 批量水印
         */
        String CREATE_BATCH_WATERMARK = "创作页-批量水印";

        /**
         * 新建画布
         */
        String CREATE_NEW_CANVAS = "创作页-新建画布";

        /**
         * 画布页的定制画布
         */
        String CANVAS_FROM_MAP = "canvas_from_map";

        /**
         * 来源于画布页入口
         */
        String CANVAS_FROM_ENTRANCE = "canvas_from_entrance";

        /**
         * 草稿箱
         */
        String DRAFTS = "草稿箱";
        /**
         * 我的空间
         */
        String MY_SPACE = "我的空间";

        /**
         * 来源于图片入口
         */
        String PICTURE_FROM_ENTRANCE = "picture_from_entrance";

        /**
         * 手机系统相册
         */
        String ALBUM = "手机系统相册";

        /**
         * 套模板
         */
        String MATTING_TEMPLATE = "抠图编辑器_套模板";

        /**
         * 文字
         */
        String TEXT = "text";

        /**
         * 图片
         */
        String PICTURE = "picture";

        /**
         * 贴纸
         */
        String STICKER = "sticker";

        /**
         * 标签
         */
        String TAG = "tag";

        /**
         * 二维码
         */
        String QRCODE = "qrcode";

        /**
         * 马赛克
         */
        String MOSAIC = "mosaic";

        /**
         * 涂鸦
         */
        String SCRAWL = "graffiti";

        /**
         * 裁剪
         */
        String CROP = "crop";

        /**
         * 消除笔
         */
        String ERASER = "工具_消除笔";

        /**
         * 线框
         */
        String LINE_FRAME = "wires";

        /**
         * 相框
         */
        String BORDER = "border";

        /**
         * 箭头
         */
        String ARROW = "arrow";

        /**
         * 水印
         */
        String WATERMARK = "watermark";

        /**
         * 背景
         */
        String BACKGROUND = "background";

        /**
         * 编辑器换模板
         */
        String EXCHANGE_TEMPLATE = "编辑器-换模板";
    }

}
