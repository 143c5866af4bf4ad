package com.ixsatix.module.ttxs.imageedit.module.home.delegate.load

import android.app.Activity
import com.ixsatix.module.ttxs.imageedit.bean.record.ImageEditorContentModel
import com.ixsatix.module.ttxs.imageedit.bean.record.ImageEditorModel
import com.ixsatix.module.ttxs.imageedit.common.data.MarkMaterialContentManager
import com.ixsatix.shadowinterface.manager.ShadowManager
import com.ixsatix.foundations.framework.ui.UIHelper
import com.ixsatix.foundations.sdk.json.JsonHelper
import com.ixsatix.module.common.model.TemplateDetailResourceV3

/** One template to open in the template editor: its material id, where it came from, and whether it is a CSP template. */
class TemplateLoadRequest(val materialId: Long, val sourceType: Int, val isCsp: Boolean)

/**
 * Loads a template's content (through the material contents, cache or API) as the template
 * editor's model: one page per layout of the template.
 */
object TemplateLoadHelper {

    interface Callback<T> {
        fun onStart()

        fun onProgress(progress: Int)

        fun onSuccess(templateModel: T)

        fun onFail(errorMsg: String?)

        fun onCancel()
    }

    @JvmStatic
    fun load(activity: Activity?, request: TemplateLoadRequest, callback: Callback<ImageEditorModel>) {
        callback.onStart()
        loadContent(activity, request.materialId) { contentModel, error ->
            if (contentModel == null) {
                callback.onFail(error)
            } else {
                callback.onSuccess(toModel(request.materialId, request.sourceType, listOf(contentModel)))
            }
        }
    }

    /** Another name of [Callback], as the photo-edit bridge names it. */
    interface LoadCallback<T> : Callback<T>

    /** The template's detail record (its material content as stored: type, title, content, preview ...), for the web editor. */
    @JvmStatic
    fun load(activity: Activity?, request: TemplateLoadRequest, callback: LoadCallback<TemplateDetailResourceV3>) {
        callback.onStart()
        MarkMaterialContentManager.getInstance().loadContent(activity, request.materialId, 0, object : MarkMaterialContentManager.OnLoadContentListener() {
            // The cache and then the API may both answer: the first answer counts.
            private var answered = false

            override fun onLoading() {}

            override fun onRawResponse(json: String?) {
                val detail = json?.let { JsonHelper.getInstance().fromJson(it, TemplateDetailResourceV3::class.java) } ?: return
                UIHelper.runOnMainThread { if (!answered) { answered = true; callback.onSuccess(detail) } }
            }

            override fun onFailed(reason: String?) {
                if (!answered) { answered = true; callback.onFail(reason) }
            }
        })
    }

    internal fun loadContent(activity: Activity?, materialId: Long, done: (ImageEditorContentModel?, String?) -> Unit) {
        MarkMaterialContentManager.getInstance().loadContent(activity, materialId, 0, object : MarkMaterialContentManager.OnLoadContentListener() {
            override fun onLoading() {}

            override fun onSuccess(layouts: ImageEditorContentModel?) = done(layouts, null)

            override fun onFailed(reason: String?) = done(null, reason)
        })
    }

    /**
     * The pages of the contents, in order, as one template model of the first material (each content's
     * layouts laid out as the content model lays them: with no template size asked for, a page each).
     */
    internal fun toModel(materialId: Long, sourceType: Int, contents: List<ImageEditorContentModel>): ImageEditorModel {
        val userId = ShadowManager.getUserBridge().userId
        contents.forEach { it.convertLayouts2PainterInfoList(null, userId) }
        val contentModel = contents.first()
        contentModel.setPainterInfoList(contents.flatMap { it.painterInfoList }.toMutableList())
        return ImageEditorModel().apply {
            this.materialId = materialId
            this.photoTemplateSourceType = sourceType
            this.contentModel = contentModel
            (contentModel.editType ?: contentModel.type)?.let { type = it }
        }
    }
}

/** Loads the templates of a template group, in order, as one template model with all their pages. */
object TemplateGroupLoadHelper {

    @JvmStatic
    fun load(groupId: Long, materialIds: List<Long>, callback: TemplateLoadHelper.Callback<ImageEditorModel>) {
        if (materialIds.isEmpty()) {
            callback.onFail(null)
            return
        }
        callback.onStart()
        val contents = ArrayList<ImageEditorContentModel>()
        fun next(index: Int) {
            if (index == materialIds.size) {
                callback.onSuccess(TemplateLoadHelper.toModel(materialIds[0], 0, contents))
                return
            }
            TemplateLoadHelper.loadContent(null, materialIds[index]) { contentModel, error ->
                if (contentModel == null) {
                    callback.onFail(error)
                } else {
                    contents.add(contentModel)
                    callback.onProgress((index + 1) * 100 / materialIds.size)
                    next(index + 1)
                }
            }
        }
        next(0)
    }
}
