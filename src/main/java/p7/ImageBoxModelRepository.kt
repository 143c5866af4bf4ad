package p7

import com.ixsatix.module.ttxs.imageedit.common.data.MarkMaterialContentManager
import com.ixsatix.painter.editor.element.imagebox.model.ImageBoxElementModel

/** Image box materials already loaded (the material content cache), by material id. */
object ImageBoxModelRepository {

    /** A copy of the material's image box; null when it is not loaded or is no image box. */
    @JvmStatic
    fun findById(id: Long): ImageBoxElementModel? {
        val element = MarkMaterialContentManager.getInstance().getMaterialContentFromCache(id, 0)?.contentElement
        return (element as? ImageBoxElementModel)?.clone()
    }
}
