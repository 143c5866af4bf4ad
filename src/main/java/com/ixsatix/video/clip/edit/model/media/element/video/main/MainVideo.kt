/*
 * Defines the main-track video element. create builds a GIF, still-image or ordinary clip element
 * from a file path, then fills in its durations, source path and pixel size. baseTransform fits
 * that size into a viewport, and the rect properties narrow the element's time span by its
 * transitions.
 */
package com.ixsatix.video.clip.edit.model.media.element.video.main

import android.graphics.Matrix
import android.graphics.RectF

import androidx.annotation.Keep

import com.ixsatix.foundations.sdk.core.ImageUtils2 as FileUtils2
import com.ixsatix.video.clip.edit.model.media.element.Transform
import com.ixsatix.video.clip.edit.model.media.element.video.Video
import com.valdelix.util.GDMediaUtil

import java.io.IOException

@Keep
interface MainVideo: Video {
    companion object {

        const val IMAGE_DEFAULT_DURATION = 2000L
        const val IMAGE_SELF_DURATION = 30000L
        /**
         * The GIF check runs before the image check. Only images use freeze and only ordinary
         * clips use mute. GIFs and clips play their full length, which is the media duration
         * divided by 1000. Images play 2000 out of an available 30000.
         */
        fun create(path: String, mute: Boolean = false, freeze: Boolean = false): MainVideo {
            val video = if (FileUtils2.isGif(path)) {
                MainGifVideo().also {
                    it.selfDuration = GDMediaUtil.getMediaDuration(path) / 1000
                    it.duration = it.selfDuration
                }
            } else if (FileUtils2.isImage(path)) {
                MainImageVideo().also {
                    it.isFreeze = freeze
                    it.selfDuration = IMAGE_SELF_DURATION
                    it.duration = IMAGE_DEFAULT_DURATION
                }

            } else {
                MainCommonVideo().also {
                    it.selfDuration = GDMediaUtil.getMediaDuration(path) / 1000
                    it.duration = it.selfDuration
                    it.isMute = mute

                }
            }
            video.selfDuration = video.selfDuration
            video.source = path
            video.originalSource = path
            video.start = 0
            // getMediaSize gives the width at index 0 and the height at index 1. The working
            // source size starts equal to the original size.
            val size = FileUtils2.getMediaSize(path)
            video.originalSourceWidth = size[0]
            video.originalSourceHeight = size[1]
            video.sourceWidth = video.originalSourceWidth
            video.sourceHeight = video.originalSourceHeight
            return video
        }
    }

    /**
     * Fits the source into the target, keeping its aspect ratio and centring it. When useViewport
     * is false, the target is the viewport's size placed at the origin. Example: a 1920x1080
     * source in a 1080x1920 viewport gives scale 0.5625 and a fitted centre of (540, 960). So
     * translationX is (540-960)/1080 ≈ -0.389 and translationY is (960-540)/1920 = 0.21875.
     */
    override fun baseTransform(viewport: RectF, useViewport: Boolean): Transform {
        val base = RectF(0f, 0f, sourceWidth.toFloat(), sourceHeight.toFloat())
        val rect = if (useViewport) RectF(viewport) else RectF(0f, 0f, viewport.width(), viewport.height())
        val matrix = Matrix().apply {
            setRectToRect(base, rect, Matrix.ScaleToFit.CENTER)
        }
        // Overwrites rect with the fitted source bounds, which the translation and scale below are
        // read from.
        matrix.mapRect(rect, base)

        return Transform().also {
            it.translationX = (rect.centerX() - base.centerX()) / viewport.width()
            it.translationY = (rect.centerY() - base.centerY()) / viewport.height()
            it.scaleX = rect.width() / base.width()
            it.scaleY = it.scaleX
        }
    }

    override suspend fun resize(canvasSize: RectF, preSourceSize: RectF, curSourceSize: RectF) {
        super<Video>.resize(canvasSize, preSourceSize, curSourceSize)
    }
    @Throws(IOException::class)
    override fun copy(): MainVideo
    override val zIndexBase: Int
        get() = 1000

    override val zOrder: Int
        get() = zIndexBase
    /**
     * 视频绘制区域的开始时间
     */
    val rectStart: Long
        get() {
        // A missing transition counts as zero. For example, a 500 transition in makes drawing
        // begin 500 after start.
        return start + (transitionIn?.duration ?: 0)
    }

    /**
     * 视频绘制区域的结束时间
     */
    val rectEnd: Long
        get() {
        return end - (transitionOut?.duration ?: 0)
    }

    /**
     * 视频绘制区域的原始开始时间
     */
    val rectSelfStart: Long
        get() {
        // Uses the same narrowing, applied to selfStart and selfEnd instead of start and end.
        return selfStart + (transitionIn?.duration ?: 0)
    }

    /**
     * 视频绘制区域的原始结束时间
     */
    val rectSelfEnd: Long
        get() {
        return selfEnd - (transitionOut?.duration ?: 0)
    }
}
