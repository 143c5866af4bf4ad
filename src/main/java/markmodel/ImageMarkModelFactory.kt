package markmodel

import com.ixsatix.foundations.sdk.core.ImageUtils2
import com.ixsatix.module.ttxs.imageedit.bean.ImageMarkResourceBean
import com.ixsatix.painter.editor.element.background.BackgroundElementModel
import com.ixsatix.painter.editor.element.imagebox.model.ImageBoxElementModel

/** The background panel's own pictures as page backgrounds and as background materials. */
object ImageMarkModelFactory {

    /** A page background showing the picture at its own size. */
    @JvmStatic
    fun createModelFromPath(path: String): BackgroundElementModel {
        val size = ImageUtils2.getImageSize(path)
        val image = ImageBoxElementModel()
        image.url = path
        image.setLeftTopAndSize(0f, 0f, size[0].toFloat(), size[1].toFloat())
        val background = BackgroundElementModel()
        background.imageElement = image
        background.setLeftTopAndSize(0f, 0f, size[0].toFloat(), size[1].toFloat())
        return background
    }

    /** The background material of a picture stored in the DAM library: its preview and DAM id. */
    @JvmStatic
    fun createResourceBean(preview: String?, damId: Long): ImageMarkResourceBean {
        val resource = ImageMarkResourceBean()
        resource.preview = preview
        resource.damId = damId
        resource.functionType = "background"
        return resource
    }
}
