package com.ixsatix.module.ttxs.imageedit.module.scrawl.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View

import androidx.annotation.ColorInt
import androidx.core.content.ContextCompat

import com.ixsatix.foundations.sdk.core.DensityUtil
import com.ixsatix.module.ttxs.photoedit.R

/**
 * Draws a white disc with a soft shadow and, inside it, a smaller disc in the selected color. A
 * pure white selection also gets a thin gray ring so it stays visible on the white disc.
 */
class ScrawlColorIndicatorView : View {

    private lateinit var paintBg: Paint
    private lateinit var paintStroke: Paint
    private lateinit var paintSelect: Paint
    private lateinit var paintSpare: Paint

    constructor(context: Context) : super(context) {
        initPaints(context, null)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initPaints(context, attrs)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        initPaints(context, attrs)
    }

    private fun initPaints(context: Context, attrs: AttributeSet?) {
        val typedArray = context.obtainStyledAttributes(
            attrs, R.styleable.ShadowCircleImageView, 0, 0
        )
        typedArray.recycle()

        paintBg = Paint().apply {
            isAntiAlias = true
            color = Color.WHITE
            setShadowLayer(2f, 0f, 0f, Color.parseColor("#40000000"))
        }

        paintStroke = Paint().apply {
            isAntiAlias = true
            style = Paint.Style.STROKE
            strokeWidth = 2f
            color = ContextCompat.getColor(context, R.color.gray_f1f2f4)
        }

        paintSelect = Paint().apply {
            isAntiAlias = true
            color = Color.WHITE
        }
        paintSpare = Paint().apply {
            isAntiAlias = true
        }

        // A null outline provider means elevation casts no system shadow, so the only shadow is
        // the one drawn by paintBg.
        outlineProvider = null
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // For example, if dp(context, 1f) is 2 and width is 100, then bgRadius = 48 and
        // strokeRadius = 48 - 5 = 43.
        val bgRadius = width.toFloat() / 2 - DensityUtil.dp(context, 1f)
        val strokeRadius = bgRadius - DensityUtil.dp(context, 2.5f)
        // The center uses width for both axes, so the view is expected to be square.
        val startPos = width.toFloat() / 2
        canvas.drawCircle(startPos, startPos, bgRadius, paintBg)
        canvas.drawCircle(startPos, startPos, strokeRadius, paintSelect)
        // This is an exact int match, so near-white colors get no ring.
        if (paintSelect.color == Color.WHITE) { //白色需要加描边
            canvas.drawCircle(startPos, startPos, strokeRadius, paintStroke)
        }
    }

    fun setSelectPaintColor(@ColorInt color: Int) {
        paintSelect.color = color
        invalidate()
    }
}
