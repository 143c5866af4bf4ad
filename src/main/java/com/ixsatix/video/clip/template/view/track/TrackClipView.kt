/*
 * Shows one bitmap as a rounded-corner tile with an optional thin inner stroke, and can slide it
 * out to the left while a new bitmap slides in. Any bitmap passed to setImageBitmap or
 * transitionTo first goes through roundBitmap, which puts it on a tiled grid backing shaped by the
 * current radii. In normal drawing, onDraw scales the current bitmap to cover the view and fills
 * the rounded outerBounds. onSizeChanged has to run first, because it sets the bounds. During a
 * transition, an animator drives toggleFraction from 0 to 1, and drawToggleFrame replaces the
 * normal drawing until the end callback installs the new bitmap.
 */
package com.ixsatix.video.clip.template.view.track

import android.animation.Animator
import android.animation.ObjectAnimator
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapShader
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF
import android.graphics.Shader
import android.graphics.drawable.BitmapDrawable
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView
import com.ixsatix.foundations.framework.application.IxsatixApplication
import com.ixsatix.video.R
import com.ixsatix.video.clip.base.DensityUtils
import imaging.BitmapUtils
import kotlin.LazyThreadSafetyMode
import kotlin.math.max
import com.ixsatix.painter.core.utils.BitmapLoader

class TrackClipView constructor(context: Context, attrs: AttributeSet?) :
    AppCompatImageView(context, attrs) {
    companion object {
        /**
         * setCornerRadius uses this radius when the caller gives none; it is converted from dp to
         * pixels once.
         */
        private val defaultRadius = DensityUtils.dp(6).toFloat()
    }

    /**
     * bounds and clipPath are scratch objects shared by roundBitmap and onDraw, so every use
     * resets or re-sets them first.
     */
    private val bounds = RectF()
    private val clipPath = Path()
    /**
     * fillPaint fills the rounded shape in onDraw and also draws the sliding frames; onDraw clears
     * its shader after each fill, so the frames draw plain, unscaled bitmaps.
     */
    private val fillPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.parseColor("#F6F7F9")
        strokeJoin = Paint.Join.ROUND
    }
    private val strokePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.parseColor("#14000000")
        strokeWidth = DensityUtils.dp(1).toFloat()
        style = Paint.Style.STROKE
        strokeJoin = Paint.Join.ROUND
    }
    /**
     * Holds x and y radii for each corner in Path.addRoundRect order. All are zero until
     * setCornerRadius runs, which gives square corners.
     */
    private val radii = FloatArray(8)
    /**
     * outerBounds and innerBounds are empty until the first onSizeChanged, so before layout the
     * rounded fill and stroke cover nothing.
     */
    private val outerBounds = RectF()
    private val innerBounds = RectF()

    var innerStroke = true
        set(value) {
            field = value
            invalidate()
        }

    /**
     * The tiled grid goes under every bitmap that roundBitmap produces; the drawable is loaded
     * only when roundBitmap first needs it.
     */
    private val mRepeatPaint by lazy {
        Paint().apply {
            val bitmap = BitmapLoader.getBitmap(
                IxsatixApplication.getContext(),
                R.drawable.editor_ic_apha_grid
            )
            shader = BitmapShader(bitmap, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT)
        }
    }

    /**
     * Scales uniformly by the larger ratio so the bitmap covers both dimensions, with the top-left
     * corner anchored and any overflow cut off at the right or bottom. For example, a 200x100 view
     * with a 100x100 bitmap gives max(2, 1) = 2, so the bitmap is drawn at 200x200 and its lower
     * half falls outside.
     */
    private fun buildCoverShader(bitmap: Bitmap): BitmapShader {
        val shader = BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP)
        val width = bitmap.width
        val height = bitmap.height
        val scale = max(this.width * 1F / width, this.height * 1F / height)
        val matrix = Matrix()
        matrix.setScale(scale, scale)
        shader.setLocalMatrix(matrix)
        return shader
    }

    /**
     * Returns null for a null or zero-sized bitmap, and returns the bitmap unchanged when
     * BitmapUtils.isValid rejects it. Otherwise it returns a new ARGB copy in which a rounded
     * rectangle of grid pattern lies under the source bitmap. The corners come from whatever radii
     * hold at call time, so setCornerRadius should come before setting images.
     */
    private fun roundBitmap(bitmap: Bitmap?) = if (bitmap == null) {
        null
    } else if (BitmapUtils.isValid(bitmap)) {
        if (bitmap.width <= 0 || bitmap.height <= 0) {
            null
        } else {
            Bitmap.createBitmap(
                bitmap.width,
                bitmap.height,
                Bitmap.Config.ARGB_8888
            ).also {
                val canvas = Canvas(it)
                // Resets the path because onDraw leaves its last rounded rectangle in clipPath.
                clipPath.reset()
                bounds.run { set(0f, 0f, canvas.width.toFloat(), canvas.height.toFloat()) }
                clipPath.addRoundRect(bounds, radii, Path.Direction.CCW)
                canvas.drawPath(clipPath, mRepeatPaint)
                canvas.drawBitmap(bitmap, 0f, 0f, null)
            }
        }
    } else {
        bitmap
    }

    /**
     * Reads the current bitmap from the image drawable, falling back to the background. Anything
     * other than a BitmapDrawable yields null.
     */
    private val bitmap: Bitmap?
        get() = when (val d = drawable ?: background) {
            is BitmapDrawable -> d.bitmap
            else -> null
        }

    /**
     * nextBitmap and endAction are set by transitionTo and consumed when the slide ends.
     */
    private var nextBitmap: Bitmap? = null
    private var endAction: (() -> Unit)? = null
    /**
     * toggleFraction is the slide progress, from 0 to 1; drawToggleFrame multiplies it by the view
     * width.
     */
    private var toggleFraction = 0f

    /**
     * Shifts the canvas left by the fraction of the width and draws the current bitmap at 0 and
     * the next one just to its right. With a width of 200 and a fraction of 0.5, the current
     * bitmap is drawn at x = -100 and the next one at x = 100.
     */
    private fun drawToggleFrame(canvas: Canvas) {
        canvas.save()
        canvas.translate(-toggleFraction * width, 0f)
        bitmap?.let {
            canvas.drawBitmap(it, 0f, 0f, fillPaint)
        }
        nextBitmap?.let {
            canvas.drawBitmap(it, width.toFloat(), 0f, fillPaint)
        }
        canvas.restore()
    }

    // Called reflectively by the toggle animator through the "toggleFraction" property, which finds
    // public setters only.
    @Suppress("unused")
    fun setToggleFraction(value: Float) {
        toggleFraction = value
        invalidate()
    }

    /**
     * animating is true between the animator's start and end callbacks, and while it is set onDraw
     * draws only the slide.
     */
    private var animating = false

    /**
     * Created on first use without locking, since all of its callers are view methods.
     */
    private val toggleAnim by lazy(LazyThreadSafetyMode.NONE) {
        ObjectAnimator.ofFloat(this, "toggleFraction", 0f, 1f).apply {
            duration = 300
            addListener(object : Animator.AnimatorListener {
                override fun onAnimationStart(animation: Animator) {
                    animating = true
                    visibility = VISIBLE
                }

                // Android also calls this after cancel() on a running animation. A cancelled slide
                // therefore still ends with nextBitmap shown.
                override fun onAnimationEnd(animation: Animator) {
                    setImageBitmap(nextBitmap)
                    animating = false
                    endAction?.invoke()
                }

                override fun onAnimationCancel(animation: Animator) = Unit
                override fun onAnimationRepeat(animation: Animator) = Unit
            })
        }
    }

    /**
     * Clears endAction before cancelling, so the end callback that cancel triggers runs no caller
     * action.
     */
    fun cancelToggle() {
        endAction = null
        toggleAnim.cancel()
    }

    // Bits 1, 2, 4 and 8 select the top-left, top-right, bottom-right and bottom-left corners.
    fun setCornerRadius(corners: Int, radius: Float = defaultRadius) {
        // For example, corners = 9 (1 + 8) sets radii 0, 1, 6 and 7 to the radius and leaves the
        // right-hand corners square.
        radii[0] = if ((corners and 1) == 0) 0f else radius
        radii[1] = if ((corners and 1) == 0) 0f else radius
        radii[2] = if ((corners and 2) == 0) 0f else radius
        radii[3] = if ((corners and 2) == 0) 0f else radius
        radii[4] = if ((corners and 4) == 0) 0f else radius
        radii[5] = if ((corners and 4) == 0) 0f else radius
        radii[6] = if ((corners and 8) == 0) 0f else radius
        radii[7] = if ((corners and 8) == 0) 0f else radius
        invalidate()
    }

    /**
     * Cancels any running slide so that the new one restarts from fraction 0.
     */
    fun transitionTo(bitmap: Bitmap, action: () -> Unit) {
        nextBitmap = roundBitmap(bitmap)
        endAction = action
        toggleAnim.cancel()
        toggleAnim.start()
    }

    /**
     * Without a usable bitmap, the rounded shape is filled with fillPaint's plain colour.
     */
    override fun onDraw(canvas: Canvas) {
        if (animating) {
            drawToggleFrame(canvas)
            return
        }
        canvas.save()

        clipPath.reset()

        this.bitmap?.let {
            fillPaint.shader = buildCoverShader(it)
        }

        clipPath.addRoundRect(outerBounds, radii, Path.Direction.CCW)
        canvas.drawPath(clipPath, fillPaint)
        // The shader is cleared so that drawToggleFrame and the next onDraw start without a stale
        // shader.
        fillPaint.shader = null

        if (!innerStroke) {
            return
        }

        clipPath.reset()
        clipPath.addRoundRect(innerBounds, radii, Path.Direction.CCW)
        canvas.drawPath(clipPath, strokePaint)
        canvas.restore()
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)

        outerBounds.set(
            0f,
            0f,
            w.toFloat(),
            h.toFloat()
        )

        // Insets by half the stroke width, so the 1dp stroke, which is centred on the path, stays
        // inside the view.
        innerBounds.set(
            (DensityUtils.dp(1) / 2).toFloat(),
            (DensityUtils.dp(1) / 2).toFloat(),
            (w - DensityUtils.dp(1) / 2).toFloat(),
            (h - DensityUtils.dp(1) / 2).toFloat()
        )
    }

    /**
     * Every image set this way goes through roundBitmap, including the one installed when a slide
     * ends.
     */
    override fun setImageBitmap(bm: Bitmap?) {
        super.setImageBitmap(roundBitmap(bm))
    }

    /**
     * Color.parseColor throws IllegalArgumentException for a string it cannot parse.
     */
    fun setStrokeColor(color: String) {
        strokePaint.color = Color.parseColor(color)
        invalidate()
    }
}
