/*
 * Picture-in-picture videos sit above other layers through a z-index base of 5000. baseTransform
 * places each one, centred, at half the size it would have when fitted into the viewport, and
 * returns its offset as a fraction of the viewport together with one uniform scale.
 */
package com.ixsatix.video.clip.edit.model.media.element.video.pip

import android.graphics.Matrix
import android.graphics.RectF
import androidx.annotation.Keep
import com.ixsatix.video.clip.edit.model.media.element.Material
import com.ixsatix.video.clip.edit.model.media.element.Transform
import com.ixsatix.video.clip.edit.model.media.element.video.Video
import java.io.IOException

/**
 * 画中画子视频接口
 */
@Keep
interface PipVideo : Video, Material {

    override val zIndexBase: Int
        get() = 5000

    /**
     * 复制
     */
    @Throws(IOException::class)
    override fun copy(): PipVideo

    override fun baseTransform(viewport: RectF, fillViewport: Boolean): Transform {
        // 原图区域
        val source = RectF(0F, 0F, sourceWidth.toFloat(), sourceHeight.toFloat())

        val target = if (fillViewport) {
            RectF(viewport)
        } else {
            RectF(0F, 0F, viewport.width(), viewport.height())
        }

        // 缩放
        val matrix = Matrix().apply {
            setRectToRect(source, target, Matrix.ScaleToFit.CENTER)
            postScale(0.5f,0.5f, target.centerX(), target.centerY())
            // mapRect overwrites target with the mapped source. For example, a 1920x1080 source in
            // an unfilled 1080x1920 viewport fits to 1080x607.5, is halved to 540x303.75, and so
            // gets a scale of 0.28125.
            mapRect(target, source)
        }

        val translationX = (target.centerX() - source.centerX()) / viewport.width()
        val translationY = (target.centerY() - source.centerY()) / viewport.height()
        val scaleX = target.width() / source.width()
        // CENTER fitting keeps the aspect ratio, so one scale serves both axes.
        val scaleY = scaleX
        return Transform().also {
            it.translationX = translationX
            it.translationY = translationY
            it.scaleX = scaleX
            it.scaleY = scaleY
        }
    }
}
