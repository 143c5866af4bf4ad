package com.ixsatix.video.clip.edit.editor

import android.graphics.Bitmap
import android.graphics.RectF
import com.ixsatix.video.clip.edit.coat.background.BackgroundCoat
import com.ixsatix.video.clip.edit.coat.element.Track
import com.ixsatix.video.engine.VideoEngine
import com.ixsatix.xplayer.XAffineTransform
import com.ixsatix.xplayer.XBoxTransform
import render.Renderable
import java.util.UUID

/**
 * Drives the clip background's render task, stored in the engine under a random per-instance id: a
 * video background plays its file, a colour, gradient or nine-patch one shows as an image of the
 * layout's size. A transparent background, or one made from the clips' own pictures, has no task.
 */
class BackgroundEditor(private val engine: VideoEngine) {
    private val editorId = UUID.randomUUID().toString()

    fun applyViewport(viewport: RectF, coat: BackgroundCoat) {
        val type = coat.type
        engine.removeTask(editorId)
        val task: Renderable = when {
            type.isTransparent -> return
            type is BackgroundCoat.Type.Video2 -> engine.createVideoClipTask(editorId, type.path).apply {
                setTransform(type.boxTransform)
            }
            type is BackgroundCoat.Type.Solid -> engine.createImageTask(editorId, bitmapOf(type.layoutSize).apply { eraseColor(type.color) }).apply {
                setTransform(fill(type.layoutSize))
            }
            type is BackgroundCoat.Type.Other -> engine.createImageTask(editorId, type.renderBitmap() ?: return).apply {
                setTransform(fill(type.layoutSize))
            }
            else -> return
        }
        task.setStart(0L)
        task.setDuration(coat.duration)
        task.setLayer(Track.Background.baseZIndex)
        task.setViewport(viewport)
    }

    private fun bitmapOf(size: RectF): Bitmap =
        Bitmap.createBitmap(size.width().toInt().coerceAtLeast(1), size.height().toInt().coerceAtLeast(1), Bitmap.Config.ARGB_8888)

    private fun fill(size: RectF): XBoxTransform = XBoxTransform().apply {
        transform = XAffineTransform()
        imageTransform = XAffineTransform()
        width = size.width()
        height = size.height()
    }
}
