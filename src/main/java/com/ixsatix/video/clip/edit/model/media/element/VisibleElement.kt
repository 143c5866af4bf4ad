/*
 * Describes an element drawn on the canvas: its source size, visibility, opacity, flips,
 * transitions and animations, plus a transform that each implementation supplies for a given
 * viewport. From that transform it derives an axis-aligned bounds rectangle and a hit test that
 * does take rotation into account. Both turn translations, held as fractions of the viewport, back
 * into pixels.
 */
package com.ixsatix.video.clip.edit.model.media.element

import android.graphics.Matrix
import android.graphics.Path
import android.graphics.Rect
import android.graphics.RectF
import android.graphics.Region

import androidx.annotation.Keep

import com.ixsatix.video.clip.edit.model.media.Animation
import com.ixsatix.video.clip.edit.model.media.Transition

import kotlin.math.min

@Keep
interface VisibleElement : Element {
    companion object {
        const val CoverZIndex = 1000000
        const val WaterMarkZIndex = 1000001
        private const val TOPZIndex = 1000000
    }

    val sourceWidth: Int

    val sourceHeight: Int

    var isVisible: Boolean

    var opacity: Float

    var horizontalFlip: Boolean

    var verticalFlip: Boolean

    var transitionIn: Transition?

    var transitionOut: Transition?

    val animationInDuration: Long
        get() {
            val duration = duration
            // Below a duration of 1000, the in and out animations share the time. With no out
            // animation the in animation gets min(500, duration); otherwise each gets half, so 800
            // gives 400. From 1000 up it is fixed at 500, and animationOutDuration mirrors this.
            return if (duration < 1000) (if (animationOut == null) min(500L, duration) else duration / 2) else 500L
        }

    val animationOutDuration: Long
        get() {
            val duration = duration
            return if (duration < 1000) (if (animationIn == null) min(500L, duration) else duration / 2) else 500L
        }

    var animationIn: Animation?

    var animationOut: Animation?

    var animationOn: Animation?

    fun transform(viewport: RectF, withBase: Boolean = false): Transform

    /**
     * Uses the transform without base, scales the source rectangle about its center and shifts it.
     * Rotation is ignored, so the result is the unrotated box.
     */
    fun bounds(viewport: RectF): RectF {
        val transform = transform(viewport)
        val rect = RectF(0f, 0f, sourceWidth.toFloat(), sourceHeight.toFloat())
        val matrix = Matrix().apply {
            postScale(transform.scaleX, transform.scaleY, rect.centerX(), rect.centerY())
            postTranslate(transform.translationX * viewport.width(), transform.translationY * viewport.height())
        }
        matrix.mapRect(rect)
        return rect
    }

    fun contain(viewport: RectF, x: Float, y: Float): Boolean {
        // Unlike bounds, this includes the base transform and the rotation.
        val transform = transform(viewport, true)
        val width = sourceWidth.toFloat()
        val height = sourceHeight.toFloat()
        val rect = RectF(0f, 0f, width, height)
        val matrix = Matrix().apply {
            postScale(transform.scaleX, transform.scaleY, rect.centerX(), rect.centerY())
            postRotate(transform.rotateZ, rect.centerX(), rect.centerY())
            postTranslate(transform.translationX * viewport.width(), transform.translationY * viewport.height())
        }
        // A rectangle path keeps the rotated shape exactly. The region built from it, clipped to
        // the rounded-out bounds, then tests the point after truncation to whole pixels.
        val path = Path().apply {
            addRect(rect, Path.Direction.CW)
            transform(matrix)
        }
        val bounds = RectF()
        path.computeBounds(bounds, true)
        val region = Region().apply {
            val rect = Rect()
            bounds.roundOut(rect)
            setPath(path, Region(rect))
        }
        return region.contains(x.toInt(), y.toInt())
    }

    suspend fun resize(viewport: RectF, oldBounds: RectF, newBounds: RectF) {
    }
}
