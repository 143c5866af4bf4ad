/*
 * Static analytics and error-log helpers shared by the image mark and image template editors.
 * Events go out through three channels: GdDataWrapper builders with fixed event names and ids,
 * EditorTabClickAnalyticEntity for tab clicks, and PhotoEditWindLogUtils for failure and timing
 * logs. For those logs, numeric ids are turned into decimal strings by concatenation. Most methods
 * pick the editor label from a boolean flag; the two similar-recommendation methods instead read
 * it from AnalyticsReporter at call time. The nested annotation interfaces only hold constant
 * values used as field contents.
 */
package com.ixsatix.module.ttxs.imageedit.common.statistic;

import android.app.Activity;

import androidx.annotation.Nullable;

import com.ixsatix.analytics.android.sdk.analyticsa.GdDataWrapper;
import com.ixsatix.analytics.android.sdk.analyticsa.PhotoEditWindLogUtils;
import com.ixsatix.analytics.android.sdk.analyticsa.StackStates;
import com.ixsatix.foundations.sdk.core.StringUtils;
import com.ixsatix.module.tools.base.analytic.editor.tabclick.EditorTabClickAnalyticEntity;

import analytics.AnalyticsReporter;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import org.json.JSONArray;

public class ImageMarkStatisticUtils {


    /**
     * Maps an internal element type key to its ElementKind statistic value, for example "word" to
     * "text", "board" to "background" and "filter" to "滤镜". Null input and any unlisted key, such
     * as "picture", return null.
     */
    @Nullable
    public static String toStatisticType(String elementType) {
        if (null == elementType) return null;

        // A String switch compares with equals, so matching is case-sensitive; "Word" falls
        // through and returns null.
        switch (elementType) {
            case "border":
                return ElementKind.BORDER;
            case "board":
                return ElementKind.BACKGROUND;
            case "qrcode":
                return ElementKind.QR_CODE;
            case "word":
                return ElementKind.TEXT;
            case "watermark":
                return ElementKind.WATERMARK;
            case "sticker":
                return ElementKind.STICKER;
            case "tag":
                return ElementKind.TAG;
            case "arrow":
                return ElementKind.ARROW;
            case "mosaic":
                return ElementKind.MOSAIC;
            case "scrawl":
                return ElementKind.SCRAWL;
            case "filter":
                return ElementKind.FILTER;
            case "template":
                return ElementKind.TEMPLATE ;
        }
        return null;
    }

    /**
     * 统计-点击模板相关的Tab事件
     */
    public static void trackTemplateTabClick(String firstFunTab) {
        // Template-editor tab click at the bottom location; the raw tab key is converted by
        // ImageMarkSimilarStatistics.getFunTabName before it is reported.
        EditorTabClickAnalyticEntity.create()
                .setEditorType("图片模板编辑器")
                .setFirstFunTab(ImageMarkSimilarStatistics.getFunTabName(firstFunTab, false))
                .setTabLocationBottom()
                .build();
    }

    public static void reportIncompleteMaterialUrl(long id) {
        // The id becomes its decimal string, e.g. 42 gives "42"; the second argument is always
        // null here.
        PhotoEditWindLogUtils.INSTANCE.materialContainsIncompleteUrl(id + "", null);
    }

    public static void trackSimilarTabExpose(String firstFunTab) {
        // The editor label comes from AnalyticsReporter when this runs, so the event carries
        // whichever editor type was last set there rather than a fixed label.
        String editorType  = AnalyticsReporter.getInstance().getEditorType();
        GdDataWrapper.newWrapper()
                .eventName("editor_fun_tab_expose")
                .eventId(21038)
                .fill("editor_type", editorType)
                .fill("first_fun_tab", firstFunTab)
                .fill("second_fun_tab", "相似推荐")
                .result()
                .track();
    }

    /**
     *图片标记照片选择页
     */
    public static void trackMarkSelectPageVisit() {
        // Fixed page-visit event for the mark editor's photo selection page, event id 29003.
        GdDataWrapper.newWrapper()
                .eventName("page_visit")
                .eventId(29003)
                .fill("page_name", "标记编辑器_照片选择页")
                .result()
                .track();
    }

    public static void reportLoginFail(@Nullable Activity context, int errorCode, String errorMsg) {
        // The three productionProcessError reports share this page-id lookup. They differ in the
        // error kind string and in which trailing fields are set: login leaves work, canvas and
        // extra null; pay fills work and canvas; risk check also passes extraMsg.
        String pageId = pagetrack.PageIdUtils.getPageId(context);
        PhotoEditWindLogUtils.INSTANCE.productionProcessError(pageId, "login_fail",
                errorCode, errorMsg, null, null, null);
    }

    public static void reportPayFail(@Nullable Activity context, int errorCode, String errorMsg, long workId, long canvasId) {
        String pageId = pagetrack.PageIdUtils.getPageId(context);
        PhotoEditWindLogUtils.INSTANCE.productionProcessError(pageId, "pay_fail",
                errorCode, errorMsg, workId + "", canvasId + "", null);
    }

    public static void reportCheckRiskFail(@Nullable Activity context, int errorCode, String errorMsg, long workId, long canvasId,
                                           String extraMsg) {
        String pageId = pagetrack.PageIdUtils.getPageId(context);
        PhotoEditWindLogUtils.INSTANCE.productionProcessError(pageId, "check_risk_fail",
                errorCode, errorMsg, workId + "", canvasId + "", extraMsg);
    }

    /**
     * 统计-水印下载
     */
    public static void trackWatermarkDownloadClick() {
        EditorTabClickAnalyticEntity.create()
                .setEditorType("图片标记编辑器")
                .setFirstFunTab("下载水印")
                .setTabLocationProperty()
                .build();
    }

    public static void reportIncompleteWorkUrl(long id) {
        // Only the id slot, the second argument, is filled; the others are always null or 0.
        PhotoEditWindLogUtils.INSTANCE.workContainsIncompleteUrl(null, id + "", 0, null);
    }

    public static void reportWorkCacheSaveFail(String fail, String createTime, boolean oldOss,
                                               boolean extraOperation, String extraInformation,
                                               long workId, long canvasId) {
        // Argument order differs from this method's parameters: the work and canvas ids, as
        // strings, go before extraOperation and extraInformation.
        PhotoEditWindLogUtils.INSTANCE.workRecordUploadSaveCacheFail(fail, createTime,
                oldOss, workId + "", canvasId + "", extraOperation, extraInformation);
    }

    public static void reportDamfsWorkUploadTime(String fileName, String fileId, boolean oldOss,
                                                 boolean extraOperation, boolean uploadOrigin,
                                                 long renderTime, long saveTime, long uploadOriginTime,
                                                 boolean atypical, boolean canceled, String requestBodyJson,
                                                 long workId, long canvasId, int triggerUploadActionSource,
                                                 String threadName
    ) {
        // Total time is render plus save, adding the origin upload only when it happened. For
        // example, 2 + 2 with uploadOriginTime 3 gives 7 when uploadOrigin is true and 4 when it
        // is false.
        long endTime = renderTime + saveTime;
        if (uploadOrigin) {
            endTime += uploadOriginTime;
        }
        // Strictly greater, so a total of exactly 5 gives false; the threshold uses the same unit
        // as the three inputs.
        boolean moreThen5 = endTime > 5L;

        PhotoEditWindLogUtils.INSTANCE.damfsWorkRecordUploadTime(extraOperation, uploadOrigin,
                fileName, fileId, oldOss, workId + "", canvasId + "", atypical, canceled, renderTime,
                saveTime, uploadOriginTime, endTime, moreThen5, triggerUploadActionSource, requestBodyJson,
                threadName);
    }

    /**
     * 编辑器退出确认弹窗-确定按钮点击
     */
    public static void onBackPopupClick(boolean isImageMarkEditor) {
        // Same two-label choice as onMoreIconClick, onMarkEditHDExportClick and
        // onMarkEditActionIconClick; false means the template editor.
        String editorType = isImageMarkEditor ? "图片标记编辑器" : "图片模板编辑器";
        GdDataWrapper.newWrapper()
                .eventName("button_click")
                .eventId(29018)
                .fill("editor_type", editorType)
                .fill("button_source", "编辑器-返回")
                .result()
                .track();
    }

    /**
     * 裁剪面板-网格按钮点击
     */
    public static void onCropGridBtnClick(String buttonName, String gridRatio) {
        // The builder is held in a variable so button_page is added only when gridRatio is
        // non-empty; the event is still tracked without it.
        StackStates.Flow flow = GdDataWrapper.newWrapper()
                .eventName("button_click")
                .eventId(29018)
                .fill("button_source", buttonName);
        if (StringUtils.isNotEmpty(gridRatio)) {
            flow.fill("button_page", gridRatio);
        }
        flow.result().track();
    }

    /**
     * 标记编辑器照片选择页 按钮点击事件
     */
    public static void onMarkCanvasTabClick(String pageName) {
        // The pageName argument is sent as button_name; page_name is always the photo selection
        // page.
        GdDataWrapper.newWrapper()
                .eventName("button_click")
                .eventId(29018)
                .fill("page_name", "标记编辑器_照片选择页")
                .fill("subject_name", "按钮")
                .fill("button_name", pageName)
                .result()
                .track();
    }

    /**
     * 标记编辑器照片选择页 制作按钮
     */
    public static void onMarkCanvasBtnClick(JSONArray detailList, String... moduleName) {
        // detailList is attached as is under button_detail alongside the fixed labels for the "制作"
        // button.
        StackStates.Flow flow = GdDataWrapper.newWrapper()
                .eventName("button_click")
                .eventId(29018)
                .fill("editor_type", "图片标记编辑器")
                .fill("button_page", "照片选择页")
                .fill("button_detail", detailList)
                .fill("button_source", "制作")
                .fill("page_name", "标记编辑器_照片选择页")
                .fill("subject_name", "按钮")
                .fill("button_name", "制作");

        // The varargs may be empty, in which case no module_name is sent; only the first value is
        // used and any further ones are ignored.
        if (moduleName.length >= 1) {
            flow.fill("module_name", moduleName[0]);
        }
        flow.result().track();
    }

    /**
     * 编辑器头部更多按钮点击
     */
    public static void onMoreIconClick(boolean isImageMarkEditor) {
        String editorType = isImageMarkEditor ? "图片标记编辑器" : "图片模板编辑器";
        GdDataWrapper.newWrapper()
                .eventName("button_click")
                .eventId(29018)
                .fill("editor_type", editorType)
                .fill("button_source", "编辑器-更多")
                .result()
                .track();
    }

    /**
     * 统计-模板使用确认弹窗-按钮点击
     */
    public static void onTemplateTipDialogBtnClick(boolean isConfirm, boolean isImageMark) {
        // Confirm/cancel action on the template-use dialog; the source label follows the same
        // mark/template choice as the other methods.
        GdDataWrapper.newWrapper()
                .eventName("dialog_action")
                .eventId(29028)
                .fill("title", "模板使用确认")
                .fill("action_type", isConfirm ? "确定" : "取消")
                .fill("source", isImageMark?"图片标记编辑器":"图片模板编辑器")
                .result()
                .track();
    }

    /**
     * 图标-马赛克-自定义图片-Tab点击事件
     */
    public static void onMosaicCustomClick() {
        // Tap on the custom-upload option inside the mosaic tab; all fields are constant.
        GdDataWrapper.newWrapper()
                .eventName("button_click")
                .eventId(29018)
                .fill("button_source", "马赛克-自定义上传素材")
                .fill("button_page", "图片标记编辑器")
                .result()
                .track();
    }

    /**
     * 图标-马赛克-自定义图片-上传点击事件
     */
    public static void onMosaicCustomUploadClick() {
        // Uses the separate upload-action event, 21010, rather than the generic button click.
        GdDataWrapper.newWrapper()
                .eventName("editor_common_fun_tab_upload_action")
                .eventId(21010)
                .fill("editor_type", "图片标记编辑器")
                .fill("fun_tab", "马赛克")
                .result()
                .track();
    }

    /**
     * 素材面板相似推荐点击事件
     */
    public static void onMaterialPanelSimilarLayoutClick(String firstFunTab) {
        // Like trackSimilarTabExpose, but records the click as event 21036 with the same fields.
        String editorType = AnalyticsReporter.getInstance().getEditorType();
        GdDataWrapper.newWrapper()
                .eventName("editor_fun_tab_action")
                .eventId(21036)
                .fill("editor_type", editorType)
                .fill("first_fun_tab", firstFunTab)
                .fill("second_fun_tab", "相似推荐")
                .result()
                .track();
    }

    /**
     * 导出确认弹窗-按钮点击
     */
    public static void onMarkEditHDExportClick(boolean isImageMarkEditor, String actionType, String fromDialog) {
        String editorType = isImageMarkEditor ? "图片标记编辑器" : "图片模板编辑器";
        // actionType is sent as title and fromDialog as action_type, in that crossed order.
        GdDataWrapper.newWrapper()
                .eventName("dialog_action")
                .eventId(29028)
                .fill("editor_type", editorType)
                .fill("title", actionType)
                .fill("action_type", fromDialog)
                .result()
                .track();
    }

    /**
     * 编辑器-操作按钮点击
     */
    public static void onMarkEditActionIconClick(boolean isImageMarkEditor, String buttonSource,
                                                 String type) {
        String editorType = isImageMarkEditor ? "图片标记编辑器" : "图片模板编辑器";
        // The type argument is sent as button_page and buttonSource as button_source.
        GdDataWrapper.newWrapper()
                .eventName("button_click")
                .eventId(29018)
                .fill("editor_type", editorType)
                .fill("button_source", buttonSource)
                .fill("button_page", type)
                .result()
                .track();
    }

    /**
     * SOURCE retention keeps these annotations out of class files at run time; the constants are
     * still ordinary compile-time values.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface BatchMode {
        /**
         * -1 marks a custom canvas, 0 a single image and 1 batch processing.
         */
        int CUSTOM_CANVAS = -1;
        int SINGLE_MODE = 0;
        int BATCH_MODE = 1;
    }

    /**
     * 编辑元素后的操作类型
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface ActionKind {

        /**
         * Values describing what the user did to an element after editing it.
         */
        String ACTION_CLICK = "click";

        String ACTION_MOVE = "move";

        String ACTION_MIRROR = "mirror";

        String ACTION_CROP = "crop";

        String ACTION_ZOOM = "zoom";

        String ACTION_ROTATE = "rotate";

        String ACTION_EDIT = "edit";

        String ACTION_COPY = "copy";

        String ACTION_DELETE = "delete";

        String ACTION_MATTING = "matting";

        String ACTION_TRANSPARENT = "transparent";

        String ACTION_HIGHLIGHT = "highlight";
    }

    /**
     * 插入文字属性操作行为
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface TextPropertyAction {

        /**
         * 内容
         */
        String CONTENT = "choose_text_content";

        /**
         * 字体
         */
        String FONT = "choose_text_font";

        /**
         * 颜色
         */
        String COLOR = "choose_text_color";

        /**
         * 文字模板
         */
        String TEMPLATE = "choose_text_template";

        /**
         * 样式
         */
        String STYLE = "choose_text_style";

        /**
         * 排版
         */
        String TYPE_SETTING = "choose_text_typesetting";
    }

    /**
     * 元素类型
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface ElementKind {

        /**
         * 文字
         */
        String TEXT = "text";

        /**
         * 滤镜
         */
        String FILTER = "滤镜";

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
        String QR_CODE = "qrcode";

        /**
         * 线框
         */
        String WIRES = "wires";

        /**
         * 马赛克
         */
        String MOSAIC = "mosaic";

        /**
         * 涂鸦
         */
        String SCRAWL = "scrawl";

        /**
         * 涂鸦
         */
        String GRAFFITI = "graffiti";

        /**
         * 裁剪
         */
        String CROP = "crop";

        /**
         * 消除笔
         */
        String ERASER = "消除笔";

        /**
         * 箭头
         */
        String ARROW = "arrow";

        /**
         * 相框
         */
        String BORDER = "border";

        /**
         * 水印
         */
        String WATERMARK = "watermark";

        /**
         * 背景
         */
        String BACKGROUND = "background";

        /**
         * 抠图
         */
        String MATTING = "抠图";

        /**
         * 模板
         */
        String TEMPLATE = "template";

        /**
         * 主图
         */
        String MAIN_IMAGE = "主图";
    }

    /**
     * 插入资源类型
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface ResourceKind {

        /**
         * 手机相册
         */
        String ALBUM = "album";

        /**
         * 常用素材
         */
        String COMMON = "common";

        /**
         * 使用历史
         */
        String HISTORY = "history";

        /**
         * 用户自定义插图
         */
        String CUSTOM = "custom";

        /**
         * 添加文字
         */
        String ADD_TEXT = "text";
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface MosaicShape {
        /**
         * Mosaic brush shapes: rectangle, oval or freehand pencil.
         */
        String RECT = "rect";
        String OVAL = "oval";
        String PENCIL = "pencil";
    }

}
