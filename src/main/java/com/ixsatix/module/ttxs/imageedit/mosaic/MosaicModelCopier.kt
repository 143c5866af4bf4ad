package com.ixsatix.module.ttxs.imageedit.mosaic

import com.ixsatix.painter.editor.element.mosaic.MosaicElementModel

/**
 * Carries the mosaic look (fill type, material url, tile size, colour, blur) of one mosaic element onto another; the paths and
 * the background image of the target stay its own.
 */
object MosaicModelCopier {

    fun copyAttributes(target: MosaicElementModel, source: MosaicElementModel) {
        target.fillType = source.fillType
        target.url = source.url
        target.tileWidth = source.tileWidth
        target.tileHeight = source.tileHeight
        target.color = source.color
        target.blur = source.blur
    }
}
