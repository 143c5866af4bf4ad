/*
 * Holds a 3D translation, scale and rotation as nine floats and combines them. plus composes two
 * transforms by adding translations and rotations and multiplying scales, while minus undoes that
 * by subtracting and dividing. fit and fill work out the extra transform that makes a MainVideo's
 * source frame, turned by a quarter-turn angle taken from its user rotation, either fit inside or
 * cover a viewport, and both give their result relative to the item's base transform. isFit,
 * isFill and isZero compare the current values against those targets within a 1e-6 tolerance.
 * Translations are kept as fractions of the viewport size, not pixels.
 */
package com.ixsatix.video.clip.edit.model.media.element

import android.graphics.Matrix
import android.graphics.RectF

import androidx.annotation.Keep

import com.ixsatix.video.clip.edit.model.media.element.video.main.MainVideo
import com.ixsatix.video.clip.edit.normalizeAngle
import com.squareup.moshi.JsonClass

import kotlin.math.abs
import kotlin.math.max
import kotlin.math.min

@JsonClass(generateAdapter = true)
@Keep
class Transform {
    /**
     * Backing storage for every property below, in the order translation, scale, rotation, with X,
     * Y, Z within each. The defaults are zero offsets and angles and unit scales, so a new
     * Transform is the identity that isZero accepts.
     */
    val value: FloatArray = floatArrayOf(
            // translationX, translationY, translationZ
            0f, 0f, 0f,
            // scaleX, scaleY, scaleZ
            1f, 1f, 1f,
            // rotateX, rotateY, rotateZ
            0f, 0f, 0f
    )

    /**
     * Each accessor reads or writes one fixed slot of value, so setting a property changes the
     * shared array in place.
     */
    var translationX: Float
        get() = value[0]
        set(value) {
            this.value[0] = value
        }

    var translationY: Float
        get() = value[1]
        set(value) {
            this.value[1] = value
        }

    var translationZ: Float
        get() = value[2]
        set(value) {
            this.value[2] = value
        }

    var scaleX: Float
        get() = value[3]
        set(value) {
            this.value[3] = value
        }

    var scaleY: Float
        get() = value[4]
        set(value) {
            this.value[4] = value
        }

    var scaleZ: Float
        get() = value[5]
        set(value) {
            this.value[5] = value
        }

    var rotateX: Float
        get() = value[6]
        set(value) {
            this.value[6] = value
        }

    var rotateY: Float
        get() = value[7]
        set(value) {
            this.value[7] = value
        }

    var rotateZ: Float
        get() = value[8]
        set(value) {
            this.value[8] = value
        }

    /**
     * Builds a fresh Transform with its own array and copies all nine values, so later edits to
     * either object do not affect the other.
     */
    fun copy() = Transform().also {
        it.translationX = translationX
        it.translationY = translationY
        it.translationZ = translationZ
        it.scaleX = scaleX
        it.scaleY = scaleY
        it.scaleZ = scaleZ
        it.rotateX = rotateX
        it.rotateY = rotateY
        it.rotateZ = rotateZ
    }

    /**
     * Treats two floats as equal when they differ by less than 1e-6. The is* checks use it so that
     * results of float math still match exact targets such as 90 or 1.
     */
    fun eq(left: Float, right: Float): Boolean = abs(left - right) < 1e-6

    /**
     * Returns the fit transform scaled up evenly so the rotated source covers the whole viewport.
     * The source size is first scaled by base plus fit, then the larger of the two
     * viewport-to-source ratios is taken so neither side leaves a gap. For example, a frame shown
     * at 1080x607.5 in a 1080x1920 viewport gives ratios 1 and about 3.16, so a scale of 3.16 is
     * composed onto baseFit.
     */
    fun fill(viewport: RectF, item: MainVideo): Transform {
        val rotate = normalizeAngle(item.userTransform.rotateZ)
        val width = item.sourceWidth.toFloat()
        val height = item.sourceHeight.toFloat()
        val baseFit = fit(viewport, item)

        val scaledWidth = width * (item.baseTransform(viewport, false) + baseFit).scaleX
        val scaledHeight = height * (item.baseTransform(viewport, false) + baseFit).scaleY

        val containWidth = viewport.width()
        val containHeight = viewport.height()

        val transform = Transform()
        // Near 0 or 180 degrees the frame keeps its orientation; near ±90 degrees width and height
        // swap before the ratios are taken. An angle outside -180..180 matches neither branch and
        // leaves the scale at 1.
        when {
            rotate >= -180 && rotate < -135 ||
                    rotate >= -45 && rotate < 45 ||
                    rotate >= 135 && rotate <= 180 -> {
                val scaleX = containWidth / scaledWidth
                val scaleY = containHeight / scaledHeight
                transform.scaleX = max(scaleX, scaleY)
            }
            rotate >= -135 && rotate < -45 || rotate >= 45 && rotate < 135 -> {
                val scaleX = containWidth / scaledHeight
                val scaleY = containHeight / scaledWidth
                transform.scaleX = max(scaleX, scaleY)
            }
        }
        // Copies X to Y so the cover scale stays uniform and keeps the aspect ratio.
        transform.scaleY = transform.scaleX
        return baseFit + transform
    }

    // 适配合适大小和位置
    fun fit(viewport: RectF, item: MainVideo): Transform {
        // Rounds the user rotation to a quarter turn. The ranges are closed, so a boundary value
        // takes the first branch that matches: -135 becomes -180 and 45 becomes 0.
        val rotate = normalizeAngle(item.userTransform.rotateZ)
        val rotateAngle = when {
            rotate in -180f..-135f -> -180f
            rotate in -135f..-45f -> -90f
            rotate in -45f..45f -> 0f
            rotate in 45f..135f -> 90f
            rotate in 135f..180f -> 180f
            else -> 0f
        }

        val box = RectF(0f, 0f, item.sourceWidth.toFloat(), item.sourceHeight.toFloat())
        // Rotating the source rectangle about its own center gives its axis-aligned footprint,
        // with width and height swapped at ±90 degrees.
        Matrix().apply {
            postRotate(rotateAngle, box.centerX(), box.centerY())
            mapRect(box, box)
        }

        val target = RectF(0f, 0f, viewport.width(), viewport.height())
        // CENTER scales evenly by the smaller ratio and centers the result, and mapRect then
        // writes the placed box into target. For a 1920x1080 source at 0 degrees in a 1080x1920
        // viewport, the scale is 0.5625 and target becomes (0, 656.25) to (1080, 1263.75). That
        // gives translationX (540-960)/1080 ≈ -0.389 and translationY (960-540)/1920 = 0.21875.
        val matrix = Matrix().apply {
            setRectToRect(box, target, Matrix.ScaleToFit.CENTER)
        }
        matrix.mapRect(target, box)
        val transform = Transform()
        transform.translationX = (target.centerX() - box.centerX()) / viewport.width()
        transform.translationY = (target.centerY() - box.centerY()) / viewport.height()
        transform.scaleX = target.width() / box.width()
        transform.scaleY = transform.scaleX
        transform.rotateZ = rotateAngle

        // Subtracting the base transform makes the result an adjustment on top of it. Callers add
        // the base back with plus, as fill and isFill do.
        return transform - item.baseTransform(viewport, false)
    }

    /**
     * True only when this transform has no translation, sits at an exact quarter turn, and has a
     * scaleX equal to the scale fill would produce: baseFit's scale times the larger
     * viewport-to-source ratio, with width and height swapped at ±90 degrees. Any other rotation,
     * including 270, returns false.
     */
    fun isFill(viewport: RectF, item: MainVideo): Boolean {
        val width = item.sourceWidth.toFloat()
        val height = item.sourceHeight.toFloat()
        val baseFit = fit(viewport, item)

        val scaledWidth = width * (item.baseTransform(viewport, false) + baseFit).scaleX
        val scaledHeight = height * (item.baseTransform(viewport, false) + baseFit).scaleY

        val containWidth = viewport.width()
        val containHeight = viewport.height()

        if (eq(translationX, 0f) && eq(translationY, 0f) && eq(translationZ, 0f)) {
            if (eq(rotateZ, 0f) || eq(rotateZ, -180f) || eq(rotateZ, 180f)) {
                val fillScale = baseFit.scaleX * max(containWidth / scaledWidth, containHeight / scaledHeight)
                return eq(scaleX, fillScale)
            }
            if (eq(rotateZ, -90f) || eq(rotateZ, 90f)) {
                val fillScale = baseFit.scaleX * max(containWidth / scaledHeight, containHeight / scaledWidth)
                return eq(scaleX, fillScale)
            }
        }
        return false
    }

    /**
     * True when there is no translation and either the rotation is 0 or ±180 with all scales
     * exactly 1, or the rotation is ±90 with scaleX equal to fitScale. fitScale depends on which
     * shapes are portrait. A 1080x1920 source in a 1080x1920 viewport gives max(0.5625, 0.5625) =
     * 0.5625, and a 1920x1080 source in a 1920x1080 viewport gives 1/1.778 = 0.5625. Mixed
     * orientations use the smaller base-scaled ratio, and a square source takes the landscape
     * branch.
     */
    fun isFit(viewport: RectF, item: MainVideo): Boolean {
        val baseTransform = item.baseTransform(viewport, false)

        val width = item.sourceWidth.toFloat()
        val height = item.sourceHeight.toFloat()
        val containWidth = viewport.width()
        val containHeight = viewport.height()

        val sourceRatio = width / height
        val viewportRatio = containWidth / containHeight
        val fitScale = if (height > width) {
            if (containWidth > containHeight) {
                min(containHeight / (baseTransform.scaleX * width), containWidth / (baseTransform.scaleY * height))
            } else {
                max(sourceRatio, viewportRatio)
            }
        } else {
            if (containWidth > containHeight) {
                1 / min(sourceRatio, viewportRatio)
            } else {
                min(containHeight / (baseTransform.scaleX * width), containWidth / (baseTransform.scaleY * height))
            }
        }

        return eq(translationX, 0f) && eq(translationY, 0f) && eq(translationZ, 0f) &&
                ((eq(rotateZ, 0f) || eq(rotateZ, -180f) || eq(rotateZ, 180f)) && eq(scaleX, 1f) && eq(scaleY, 1f) && eq(scaleZ, 1f)
                        || (eq(rotateZ, -90f) || eq(rotateZ, 90f)) && eq(scaleX, fitScale))
    }

    /**
     * True when all nine values sit at their identity defaults within tolerance.
     */
    fun isZero(): Boolean {
        return eq(translationX, 0f) && eq(translationY, 0f) && eq(translationZ, 0f) &&
                eq(scaleX, 1f) && eq(scaleY, 1f) && eq(scaleZ, 1f) &&
                eq(rotateX, 0f) && eq(rotateY, 0f) && eq(rotateZ, 0f)
    }

    /**
     * The inverse of plus: it subtracts offsets and angles and divides scales, so (a + b) - b
     * gives back a, up to rounding. A zero scale in reduce yields an infinite or NaN scale.
     */
    operator fun minus(reduce: Transform): Transform {
        return Transform().also {
            it.translationX = translationX - reduce.translationX
            it.translationY = translationY - reduce.translationY
            it.translationZ = translationZ - reduce.translationZ
            it.scaleX = scaleX / reduce.scaleX
            it.scaleY = scaleY / reduce.scaleY
            it.scaleZ = scaleZ / reduce.scaleZ
            it.rotateX = rotateX - reduce.rotateX
            it.rotateY = rotateY - reduce.rotateY
            it.rotateZ = rotateZ - reduce.rotateZ
        }
    }

    /**
     * Composes field by field, adding offsets and angles and multiplying scales. The translation
     * is not rotated or scaled by the other transform.
     */
    operator fun plus(increment: Transform): Transform {
        return Transform().also {
            it.translationX = translationX + increment.translationX
            it.translationY = translationY + increment.translationY
            it.translationZ = translationZ + increment.translationZ
            it.scaleX = scaleX * increment.scaleX
            it.scaleY = scaleY * increment.scaleY
            it.scaleZ = scaleZ * increment.scaleZ
            it.rotateX = rotateX + increment.rotateX
            it.rotateY = rotateY + increment.rotateY
            it.rotateZ = rotateZ + increment.rotateZ
        }
    }
}
