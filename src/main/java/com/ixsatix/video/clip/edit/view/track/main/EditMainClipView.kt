/*
 * Draws a main-track clip with diagonal edges where a transition exists and rounded corners where
 * none does. bind, size changes and selection changes all call refreshPaths, which turns the
 * transition extra durations into pixel widths using scale and rebuilds the clip and mask paths.
 * dispatchDraw then picks one of three modes. In editing mode the children draw plainly; when
 * selected they draw in full with dark triangles over the transition areas; otherwise they draw
 * into a layer and the mask path is erased from it.
 */
package com.ixsatix.video.clip.edit.view.track.main

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.util.AttributeSet
import android.widget.RelativeLayout
import com.ixsatix.video.clip.base.DensityUtils
import com.ixsatix.video.clip.edit.durationToFrameCount
import com.ixsatix.video.clip.edit.coat.element.capability.TransitionCapable
import com.ixsatix.video.clip.edit.viewmodel.EditViewModel
import com.ixsatix.video.clip.edit.coat.element.ElementCoat
import kotlin.math.max
import kotlin.math.min

class EditMainClipView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : RelativeLayout(context, attrs, defStyleAttr) {
    /**
     * 入场动画宽度
     */
    private var transitionInWidth = 0

    /**
     * 出场动画宽度
     */
    private var transitionOutWidth = 0

    private val maskPaint: Paint
    private var maskPath: Path
    private val overlayPaint: Paint
    private val strokePaint: Paint
    private var clipModel: ElementCoat? = null
    /**
     * Read only by refreshPaths, so a new value takes effect on the next bind, resize or selection
     * change.
     */
    var scale: Float = 1f
    private var viewModel: EditViewModel? = null

    /**
     * 裁剪路径
     */
    private var clipPath: Path //圆角化

    /**
     * False until a view model is bound.
     */
    private val sorting: Boolean
        get() = viewModel?.mainTrackViewModel?.editingMode ?: false

    private val cornerRadius = DensityUtils.dp(4).toFloat()

    init {
        maskPaint = Paint().apply {
            color = Color.WHITE
            style = Paint.Style.FILL
            isAntiAlias = true
        }
        overlayPaint = Paint().apply {
            color = Color.parseColor("#4C000000")
            style = Paint.Style.FILL
            isAntiAlias = true
        }
        strokePaint = Paint().apply {
            color = Color.parseColor("#33FFFFFF")
            style = Paint.Style.STROKE
            strokeWidth = DensityUtils.dp(1).toFloat()
            isAntiAlias = true
        }
        clipPath = Path()
        maskPath = Path()
    }

    /**
     * Returns the live path, rebuilt in place by refreshPaths only while the view is neither
     * selected nor in editing mode.
     */
    fun getPath(): Path {
        return clipPath
    }

    private fun refreshPaths() {
        // Nothing is drawn or invalidated before bind supplies a model.
        val model = clipModel ?: return
        val xp = model is TransitionCapable
        val transitionIn = if (xp) (model as TransitionCapable).transitionIn else null
        val tInDuration = transitionIn?.extraDuration ?: 0L
        val transitionOut = if (xp) (model as TransitionCapable).transitionOut else null
        val tOutDuration = transitionOut?.extraDuration ?: 0L

        transitionInWidth = durationToFrameCount(tInDuration, scale)
        transitionOutWidth = durationToFrameCount(tOutDuration, scale)

        val clipStrokeWidth = strokePaint.strokeWidth
        // Grows the stroke by the ratio of out-transition width to height, never below the paint's
        // width; e.g. stroke 3, out width 60, height 45 gives 4.
        val strokeWidth = max(clipStrokeWidth * transitionOutWidth / height, clipStrokeWidth)
        if (!isSelected && !sorting) {
            clipPath.reset()
            // Pulls the right edge in by the stroke width.
            val clipWidth = width - strokeWidth
            if (tInDuration == 0L) {
                // Caps the radius at half the width, so a 6px-wide clip gets radius 3 whatever
                // cornerRadius is.
                val radius = min(clipWidth / 2, cornerRadius)
                clipPath.setLastPoint(radius, 0F)
                clipPath.quadTo(0F, 0F, 0F, radius)
                clipPath.lineTo(0F, height - radius)
                clipPath.quadTo(0F, height.toFloat(), radius, height.toFloat())
            } else {
                // An in-transition replaces the rounded left side with a diagonal from
                // (transitionInWidth, 0) to the bottom-left corner.
                clipPath.setLastPoint(transitionInWidth.toFloat(), 0F)
                clipPath.lineTo(0F, height.toFloat())
            }
            if (tOutDuration == 0L) {
                val radius = min(clipWidth / 2, cornerRadius)
                clipPath.lineTo(clipWidth - radius, height.toFloat())
                clipPath.quadTo(clipWidth, height.toFloat(), clipWidth, height - radius)
                clipPath.lineTo(clipWidth, radius)
                clipPath.quadTo(clipWidth, 0F, clipWidth - radius, 0F)
                clipPath.close()
            } else {
                // An out-transition ends in a diagonal from the bottom edge up to the top-right
                // corner.
                clipPath.lineTo(clipWidth - transitionOutWidth, height.toFloat())
                clipPath.lineTo(clipWidth, 0F)
                clipPath.close()
            }
            maskPath.reset()
            maskPath.addRect(0F, 0F, width.toFloat(), height.toFloat(), Path.Direction.CW)
            // The mask is the full view rectangle minus the clip shape, i.e. only the corners and
            // triangles to erase.
            maskPath.op(clipPath, Path.Op.DIFFERENCE)
        }
        // Invalidates in every mode so that a mode change redraws.
        invalidate()
    }

    fun bind(model: ElementCoat, viewModel: EditViewModel) {
        clipModel = model
        this.viewModel = viewModel
        refreshPaths()
    }

    override fun dispatchDraw(canvas: Canvas) {
        if (this.sorting) {
            super.dispatchDraw(canvas)
            return
        }
        if (isSelected) {
            super.dispatchDraw(canvas)

            // Shades the same triangle that the unselected clip path cuts away, and draws its
            // diagonal with the stroke paint.
            if (transitionInWidth > 0) {
                val transitionInPath = Path().apply {
                    setLastPoint(0f, 0f)
                    lineTo(transitionInWidth.toFloat(), 0f)
                    lineTo(0f, height.toFloat())
                    close()
                }
                canvas.drawPath(transitionInPath, overlayPaint)
                canvas.drawLine(
                    transitionInWidth.toFloat(),
                    0f,
                    0f,
                    height.toFloat(),
                    strokePaint
                )
            }

            // Mirrors the in-transition triangle at the right edge.
            if (transitionOutWidth > 0) {
                val transitionOutPath = Path().apply {
                    setLastPoint(width.toFloat(), 0f)
                    lineTo(width.toFloat(), height.toFloat())
                    lineTo((width - transitionOutWidth).toFloat(), height.toFloat())
                    close()
                }
                canvas.drawPath(transitionOutPath, overlayPaint)
                canvas.drawLine(
                    width.toFloat(),
                    0f,
                    (width - transitionOutWidth).toFloat(),
                    height.toFloat(),
                    strokePaint
                )
            }

        } else {
            // An offscreen layer keeps DST_OUT from erasing pixels drawn behind this view.
            canvas.saveLayer(
                0F,
                0F,
                width.toFloat(),
                height.toFloat(),
                null,
                Canvas.ALL_SAVE_FLAG
            )
            super.dispatchDraw(canvas)
            // DST_OUT removes the children's pixels wherever the mask path is filled.
            maskPaint.xfermode = PorterDuffXfermode(PorterDuff.Mode.DST_OUT)
            canvas.drawPath(maskPath, maskPaint)
            canvas.restore()
        }
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        refreshPaths()
    }

    /**
     * Selection switches the drawing mode, so the paths are rebuilt and the view is redrawn.
     */
    override fun setSelected(selected: Boolean) {
        super.setSelected(selected)
        refreshPaths()
    }
}
