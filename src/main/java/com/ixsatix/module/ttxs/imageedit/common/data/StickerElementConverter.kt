package com.ixsatix.module.ttxs.imageedit.common.data

import com.ixsatix.painter.core.model.BaseElement
import com.ixsatix.painter.editor.model.StickElementModel

/**
 * Readies a sticker read from material content: its picture is shown from its image url, unless
 * effects were laid on it (as works read back from the server are readied).
 */
object StickerElementConverter {

    @JvmStatic
    fun convert(model: StickElementModel): BaseElement {
        if (!model.imageUrl.isNullOrEmpty() && !model.hasEffects()) {
            model.url = model.imageUrl
        }
        return model
    }
}
