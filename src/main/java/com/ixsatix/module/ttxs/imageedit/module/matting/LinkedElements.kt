package com.ixsatix.module.ttxs.imageedit.module.matting

import android.text.TextUtils
import com.ixsatix.module.ttxs.imageedit.editor.EditorManager
import com.ixsatix.painter.editor.element.imagebox.model.ImageBoxElementModel

/**
 * Image boxes linked to one another (the same link id) take the same picture: a face-aligned
 * replacement of one is laid into the others too.
 */
object LinkedElements {

    /** A link id that binds boxes together: an empty one binds none. */
    @JvmStatic
    fun isValidId(linkId: String?): Boolean = !linkId.isNullOrEmpty()

    /** The other image boxes of the page being edited that share the model's link id. */
    @JvmStatic
    fun findLinkedImageBoxes(editorManager: EditorManager, model: ImageBoxElementModel): List<ImageBoxElementModel> {
        if (!isValidId(model.linkId)) return emptyList()
        return editorManager.currentEditor.painterInfo.getAllElements(true)
            .filterIsInstance<ImageBoxElementModel>()
            .filter { !it.isTheSame(model) && TextUtils.equals(model.linkId, it.linkId) }
    }
}
