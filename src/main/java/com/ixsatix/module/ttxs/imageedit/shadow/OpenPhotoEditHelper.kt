/*
 * Routes an editor entry request to the matching image tool. typeIdentification picks a branch,
 * and paramMap supplies the material id, source and category. Each branch either calls a
 * ShadowManager bridge directly or builds an ImageEditorOpenModel and hands it to
 * openImageMarkActivityAfterPick. For mosaic and watermark, a web-editor capability check and a
 * device restriction check choose between the native model and a fixed ttxs scheme URL. Branch
 * order matters because most tests are substring matches.
 */
package com.ixsatix.module.ttxs.imageedit.shadow

import android.app.Activity
import com.ixsatix.foundations.framework.application.IxsatixApplication
import com.ixsatix.foundations.sdk.core.BrandUtils
import com.ixsatix.module.ttxs.photoedit.shadow.ImageEditorOpenModel
import com.ixsatix.shadowinterface.manager.ShadowManager
import java.util.HashMap
import router.openSchemeUrl

/**
 * Prompt passed as pickText, and only in the native mosaic branch.
 */
private const val MOSAIC_PICKER_SELECT_PICTURE_MARK = "选择聊天截图，开始智能打码"
/**
 * Every model-based branch ends here, and it only forwards to the photo-edit bridge, so how a
 * model is opened is decided in the bridge.
 */
private fun openImageMarkActivityAfterPick(activity: Activity, model: ImageEditorOpenModel) {
    ShadowManager.getPhotoEditBridge().openImageMarkActivityAfterPick(activity, model)
}

fun openPhotoEditActivity(
    activity: Activity,
    typeIdentification: String,
    paramMap: HashMap<String, String>
) {
    // A missing markId gives 0. A non-numeric or empty markId also gives 0.
    val featureId = paramMap["markId"]?.toLongOrNull() ?: 0L
    // source is nullable: most branches replace a null with their own fixed label, but canvas,
    // matting, template and filter pass it on unchanged, possibly null.
    val source = paramMap["from"]
    // Passed as categoryId only by template, text, native mosaic, sticker, native watermark,
    // frame, qrcode, filter and background; the other branches ignore it.
    val categoryFilterId = paramMap["categoryFilterId"]
    // Read only by the canvas branch.
    val scene = paramMap["scene"]
    // The first matching branch wins and there is no else, so an unmatched type does nothing. Most
    // checks use contains, so order settles overlaps: "wireframe" also contains "frame" and
    // reaches the wireframe tool only because that test comes first.
    when {
        typeIdentification.contains("canvas") -> {
            //空白模板
            ShadowManager.getPhotoEditBridge().createNewCanvas(activity, scene, source)
        }
        typeIdentification.contains("matting") -> {
            ShadowManager.getPhotoMattingBridge().openMattingActivity(activity, source)
        }
        typeIdentification.contains("template") -> {
            //模板
            val model = ImageEditorOpenModel(
                toolMode = 13,
                materialId = featureId,
                editFrom = source,
                categoryId = categoryFilterId
            )
            openImageMarkActivityAfterPick(activity, model)
        }
        typeIdentification.contains("clipping") -> {
            // Only the activity is passed, so no paramMap value reaches this editor.
            ShadowManager.getPhotoEditBridge().openEditImageActivity(activity)
        }
        typeIdentification.contains("text") -> {
            //文字
            val from = source ?: "text"
            val model = ImageEditorOpenModel(
                toolMode = 2,
                materialId = featureId,
                editFrom = from,
                categoryId = categoryFilterId
            )
            openImageMarkActivityAfterPick(activity, model)
        }
        // The native mosaic model is used when the web container lacks web-editor support or the
        // device is restricted; otherwise the web editor opens.
        typeIdentification.contains("mosaic") -> {
            //打码接H5实现
            if (!ShadowManager.getWebContainerBridge()
                    .isSupportForWebEditor() || BrandUtils.isRestrictedDevice(IxsatixApplication.getContext())
            ) {
                val from = source ?: "创作页-智能打码"
                val model = ImageEditorOpenModel(
                    toolMode = 3,
                    materialId = featureId,
                    editFrom = from,
                    categoryId = categoryFilterId,
                    pickText = MOSAIC_PICKER_SELECT_PICTURE_MARK
                )
                openImageMarkActivityAfterPick(activity, model)
            } else {
                // The scheme URL is fixed, so markId, from and categoryFilterId are not forwarded
                // on this path.
                activity.openSchemeUrl(
                    "ttxs://web_image_editor?" +
                            "mode=create&" +
                            "editor_type=plog&" +
                            "assets=W3siYnVzaW5lc3NfdHlwZSI6ImxheW91dCIsInR5cGUiOiJpbWFnZSJ9XQ&" +
                            "assetsRepeat=0&" +
                            "command=eyJvcGVuX3RhYiI6InNtYXJ0X21vc2FpYyJ9"
                )
            }
        }
        typeIdentification.contains("wireframe") -> {
            //组件示意图
            val from = source ?: "wires"
            // Only toolMode and editFrom are set, so markId and categoryFilterId have no effect
            // here; arrow, brush, tag and inpaint work the same way.
            val model =
                ImageEditorOpenModel(toolMode = 4, editFrom = from)
            openImageMarkActivityAfterPick(activity, model)
        }
        typeIdentification.contains("sticker") -> {
            //贴纸
            val from = source ?: "sticker"
            val model = ImageEditorOpenModel(
                toolMode = 5,
                materialId = featureId,
                editFrom = from,
                categoryId = categoryFilterId
            )
            openImageMarkActivityAfterPick(activity, model)
        }
        typeIdentification.contains("watermark") -> {
            // Same fallback test as mosaic, but the native path here sets no pickText.
            if (!ShadowManager.getWebContainerBridge()
                    .isSupportForWebEditor() || BrandUtils.isRestrictedDevice(IxsatixApplication.getContext())
            ) {
                //批量水印
                val from = source ?: "创作页-批量水印"
                val model = ImageEditorOpenModel(
                    toolMode = 6,
                    materialId = featureId,
                    editFrom = from,
                    categoryId = categoryFilterId
                )
                openImageMarkActivityAfterPick(activity, model)
            } else {
                // Differs from the mosaic URL only in the command parameter.
                activity.openSchemeUrl(
                    "ttxs://web_image_editor?" +
                            "mode=create&" +
                            "editor_type=plog&" +
                            "assets=W3siYnVzaW5lc3NfdHlwZSI6ImxheW91dCIsInR5cGUiOiJpbWFnZSJ9XQ&" +
                            "assetsRepeat=0&" +
                            "command=eyJvcGVuX3RhYiI6IndhdGVybWFyayJ9"
                )
            }
        }
        typeIdentification.contains("arrow") -> {
            val from = source ?: "arrow"
            val model = ImageEditorOpenModel(
                toolMode = 7,
                editFrom = from
            )
            openImageMarkActivityAfterPick(activity, model)
        }
        typeIdentification.contains("brush") -> {
            val from = source ?: "graffiti"
            val model = ImageEditorOpenModel(
                toolMode = 10,
                editFrom = from
            )
            openImageMarkActivityAfterPick(activity, model)
        }
        typeIdentification.contains("tag") -> {
            val from = source ?: "tag"
            val model =
                ImageEditorOpenModel(toolMode = 9, editFrom = from)
            openImageMarkActivityAfterPick(activity, model)
        }
        // A type containing "frame" lands here only when it did not already match "wireframe"
        // above.
        typeIdentification.contains("frame") -> {
            //边框
            val from = source ?: "border"
            val model = ImageEditorOpenModel(
                toolMode = 11,
                materialId = featureId,
                editFrom = from,
                categoryId = categoryFilterId
            )
            openImageMarkActivityAfterPick(activity, model)
        }
        typeIdentification.contains("qrcode") -> {
            //二维码
            val from = source ?: "qrcode"
            val model = ImageEditorOpenModel(
                toolMode = 8,
                materialId = featureId,
                editFrom = from,
                categoryId = categoryFilterId
            )
            openImageMarkActivityAfterPick(activity, model)
        }
        typeIdentification.contains("inpaint") -> {
            //消除笔
            val from = source ?: "工具_消除笔"
            val model = ImageEditorOpenModel(
                toolMode = 12,
                editFrom = from
            )
            openImageMarkActivityAfterPick(activity, model)
        }
        // Unlike most tools, a missing "from" stays null in editFrom.
        typeIdentification.contains("filter") -> {
            //滤镜
            val model = ImageEditorOpenModel(
                toolMode = 25,
                materialId = featureId,
                editFrom = source,
                categoryId = categoryFilterId
            )
            openImageMarkActivityAfterPick(activity, model)
        }
        typeIdentification.contains("background") -> {
            //背景
            val from = source ?: "background"
            val model = ImageEditorOpenModel(
                toolMode = 0,
                materialId = featureId,
                editFrom = from,
                categoryId = categoryFilterId
            )
            openImageMarkActivityAfterPick(activity, model)
        }
        // Exact comparison instead of contains, so only "mark" or "mark/" opens the editor with
        // just toolMode -1 set; "watermark" has already been caught above.
        typeIdentification == "mark" || typeIdentification == "mark/" -> {
            //进入图片编辑页
            val model = ImageEditorOpenModel(
                toolMode = -1
            )
            openImageMarkActivityAfterPick(activity, model)
        }
    }
}
