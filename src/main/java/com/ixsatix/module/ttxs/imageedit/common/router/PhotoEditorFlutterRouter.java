/*
 * Opens the image editor's Flutter pages through FlutterBridge.openUri, passing a route path and a
 * parameter map. The material-store and similar-material routes share a preamble. They do nothing
 * for a null or finishing activity, default an empty material type to "word", and attach the
 * calling activity's page id and request code. The help route takes one of the
 * ImageEditorHelpMenuType values.
 */
package com.ixsatix.module.ttxs.imageedit.common.router;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.Nullable;

import flutter.bridge.FlutterBridge;
import com.ixsatix.foundations.sdk.core.StringUtils;
import com.ixsatix.shadowinterface.manager.ShadowManager;

import java.util.HashMap;
import java.util.Map;

import pagetrack.PageIdUtils;

public class PhotoEditorFlutterRouter {

    public static void openImageEditorHelpPage(Context context, @ImageEditorHelpMenuType String initialHelpType) {
        // Sized for its single entry.
        Map<String, Object> params = new HashMap<>(1);
        params.put("initialHelpType", initialHelpType);
        FlutterBridge.Companion.getInstance().openUri(context, "/image_editor_help_page", params);
    }

    /**
     * 跳转到素材库(从编辑器页面跳转)
     *
     * @param context      上下文
     * @param materialType 素材类型
     * @param requestCode  请求码
     * @param editorType   编辑器类型
     */
    public static void openMaterialStore(@Nullable Activity context, String materialType, String treeId,
                                         long templateId, int channelCategoryId, long workId,
                                         int requestCode, int editorType) {
        // Guards against opening a page from an activity that is gone or closing.
        if (null == context || context.isFinishing()) return;
        String pageId = PageIdUtils.getPageId(context);
        if (StringUtils.isEmpty(materialType)) {
            materialType = "word";
        }
        Map<String, Object> params = new HashMap<>();
        params.put("material_type", materialType);
        params.put("page_id", pageId);
        params.put("requestCode", requestCode);
        // Template material types, matched case-insensitively, carry the template, category, tree
        // and work ids plus a fixed editor label. Other types get a label only for editorType 11
        // or 13. For example, "sticker" with editorType 12 sends no editor_type key at all.
        if ("image_template".equalsIgnoreCase(materialType)
                || "grid_template".equalsIgnoreCase(materialType)) {
            params.put("template_id", templateId);
            params.put("channel_category_id", channelCategoryId);
            params.put("treeId", treeId);
            params.put("work_id", workId);
            params.put("editor_type", "图片模板编辑器");
        } else {
            if (11 == editorType) {
                params.put("editor_type", "图片标记编辑器");
            } else if (13 == editorType) {
                params.put("editor_type", "视频剪辑编辑器");
            }
        }
        // Organisation users picking word, sticker, watermark or border go to the store's search
        // route with from_material_store_page=false; everyone else goes to the store route with
        // from_search_page=false. These type checks are case-sensitive, unlike the template check
        // above.
        if (ShadowManager.getUserBridge().isOrg()
                && ("word".equals(materialType) || "sticker".equals(materialType) || "watermark".equals(materialType) || "border".equals(materialType))) {
            params.put("from_material_store_page", false);
            FlutterBridge.Companion.getInstance().openUri(context, "/gd_material_store_search", params);
        } else {
            params.put("from_search_page", false);
            FlutterBridge.Companion.getInstance().openUri(context, "/gd_material_store", params);
        }
    }

    public static void openMaterialSimilar(@Nullable Activity context, String materialType,
                                           String filterId, long similarId, int requestCode) {
        // Same guard and "word" default as openMaterialStore; the similar-item and filter ids are
        // passed through unchanged, with no editor-type handling.
        if (null == context || context.isFinishing()) return;
        String pageId = PageIdUtils.getPageId(context);
        if (StringUtils.isEmpty(materialType)) {
            materialType = "word";
        }
        Map<String, Object> params = new HashMap<>();
        params.put("material_type", materialType);
        params.put("page_id", pageId);
        params.put("requestCode", requestCode);
        params.put("similar_id", similarId);
        params.put("filter_id", filterId);
        FlutterBridge.Companion.getInstance().openUri(context, "/material_similar", params);
    }

    /**
     * 图片编辑器的帮助页面类型
     */
    public @interface ImageEditorHelpMenuType {

        /**
         * Values accepted as initialHelpType by openImageEditorHelpPage; the string is sent to the
         * Flutter page as is.
         */
        String MATTING = "matting";
        String MOSAIC = "mosaic";
        String SCRAWL = "scrawl";
        String INPAINT = "inpaint";
    }

}
