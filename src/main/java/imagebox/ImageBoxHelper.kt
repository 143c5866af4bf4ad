package imagebox

import com.ixsatix.painter.editor.element.imagebox.model.ImageBoxElementModel

/** Image box edits of the image style panel. */
object ImageBoxHelper {

    /** Puts a mask material's shape on the image (null takes the mask off). */
    @JvmStatic
    fun applyMask(target: ImageBoxElementModel, mask: ImageBoxElementModel?) {
        target.mask = mask?.let { it.mask ?: it.url }
    }
}
