/*
 * Draws a half-transparent rounded bar beneath the layout's children to show how far a music
 * preview has played. Callers set previewing and previewingProgress, then must request a redraw
 * themselves, since neither property does so. onDraw fills progressRect with a 2dp inset. Below
 * 0.98 progress on Android Q and later it rounds only the left corners; otherwise it rounds all
 * four.
 */
package com.ixsatix.video.clip.template.view.track

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.os.Build
import android.util.AttributeSet
import android.widget.RelativeLayout
import com.ixsatix.video.clip.base.DensityUtils

/**
 * 音乐预览的状态View
 */
class MusicPreviewLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : RelativeLayout(context, attrs, defStyleAttr) {
    /**
     * While false, onDraw adds nothing beyond the default drawing.
     */
    var previewing: Boolean = false

    /**
     * Fraction of the layout's width to fill; with dp(2) = 4px and a 200px width, 0.5 gives right
     * = 4 + 100 - 4 = 100.
     */
    var previewingProgress: Float = 0f

    val progressRect: RectF by lazy { RectF() }
    val innerProgressRect: RectF by lazy { RectF() }

    // Corner radii: rounded on the left side only
    val radiForNormalProgressing: FloatArray by lazy {
        // Pairs run top-left, top-right, bottom-right, bottom-left.
        floatArrayOf(
            DensityUtils.dp(6).toFloat(),
            DensityUtils.dp(6).toFloat(),
            DensityUtils.dp(0).toFloat(),
            DensityUtils.dp(0).toFloat(),
            DensityUtils.dp(0).toFloat(),
            DensityUtils.dp(0).toFloat(),
            DensityUtils.dp(6).toFloat(),
            DensityUtils.dp(6).toFloat()
        )
    }

    init {
        // ViewGroups skip onDraw by default, so without this the bar never appears.
        setWillNotDraw(false)
    }

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.parseColor("#9EBEFF")
        // Overrides the parsed color's full alpha to about half opacity.
        alpha = 128
        style = Paint.Style.FILL
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        if (previewing) {
            progressRect.run {
                left = DensityUtils.dp(2).toFloat()
                top = DensityUtils.dp(2).toFloat()
                bottom = this@MusicPreviewLayout.height.toFloat() - DensityUtils.dp(2)
                // Here width is the layout's width, since RectF offers only width().
                right = left + width * previewingProgress - DensityUtils.dp(2)
            }

            if (previewingProgress < 0.98f) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    innerProgressRect.run {
                        // Collapses the inner rect to zero size at half the outer rect's width and
                        // height.
                        left = progressRect.width() / 2
                        right = progressRect.width() / 2
                        top = progressRect.height() / 2
                        bottom = progressRect.height() / 2
                    }
                    canvas.drawDoubleRoundRect(
                        progressRect,
                        radiForNormalProgressing,
                        innerProgressRect,
                        radiForNormalProgressing,
                        paint
                    )
                } else {
                    // Below Q, every corner is rounded.
                    canvas.drawRoundRect(
                        progressRect,
                        DensityUtils.dp(6).toFloat(),
                        DensityUtils.dp(6).toFloat(),
                        paint
                    )
                }
            } else {
                // At 0.98 or more, every corner is rounded on all API levels.
                canvas.drawRoundRect(
                    progressRect,
                    DensityUtils.dp(6).toFloat(),
                    DensityUtils.dp(6).toFloat(),
                    paint
                )
            }

        }
    }
}
