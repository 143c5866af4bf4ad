package painterquery

import com.ixsatix.painter.core.model.PainterInfo
import com.ixsatix.painter.editor.element.imagebox.model.ImageBoxElementModel

/** Finds a page's image boxes (group members included) by their template tag or their shared photo. */
object PainterQuery {

    /** The image boxes whose category is one of the tags (ignoring case), in page order. */
    @JvmStatic
    fun getImageBoxesByTags(painterInfo: PainterInfo, vararg tags: String?): List<ImageBoxElementModel> =
        imageBoxes(painterInfo).filter { box -> tags.any { it != null && it.equals(box.category, ignoreCase = true) } }

    /** The image boxes sharing one photo (the same link id); none for a null id. */
    @JvmStatic
    fun getImageBoxesByLinkId(painterInfo: PainterInfo, linkId: String?): List<ImageBoxElementModel> =
        if (linkId == null) emptyList() else imageBoxes(painterInfo).filter { it.linkId == linkId }

    private fun imageBoxes(painterInfo: PainterInfo) = painterInfo.getAllElements(true).filterIsInstance<ImageBoxElementModel>()
}
