package merge

import com.ixsatix.painter.editor.element.imagebox.model.ImageBoxElementModel

/** Image effect presets put on an image. */
object EffectMerger {

    /** The preset's effects, shadows and effect scale (copies) onto the image; no preset takes them off. */
    @JvmStatic
    fun merge(target: ImageBoxElementModel, preset: ImageBoxElementModel?) {
        target.imageEffects = preset?.imageEffects?.map { it.clone() }
        target.shadows = preset?.shadows?.map { it.clone() }
        target.effectScale = preset?.effectScale ?: 1f
    }
}
