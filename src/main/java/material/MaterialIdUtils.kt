package material

import com.ixsatix.module.ttxs.imageedit.util.IdSetUtils
import com.ixsatix.painter.core.model.PainterInfo
import org.json.JSONArray

/**
 * The material ids and the element kinds of an editor's pages, for its analytics events.
 */
object MaterialIdUtils {

    /** The material ids of all elements of the pages. */
    @JvmStatic
    fun getMaterialIdSet(painterInfos: List<PainterInfo>?): Set<Long> =
        painterInfos.orEmpty().flatMapTo(LinkedHashSet()) { IdSetUtils.getLayoutMaterialIds(it.layouts) }

    @JvmStatic
    fun getMaterialIds(painterInfos: List<PainterInfo>?): JSONArray = JSONArray(getMaterialIdSet(painterInfos).toList())

    /** The functions used during an export, with the kinds of the elements on the pages. */
    @JvmStatic
    fun collectFunctionsUsed(painterInfos: List<PainterInfo>?, functions: Set<String>): JSONArray {
        val used = LinkedHashSet(functions)
        painterInfos.orEmpty().flatMap { info -> info.layouts.flatMap { it.getAllElements(true) } }
            .mapNotNullTo(used) { it.type }
        return JSONArray(used.toList())
    }
}
