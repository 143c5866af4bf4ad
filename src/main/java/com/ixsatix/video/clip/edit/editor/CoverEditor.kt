/*
 * Keeps one cover layer in the video engine in step with a cover description. The layer is an
 * engine task keyed by a per-instance id, and each apply either removes that task or creates,
 * replaces and configures it. The viewport is stored before applying so that the task picks it up.
 */
package com.ixsatix.video.clip.edit.editor

import android.graphics.RectF

import com.ixsatix.foundations.sdk.core.ImageUtils2 as FileUtils2
import com.ixsatix.video.clip.edit.coat.cover.CoverCoat
import com.ixsatix.video.engine.VideoEngine
import com.ixsatix.xplayer.XAffineTransform
import com.ixsatix.xplayer.XBoxTransform

import java.util.UUID

import render.VideoClipRenderable as Coat

class CoverEditor(private val engine: VideoEngine) {
    private val sessionId: String = UUID.randomUUID().toString()

    /**
     * Built once on first use and rewritten by every buildCoverTransform call, so every task
     * receives this same object.
     */
    private val renderTransform by lazy {
        XBoxTransform().apply {
            transform = XAffineTransform()
            imageTransform = XAffineTransform()
            bClip = true
        }
    }

    private var viewport: RectF = RectF()

    private fun buildCoverTransform(coat: CoverCoat): XBoxTransform {
        val wh = FileUtils2.getImageSize(coat.getPath())
        // Scale the image so that it fills the cover bounds; the overflow is clipped.
        val scale = (coat.getBounds().width() / wh[0]).coerceAtLeast(coat.getBounds().height() / wh[1])
        renderTransform.width = coat.getBounds().width()
        renderTransform.height = coat.getBounds().height()
        renderTransform.imageTransform.a = scale
        renderTransform.imageTransform.d = scale
        return renderTransform
    }

    private fun upsertCoverLayer(coat: CoverCoat) {
        var task = engine.tasks[sessionId] as? Coat

        if (task == null) {
            task = engine.createVideoClipTask(sessionId, coat.getPath()!!)
        }
        // A task created just above already has this path and is kept. An existing task with a
        // different path is dropped and rebuilt under the same id.
        if (task.path != coat.getPath()) {
            engine.removeTask(sessionId)
            task = engine.createVideoClipTask(sessionId, coat.getPath()!!)
        }

        task.apply {
            start = 0
            duration = 30
            setLayer(coat.getZOrder())
            isVisible = coat.isVisible()
            setViewport(viewport)
            setTransform(buildCoverTransform(coat))
        }
    }

    fun applyCover(coverCoat: CoverCoat) {
        if (coverCoat.getCoverType() == CoverCoat.CoverType.NULL || coverCoat.getPath() == null) {
            engine.removeTask(sessionId)
        } else {
            upsertCoverLayer(coverCoat)
        }
    }

    fun setViewportAndApply(viewport: RectF, coverCoat: CoverCoat) {
        this.viewport = viewport
        applyCover(coverCoat)
    }

}
