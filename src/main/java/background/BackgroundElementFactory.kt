package background

import com.ixsatix.foundations.sdk.core.ImageUtils2
import com.ixsatix.module.ttxs.imageedit.bean.ImageMarkResourceBean
import com.ixsatix.painter.editor.element.background.BackgroundElementModel
import com.ixsatix.painter.editor.element.imagebox.model.ImageBoxElementModel

/** A picture as the page's background: its element, and its item in the background panel's lists. */
object BackgroundElementFactory {

    /** A background whose image is the picture at path, at the picture's size. */
    @JvmStatic
    fun createElement(path: String?): BackgroundElementModel {
        val size = if (path == null) intArrayOf(0, 0) else ImageUtils2.getImageSize(path)
        val image = ImageBoxElementModel()
        image.url = path
        image.setLeftTopAndSize(0f, 0f, size[0].toFloat(), size[1].toFloat())
        val background = BackgroundElementModel()
        background.imageElement = image
        background.setLeftTopAndSize(0f, 0f, size[0].toFloat(), size[1].toFloat())
        return background
    }

    /** The list item of a picture (a DAM library item when damId is not 0). */
    @JvmStatic
    fun createResource(preview: String?, damId: Long): ImageMarkResourceBean {
        val resource = ImageMarkResourceBean()
        resource.setPreview(preview)
        resource.setDamId(damId)
        return resource
    }
}
