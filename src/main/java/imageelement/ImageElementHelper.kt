package imageelement

import com.ixsatix.module.ttxs.imageedit.editor.EditorManager
import com.ixsatix.painter.editor.element.imagebox.model.ImageBoxElementModel
import com.ixsatix.painter.editor.util.ElementSizeHelper

/** A picked photo put on the page as a new image element. */
object ImageElementHelper {

    /**
     * The photo at path added to the current page: at most half the page, in its middle, and
     * selected. Nothing without a path.
     */
    @JvmStatic
    fun addImageElement(editorManager: EditorManager, path: String?) {
        if (path.isNullOrEmpty()) return
        val page = editorManager.getPainterInfo2()
        val image = ImageBoxElementModel()
        val size = ElementSizeHelper.calculateImageSize(image, path, page.width.toFloat(), page.height.toFloat(), true)
        image.setLeftTopAndSize((page.width - size.width) / 2f, (page.height - size.height) / 2f, size.width, size.height)
        image.setLocalImagePath(path, true)
        editorManager.currentEditor.addElement(image)
        editorManager.currentEditor.selectElement(image)
    }
}
