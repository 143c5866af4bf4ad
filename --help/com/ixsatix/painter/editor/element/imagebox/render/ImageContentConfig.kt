package com.ixsatix.painter.editor.element.imagebox.render

import android.graphics.Bitmap
import com.ixsatix.painter.core.paint.RenderCanvas
import com.ixsatix.painter.editor.element.imagebox.model.ImageBoxElementModel

/**
 * What the content of an image box is drawn from: the loaded (and filtered) image, its mask and
 * its fill colour layer, for the page (isGenerate) or the editor.
 */
class ImageContentConfig(
    val element: ImageBoxElementModel,
    private val isGenerate: Boolean,
    val canvas: RenderCanvas,
    val originBitmap: Bitmap?,
    val maskBitmap: Bitmap?,
    val colorBitmap: Bitmap?
) {
    fun isGenerateMode(): Boolean = isGenerate
}
