package com.ixsatix.module.ttxs.imageedit.util

import android.graphics.LinearGradient
import android.graphics.Shader
import kotlin.math.abs
import kotlin.math.cos
import kotlin.math.sin

/**
 * Linear gradients of colour items, laid at an angle (degrees, 0 = left to right, 90 = top to
 * bottom) through the centre of an item of the given size, reaching its corners.
 */
object GradientUtil {

    /** The same line through several colours at their offsets (0..1). */
    @JvmStatic
    fun createLinearGradient(width: Float, height: Float, angle: Float, colors: IntArray, offsets: FloatArray?): LinearGradient {
        val rad = Math.toRadians(angle.toDouble())
        val dx = cos(rad).toFloat()
        val dy = sin(rad).toFloat()
        val half = abs(width / 2f * dx) + abs(height / 2f * dy)
        val cx = width / 2f
        val cy = height / 2f
        return LinearGradient(cx - dx * half, cy - dy * half, cx + dx * half, cy + dy * half, colors, offsets, Shader.TileMode.CLAMP)
    }

    @JvmStatic
    fun createLinearGradient(width: Int, height: Int, angle: Float, startColor: Int, endColor: Int): LinearGradient =
        createLinearGradient(width.toFloat(), height.toFloat(), angle, intArrayOf(startColor, endColor), null)
}
