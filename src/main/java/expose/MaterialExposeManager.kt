package expose

import com.ixsatix.module.tools.base.analytic.material.expose.MaterialExposeAnalyticEntity

/**
 * The editor's material exposure events: a material that comes into view in a panel's list is
 * reported once (event material_expose), and again only after it has left the view.
 */
class MaterialExposeManager {

    private val shown = HashSet<String>()

    /** A material came into view: reported unless it is still shown from before. */
    fun startExpose(entity: MaterialExposeAnalyticEntity) {
        val id = entity.materialId ?: return
        if (shown.add(id)) {
            entity.build()
        }
    }

    /** A material left the view. */
    fun endExpose(materialId: Any?) {
        shown.remove(materialId.toString())
    }

    /** The editor closed: what is shown now is forgotten. */
    fun release() {
        shown.clear()
    }

    companion object {
        private val instance = MaterialExposeManager()

        /** The editor's one exposure tracker. */
        @JvmStatic
        fun getInstance(): MaterialExposeManager = instance
    }
}
