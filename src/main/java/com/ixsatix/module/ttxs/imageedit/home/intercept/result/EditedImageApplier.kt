package com.ixsatix.module.ttxs.imageedit.home.intercept.result

import com.ixsatix.module.ttxs.imageedit.editor.EditorManager
import com.ixsatix.painter.editor.element.imagebox.ext.setMattingOrigin
import com.ixsatix.painter.editor.element.imagebox.model.ImageBoxElementModel

/**
 * Puts the image that the matting or eraser page made back into the editor: onto the image being
 * edited (the element request codes) or onto the page background's image (the background codes).
 * A one-step matting comes back the same way.
 */
internal object EditedImageApplier {

    fun applyMattingResult(
        manager: EditorManager, imagePath: String, taskId: Long, originUrl: String, oneStep: Boolean, isElement: Boolean
    ) {
        val image = target(manager, isElement) ?: return
        image.setMattingOrigin(taskId, originUrl)
        apply(manager, image, imagePath, isElement)
    }

    fun applyEraserResult(manager: EditorManager, imagePath: String, originUrl: String, isElement: Boolean) {
        val image = target(manager, isElement) ?: return
        if (image.originUrl.isNullOrEmpty()) {
            image.originUrl = originUrl
        }
        apply(manager, image, imagePath, isElement)
    }

    private fun target(manager: EditorManager, isElement: Boolean): ImageBoxElementModel? =
        if (isElement) {
            (manager.currentEditor.editingElement ?: manager.currentEditor.selectedElement) as? ImageBoxElementModel
        } else {
            manager.getBackgroundModel()?.imageElement
        }

    private fun apply(manager: EditorManager, image: ImageBoxElementModel, imagePath: String, isElement: Boolean) {
        image.setLocalImagePath(imagePath, false)
        val changed = if (isElement) image else manager.getBackgroundModel() ?: return
        manager.currentEditor.commitElement(changed)
    }
}
