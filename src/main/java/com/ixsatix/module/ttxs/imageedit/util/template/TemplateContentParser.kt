package com.ixsatix.module.ttxs.imageedit.util.template

import com.ixsatix.foundations.framework.analytics.WindSharedInfoManager
import com.ixsatix.module.common.gson.HlgGson
import com.ixsatix.module.ttxs.imageedit.bean.record.ImageEditorContentModel
import com.ixsatix.module.ttxs.imageedit.bean.record.ImageEditorModel
import com.ixsatix.painter.core.model.PainterInfo
import com.ixsatix.shadowinterface.manager.ShadowManager

/** A work's content, as it is uploaded (its layouts), made into the editor's model. */
object TemplateContentParser {

    /** The layouts of the content become the model's pages; the work's ids and type go with it. */
    @JvmStatic
    fun parse(content: String?, sourceId: Long, type: String, workId: Long): ImageEditorModel {
        val contentModel = HlgGson.get().fromJson(content, ImageEditorContentModel::class.java) ?: ImageEditorContentModel()
        contentModel.convertLayouts2PainterInfoList(null, ShadowManager.getUserBridge().userId)
        return ImageEditorModel().apply {
            this.contentModel = contentModel
            this.type = type
            this.workId = workId
            materialId = sourceId
        }
    }

    /** The applied template becomes the one the editor's later events name. */
    @JvmStatic
    fun report(pages: List<PainterInfo>, markId: Long, editType: String?, categoryId: String?) {
        WindSharedInfoManager.getInstance().setTemplateId(markId.toString())
    }
}
