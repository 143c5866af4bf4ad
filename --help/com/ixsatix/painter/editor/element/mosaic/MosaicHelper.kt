package com.ixsatix.painter.editor.element.mosaic

import com.ixsatix.painter.editor.element.background.BackgroundElementUrlCache
import com.ixsatix.painter.editor.element.background.findBackgroundElement
import com.ixsatix.painter.editor.element.background.generateBackgroundUrl
import com.ixsatix.painter.editor.element.background.toLayoutBackground
import com.ixsatix.painter.editor.element.background.LayoutBackgroundHashGenerator

object MosaicHelper {

    @JvmStatic
    fun getBackgroundUrl(mosaicElement: MosaicElementModel, callback: (backgroundUrl: String?) -> Unit) {
        val layout = mosaicElement.findLayout() ?: run {
            callback(null)
            return
        }
        val bgElement = layout.findBackgroundElement() ?: run {
            callback(null)
            return
        }
        val layoutBackground = bgElement.toLayoutBackground()
        // Width and height are truncated to Int and are part of the hash input, so the cache entry
        // depends on background size.
        val urlHash = LayoutBackgroundHashGenerator.generateHash(
            layoutBackground,
            bgElement.width.toInt(),
            bgElement.height.toInt()
        )
        val localPath = BackgroundElementUrlCache.getLocalPath(urlHash)
        if (localPath == null) {
            bgElement.generateBackgroundUrl { backgroundUrl ->
                callback(backgroundUrl)
            }
        } else {
            callback(localPath)
        }
    }

    /**
     * Fill types 1 (pixelate), 2 (blur) and 3 (brush) are built from the layout background.
     */
    @JvmStatic
    fun isImageFill(mosaicElement: MosaicElementModel): Boolean {
        return mosaicElement.fillType == 1 ||
            mosaicElement.fillType == 2 ||
            mosaicElement.fillType == 3
    }
}
