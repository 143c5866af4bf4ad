/*
 * Models a cover image, either a track cover or a local file (a template cover adds an optional
 * id), and fits it to a viewport. The path is resolved lazily to a local render path, whose media
 * size supplies width and height, and baseTransform uses them to compute a centred,
 * aspect-preserving fill. Fields marked transient are skipped by field-based serialization, so id
 * and visibility start fresh for each instance.
 */
package com.ixsatix.video.clip.edit.model.media

import android.graphics.Matrix
import android.graphics.RectF

import androidx.annotation.Keep

import com.ixsatix.foundations.sdk.core.ImageUtils2 as FileUtils2
import com.ixsatix.video.clip.edit.model.media.element.Element
import com.ixsatix.video.clip.edit.model.media.element.Transform
import com.ixsatix.video.clip.edit.service.DownloadService

import kotlin.math.max

@Keep
sealed class Cover {
    @Transient
    var id: Int = Element.generateElementId()

    @Transient
    val zIndex = 1000000

    @Transient
    var isVisible = false

    @Keep
    data class Track(
        override val path: String = ""
    ) : Cover()

    @Keep
    class TemplateCover(
        path: String = "",
        val coverId: String?
    ) : Local(path)

    @Keep
    open class Local(
        final override val path: String = ""
    ) : Cover()

    abstract val path: String

    // Width and height of the rendered cover file
    @delegate:Transient
    private val size by lazy {
        // Index 0 is width and index 1 is height, matching the getters below. The first read
        // resolves renderPath and reads the media, and the result is cached.
        FileUtils2.getMediaSize(renderPath)
    }

    val height
        get() = size[1]

    val width
        get() = size[0]

    @delegate:Transient
    val renderPath by lazy {
        // The !! throws if resolveLocalPath returns null, so the file must be available locally
        // before width, height or baseTransform is used.
        DownloadService.resolveLocalPath(path)!!
    }

    fun baseTransform(viewport: RectF): Transform {
        val coverRect = RectF(0f, 0f, width.toFloat(), height.toFloat())
        val viewRect = RectF(0f, 0f, viewport.width(), viewport.height())
        val coverMatrix = Matrix()
        val offsetX = viewRect.centerX() - coverRect.centerX()
        val offsetY = viewRect.centerY() - coverRect.centerY()
        coverMatrix.postTranslate(offsetX, offsetY)
        // The larger ratio makes the cover fill the viewport and crop the overflow: a 1000x500
        // cover in a 400x400 viewport gives max(0.4, 0.8) = 0.8, so the cover becomes 800x400.
        val scale = max(viewRect.width() / coverRect.width(), viewRect.height() / coverRect.height())
        coverMatrix.postScale(scale, scale, viewRect.centerX(), viewRect.centerY())
        // mapRect overwrites viewRect with the mapped cover rectangle, so viewRect.width() below
        // is the scaled cover width.
        coverMatrix.mapRect(viewRect, coverRect)
        return Transform().apply {
            // Pixel offsets are normalised by viewport size: in the example, offsetX = 200 - 500 =
            // -300, giving -0.75.
            translationX = offsetX / viewport.width()
            translationY = offsetY / viewport.height()
            // 800 / 1000 = 0.8, equal to scale, and reused for Y to keep the scaling uniform.
            scaleX = viewRect.width() / coverRect.width()
            scaleY = scaleX
        }
    }
}
