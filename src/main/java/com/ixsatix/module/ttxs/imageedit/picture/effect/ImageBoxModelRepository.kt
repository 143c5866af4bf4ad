package com.ixsatix.module.ttxs.imageedit.picture.effect

import com.ixsatix.gdcanvasview.effects.model.ImageEffect
import com.ixsatix.painter.editor.element.imagebox.model.ImageBoxElementModel
import texteffect.AnimationCapability.filling
import texteffect.AnimationCapability.shadow
import texteffect.AnimationCapability.stroke

/** The image effect presets built into the app (the style panel's effects with an icon and no title), by their id. */
object ImageBoxModelRepository {

    /** A new image box carrying the preset's effects; null for an id that is no preset. */
    @JvmStatic
    fun findById(id: Long): ImageBoxElementModel? {
        val effect = when (id) {
            // a black outline
            33936406L -> ImageEffect().apply { stroke = stroke("#000000FF", 4f) }
            // a white outline
            33936522L -> ImageEffect().apply { stroke = stroke("#FFFFFFFF", 4f) }
            // a soft drop shadow
            33936706L -> ImageEffect().apply { shadow = shadow("#00000080", 2f, 2f, 4f) }
            // a yellow fill with a black outline
            33936410L -> ImageEffect().apply { stroke = stroke("#000000FF", 3f); filling = filling("#FFD400FF") }
            else -> return null
        }
        effect.isEnable = true
        return ImageBoxElementModel().apply { imageEffects = mutableListOf(effect) }
    }
}
