package com.ixsatix.module.ttxs.imageedit.manager

import com.ixsatix.module.ttxs.imageedit.module.home.editor.ImageEditorActivity
import com.ixsatix.module.ttxs.photoedit.shadow.ImageEditorOpenModel
import com.ixsatix.module.ttxs.photoedit.shadow.ImageEditorOpenWorkInfo

/** The template editor of a tablet: the editor opened on the template, or on the work made from it. */
object TemplateEditorManager {

    @JvmStatic
    fun open(materialId: Long, workId: Long) {
        ImageEditorActivity.start(
            ImageEditorOpenModel(
                editorType = "image_template",
                materialId = materialId,
                workInfo = if (workId != 0L) ImageEditorOpenWorkInfo(workId, materialId, "image_template") else null
            )
        )
    }
}
