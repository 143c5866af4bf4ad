package com.ixsatix.video.clip.edit.coat.background

import android.graphics.RectF
import com.ixsatix.foundations.sdk.core.ColorParser
import com.ixsatix.foundations.sdk.core.ImageUtils2
import com.ixsatix.painter.core.model.LayoutBackgroundModel
import com.ixsatix.painter.core.model.PainterInfo
import com.ixsatix.video.clip.edit.coat.toHexArgb
import com.ixsatix.video.clip.edit.model.extension.getMaterialId
import com.ixsatix.video.clip.edit.model.extension.getMaterials
import com.ixsatix.video.clip.edit.model.extension.putMaterialId

/**
 * The clip's background, kept in its layout's background: a colour, a gradient, a nine-patch, a
 * picture or video, or the blurred picture of the clips it refers to.
 */
class BackgroundCoatImpl(private val layout: PainterInfo.Layout) : BackgroundCoat {

    private val background: LayoutBackgroundModel
        get() = layout.background ?: LayoutBackgroundModel().also { layout.background = it }

    /** The whole layout's length, in ms, unless set. */
    override var duration: Long = layout.elements.maxOfOrNull { it.timeRange.delay + it.timeRange.duration } ?: 0L

    /** The material library's id of the picture or video (0: the user's own file). */
    private var materialId: Long = layout.getMaterialId("background") ?: 0L

    override val type: BackgroundCoat.Type
        get() {
            val size = RectF(0f, 0f, layout.width, layout.height)
            val background = background
            val image = background.image
            return when {
                image != null && !image.elementRefIds.isNullOrEmpty() ->
                    BackgroundCoat.Type.ImageBackground(image.opacity, image, size, duration)
                image != null && !image.url.isNullOrEmpty() ->
                    BackgroundCoat.Type.Video2(image.url!!, materialId, image, size, duration)
                background.gradient != null -> BackgroundCoat.Type.Gradient(background, size, duration)
                background.ninePatch != null -> BackgroundCoat.Type.NinePatch(background, size, duration)
                else -> BackgroundCoat.Type.Solid(ColorParser.parseColor(background.color), size, duration)
            }
        }

    /** A picture or video file fills the layout. */
    override fun setSource(content: String, materialId: Long) {
        val image = LayoutBackgroundModel.Image()
        image.url = content
        image.resourceType = when {
            ImageUtils2.isVideo(content) -> LayoutBackgroundModel.ResourceType.VIDEO
            ImageUtils2.isGif(content) -> LayoutBackgroundModel.ResourceType.GIF
            else -> LayoutBackgroundModel.ResourceType.IMAGE
        }
        image.left = 0f
        image.top = 0f
        image.width = layout.width
        image.height = layout.height
        replaceWith(image)
        recordMaterialId(materialId)
    }

    /** The blurred picture of the clips [refs], at [opacity]. */
    override fun setElementRefs(opacity: Float, refs: List<String>) {
        recordMaterialId(0L)
        val image = background.image ?: LayoutBackgroundModel.Image()
        image.url = null
        image.elementRefIds = refs
        image.opacity = opacity
        replaceWith(image)
    }

    /** [opacity] in percent. */
    override fun setOpacity(opacity: Int) {
        background.image?.opacity = opacity / 100f
    }

    override fun setColor(color: Int) {
        recordMaterialId(0L)
        val background = background
        background.gradient = null
        background.ninePatch = null
        background.image = null
        background.color = color.toHexArgb()
    }

    /** The picture keeps its place and size relative to the layout when the layout is resized. */
    fun updateRect(oldWidth: Float, oldHeight: Float, width: Float, height: Float) {
        val image = background.image ?: return
        if (oldWidth <= 0f || oldHeight <= 0f) return
        val scaleX = width / oldWidth
        val scaleY = height / oldHeight
        image.left *= scaleX
        image.top *= scaleY
        image.width *= scaleX
        image.height *= scaleY
    }

    /** A background of the material library counts among the clip's materials (its rights are checked). */
    private fun recordMaterialId(id: Long) {
        materialId = id
        layout.getMaterials().removeAll { it["type"] == "background" }
        if (id != 0L) layout.putMaterialId(id, "background")
    }

    private fun replaceWith(image: LayoutBackgroundModel.Image) {
        val background = background
        background.color = null
        background.gradient = null
        background.ninePatch = null
        background.image = image
    }
}
