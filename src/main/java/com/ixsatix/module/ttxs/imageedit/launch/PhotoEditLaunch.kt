/*
 * Wires the image-edit module into the app when the init engine calls init. It first initializes
 * the export, animation and painter capability singletons, then registers scheme routes for
 * puzzle, mark, mark/imageBox and templateEditor/image. It also adds a fallback for mark paths
 * that have no exact route, and registers the editor and Flutter activities with
 * ActivityRouteRegistry. Each route lambda reads its query map, turns the values into an open
 * model or arguments, and hands them to the gallery, the picker or ImageEditorRouter. It returns
 * true when it takes the route.
 */
package com.ixsatix.module.ttxs.imageedit.launch

import activity.ActivityRouteRegistry
import app.activity.TopActivityManager as ActivityStack
import android.app.Activity
import android.app.Application
import android.content.Context
import android.util.Base64
import androidx.annotation.Keep
import capability.AnimationCapability
import capability.PainterInfoExportListener
import com.ixsatix.flutter.container.GDFlutterActivity
import com.ixsatix.foundations.sdk.core.StringUtils
import com.ixsatix.init.annotation.InitComponent
import com.ixsatix.init.engine.IComponentInit
import com.ixsatix.module.common.model.WorkList
import com.ixsatix.module.ttxs.collage.extension.openMultiChooseGallery
import com.ixsatix.module.ttxs.collage.shadow.ShadowCollageEditorBridge
import com.ixsatix.module.ttxs.imageedit.module.home.editor.ImageEditorActivity
import com.ixsatix.module.ttxs.imageedit.module.picker.ImagePickerManager
import com.ixsatix.module.ttxs.imageedit.router.ImageEditorRouter
import com.ixsatix.module.ttxs.imageedit.util.PresetInfoParser
import com.ixsatix.module.ttxs.photoedit.shadow.ImageEditorOpenModel
import com.ixsatix.shadowinterface.manager.ShadowManager
import com.ixsatix.shadowinterface.model.PreviewInfo
import export.ExportTypeChecker
import java.nio.charset.StandardCharsets
import app.common.log.AppLogger as Logger
import com.ixsatix.foundations.sdk.core.NumberUtils
import router.GDRouter
import router.IRouteFallbackHandler
import router.SchemeRouter
import com.ixsatix.foundations.framework.analytics.WindSharedInfoManager

@Keep
@InitComponent
class PhotoEditLaunch : IComponentInit {

    /**
     * True only for a String that StringUtils.isNumeric accepts and that parses to exactly 1, such
     * as "1". Any non-String value turns into null through the safe cast and cannot match.
     */
    private fun isNeedSetCanvas(setCanvas: Any?): Boolean {
        return if (setCanvas != null) {
            StringUtils.isNumeric(setCanvas as? String) && setCanvas.toString().toIntOrNull() == 1
        } else {
            false
        }
    }

    /**
     * Every registered lambda returns true when it takes the route and false when it declines, for
     * example when the context is not an Activity.
     */
    override fun init(application: Application) {
        ExportTypeChecker.getInstance().init(application)
        AnimationCapability.getInstance().init()
        PainterInfoExportListener.instance.register()

        // Declines with false when there is no top activity. Otherwise it always opens the
        // multi-choose gallery in the default collage mode, with any preselected paths.
        SchemeRouter.register("/puzzle") { _, _, queryMap ->
            val topActivity = ActivityStack.instance.getTopActivity() ?: return@register false
            val filePaths = arrayListOf<String>()

            if (queryMap.containsKey("file_paths")) {
                try {
                    // The raw value is Base64URL text whose decoded form is a comma-separated list
                    // of file paths.
                    val rawValue = queryMap["file_paths"].toString()
                    // 解码 Base64URL 字符串
                    val decoded = decodeBase64Url(rawValue)
                    // 按照逗号分割解码后的字符串
                    if (decoded.isNotEmpty()) {
                        // Pieces are added as split, without trimming or dropping empties, so
                        // "a,,b" yields three entries.
                        val paths = decoded.split(",")
                        filePaths.addAll(paths)
                    }
                } catch (e: Exception) {
                    // A decoding failure is only logged. filePaths stays empty, so the gallery
                    // still opens with nothing preselected.
                    Logger.error("PhotoEditLaunch", "Failed to decode file_paths: ${e.message}")
                    e.printStackTrace()
                }
            }

            if (queryMap.containsKey("from")) {
                // The from value is stored before the gallery opens, so the gallery can read it.
                WindSharedInfoManager.getInstance().setFrom(queryMap["from"].toString())
            }
            topActivity.openMultiChooseGallery(
                selectedPaths = filePaths,
                mode = ShadowCollageEditorBridge.CollageMode.COLLAGE_MODE_DEFAULT
            )
            true
        }

        // Takes two paths. When setCanvas equals 1 and a path is given, it opens the canvas
        // directly with that single path. Otherwise it opens the image picker with a pure-mark
        // open model built from the query.
        SchemeRouter.register("/mark") { context, _, queryMap ->
            if (context is Activity) {
                if (isNeedSetCanvas(queryMap["setCanvas"]) && queryMap["path"] != null) {
                    // A path value that is not a String still counts as handled, but nothing is
                    // opened.
                    val path = queryMap["path"] as? String ?: return@register true
                    val paths = arrayListOf(path)
                    ImagePickerManager.openCanvasWithPaths(
                        context, paths, null,
                        null
                    )
                    // Passing 0 for both animations turns off the activity transition.
                    context.overridePendingTransition(0, 0)
                } else {
                    val imageEditorOpenModel = ImageEditorOpenModel().apply {
                        toolMode = -1
                        isPureMarkRoute = true
                    }

                    // The fields are filled in order, so an exception from one stops the ones
                    // after it. The picker still opens with whatever was set.
                    try {
                        queryMap["from"]?.let {
                            imageEditorOpenModel.editFrom = it.toString()
                        }
                        imageEditorOpenModel.enterChannel = WindSharedInfoManager.getInstance().getEnterChannel()
                        // toLong throws NumberFormatException on non-numeric text such as "12a".
                        // The catch below absorbs it, and materialUpdateAt and presetInfo are then
                        // left unset.
                        queryMap["markId"]?.let {
                            imageEditorOpenModel.materialId = it.toString().toLong()
                        }
                        queryMap["materialUpdateAt"]?.let {
                            imageEditorOpenModel.materialUpdateAt = it.toString().toLong()
                        }
                        // presetInfo is only parsed when scene is a String. A non-String scene is
                        // skipped.
                        if (queryMap["scene"] is String) {
                            (queryMap["scene"] as? String)?.let {
                                imageEditorOpenModel.presetInfo = PresetInfoParser.parse(it)
                            } ?: return@register true
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                    // Reached after the try block whether or not parsing failed.
                    ImagePickerManager.openImagePicker(context, imageEditorOpenModel)
                }
                true
            } else {
                Logger.error("Router", "Path: /mark error, Context must is Activity")
                false
            }
        }

        // This exact path goes to ImageBoxRouteHandler rather than to the /mark lambda.
        SchemeRouter.register("/mark/imageBox", ImageBoxRouteHandler())

        // Opens either an existing work, when useWorkId is 1, or a template preview, using a
        // PreviewInfo built from url, width and height.
        SchemeRouter.register("/templateEditor/image") { context, _, queryMap ->
            if (context is Activity) {
                // A missing useWorkId becomes the string "null", which does not parse, so it
                // defaults to 0 and the preview branch is taken.
                val useWorkId = queryMap["useWorkId"].toString().toIntOrNull() ?: 0
                val from = queryMap["from"] as? String ?: ""
                // A missing or non-integer width becomes 0, for example "abc" gives 0. Height
                // follows the same rule.
                val width = if (queryMap["width"] != null) queryMap["width"].toString().toIntOrNull()
                    ?: 0 else 0
                val height =
                    if (queryMap["height"] != null) queryMap["height"].toString().toIntOrNull()
                        ?: 0 else 0
                val info = PreviewInfo(
                    url = queryMap["url"] as? String ?: "",
                    width = width,
                    height = height
                )
                // Only useWorkId 1 reads workId, useType and templateId.
                if (useWorkId == 1) {
                    val workId = queryMap["workId"].toString().toLong()
                    val useType =
                        if (queryMap["useType"] != null) queryMap["useType"].toString().toIntOrNull()
                            ?: 0 else 0
                    val templateId =
                        if (queryMap["templateId"] !=
                            null
                        ) NumberUtils.toLong(queryMap["templateId"].toString()) else 0L
                    val type =
                        if (queryMap["editorType"] != null) queryMap["editorType"].toString() else ""
                    // editorType plog, image or image_mark, in any letter case, opens the Mark
                    // editor. Any other value, including an empty one, opens the Template editor.
                    if (isMarkType(type)) {
                        // 打开 Mark 编辑
                        ImageEditorRouter.Mark.startFromWork(workId, templateId, from, info, useType)
                    } else {
                        // 打开 Template 编辑
                        val workInfo = WorkList().apply {
                            user_id = ShadowManager.getUserBridge().userId
                            work_id = workId
                            editFrom = from
                            preview_info = WorkList.WorkImgInfo().apply {
                                material_id = templateId
                                picture = info.url
                                this.width = info.width
                                this.height = info.height
                            }
                        }
                        // The WorkList copies the current user id, the work id and the preview
                        // fields, with templateId as the material id.
                        ImageEditorRouter.Template.startFromWorkList(workInfo, true, useType)
                    }
                } else {
                    // 模版 预览打开 Template
                    ImageEditorRouter.Template.startFromTemplatePreview(
                        materialId = NumberUtils.toLong(queryMap["templateId"].toString()),
                        enterChannelKey = "模板详情页",
                        from = from,
                        bizId = null,
                        request_id = null,
                        previewInfo = info
                    )
                }
                true
            } else {
                false
            }
        }
        // "mark/" paths that no exact path names (mark/matting, mark/text, ...) go to the photo-edit bridge by their type.
        GDRouter.addFallbackHandler(object : IRouteFallbackHandler {
            // Runs for paths the router could not match on its own.
            override fun onHandleRoute(context: Context, path: String, params: Map<String, Any?>): Boolean {
                val bridge = ShadowManager.getPhotoEditBridge()
                // It acts only when the context is an Activity, no route is registered for the
                // exact path, and the photo-edit bridge recognizes the path. In every other case
                // it returns false.
                if (context !is Activity || GDRouter.hasRoute(path) || !bridge.isPhotoEditRouter(path)) return false
                val paramsMap = HashMap<String, String>()
                // Entries with null values are dropped and the rest are turned into strings. For
                // example, {id=5, tab=null} becomes {id="5"}.
                params.forEach { (key, value) -> if (value != null) paramsMap[key] = value.toString() }
                // The bridge receives the path with one leading slash removed, for example
                // "/mark/text" becomes "mark/text".
                bridge.parsePhotoEditRouter(context, path.removePrefix("/"), paramsMap)
                return true
            }
        })
        // GDFlutterActivity is registered once per Flutter route with true as the third argument.
        // ImageEditorActivity is registered with no path and false.
        ActivityRouteRegistry.register(ImageEditorActivity::class.java.name, null, false)
        ActivityRouteRegistry.register(GDFlutterActivity::class.java.name, "/collage_editor", true)
        ActivityRouteRegistry.register(GDFlutterActivity::class.java.name, "/image_matting", true)
        ActivityRouteRegistry.register(GDFlutterActivity::class.java.name, "/image_slicer_template", true)
    }

    /**
     * Matching ignores letter case, and a null type matches none of the three names.
     */
    fun isMarkType(type: String?): Boolean {
        return "plog".equals(type, true) || "image".equals(type, true) || "image_mark".equals(
            type, true
        )
    }

    /**
     * Maps the URL-safe alphabet back to the standard one, restores any stripped padding, and
     * decodes the bytes as UTF-8.
     */
    private fun decodeBase64Url(encoded: String): String {
        // 替换Base64URL特定字符
        val base64 = encoded.replace("-", "+").replace("_", "/")

        // 处理填充
        val remainder = base64.length % 4
        // A 6-character input leaves remainder 2 and gets "==". A length that is a multiple of 4
        // gets nothing. An invalid input makes Base64.decode throw IllegalArgumentException, which
        // the puzzle route catches.
        val padded = if (remainder != 0) base64 + "=".repeat(4 - remainder) else base64

        // 解码
        return String(Base64.decode(padded, Base64.DEFAULT), StandardCharsets.UTF_8)
    }
}
