package com.ixsatix.video.clip.edit.coat.element.graphic

import android.graphics.RectF
import com.ixsatix.foundations.sdk.core.ImageUtils2 as FileUtils2
import com.ixsatix.painter.editor.element.imagebox.model.ImageBoxElementModel
import com.valdelix.util.GDMediaUtil
import com.ixsatix.video.clip.edit.coat.element.BackgroundLikeCoat
import com.ixsatix.video.clip.edit.coat.element.ElementBase
import com.ixsatix.video.clip.edit.coat.element.Track
import com.ixsatix.video.clip.edit.model.CmsModel
import com.ixsatix.video.clip.edit.model.extension.getMaterialId
import com.ixsatix.video.clip.edit.model.extension.putMaterialId
import com.ixsatix.video.clip.edit.service.DownloadService
import java.util.UUID

/**
 * A picture effect (an image element of category "effect") on the effect track: the engine plays its file over the clip.
 */
class EffectCoat(element: ImageBoxElementModel, var viewport: RectF) : ElementBase(element), BackgroundLikeCoat {

    override fun getTrack(): Track = Track.Effect

    override fun getPath(): String = (getElement() as ImageBoxElementModel).url ?: ""

    override val effectId: Long?
        get() = getElement().getMaterialId("composition_effect")

    companion object {
        /**
         * A new effect from the CMS effect [model] (its downloaded file) at [start] for the file's own length, fitted into
         * and centred on [canvas], as the edit model's effects become elements.
         */
        @JvmStatic
        fun create(model: CmsModel.CmsEffectModel, start: Long, canvas: RectF, viewport: RectF): EffectCoat {
            val path = DownloadService.resolveLocalPath(model.source) ?: model.source
            val size = FileUtils2.getImageSize(path)
            val element = ImageBoxElementModel().also {
                it.uuid = UUID.randomUUID().toString()
                it.type = "image"
                it.category = "effect"
                it.url = path
                it.naturalWidth = size[0].toFloat()
                it.naturalHeight = size[1].toFloat()
                it.naturalDuration = GDMediaUtil.getMediaDuration(path) / 1000
                it.startTime = 0
                it.endTime = it.naturalDuration
                it.timeRange.delay = start
                it.timeRange.duration = it.naturalDuration
                val ratio = (canvas.width() / it.naturalWidth).coerceAtMost(canvas.height() / it.naturalHeight)
                it.width = it.naturalWidth * ratio
                it.height = it.naturalHeight * ratio
                it.left = (canvas.width() - it.width) / 2
                it.top = (canvas.height() - it.height) / 2
                it.blendMode = model.blendMode
                // A looping effect writes 0 and a one-shot effect writes 1.
                it.loop = if (model.loop) 0 else 1
                it.resourceType = model.resourceType
                it.putMaterialId(model.id, "composition_effect")
            }
            return EffectCoat(element, viewport)
        }
    }
}
