package com.ixsatix.painter.editor.view.pipet

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import com.ixsatix.foundations.sdk.core.ColorParser
import com.ixsatix.foundations.framework.ext.dp2px
import com.ixsatix.foundations.framework.ext.dp2pxInt
import com.ixsatix.foundations.framework.ext.dpToPx

/**
 * Draws the pipet lens around a 52dp centre. Rings are painted inside to outside, and the outer
 * ring reaches 52dp, so the view needs at least 104dp square.
 */
class PipetCircleView : View {

    companion object {
        private const val DEF_COLOR = "#FFFFFFFF"
    }

    private val mPaint by lazy {
        Paint().apply {
            color = Color.RED
            style = Paint.Style.STROKE
            isAntiAlias = true
        }
    }

    private var circleColor = Color.parseColor(DEF_COLOR)

    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    )

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        // The one paint is shared by every ring, so style, width and colour are set before each
        // draw. The lazy defaults never show.
        mPaint.style = Paint.Style.FILL
        mPaint.color = circleColor
        canvas.drawCircle(centerX, centerY, 3f.dp2px(), mPaint)

        mPaint.style = Paint.Style.STROKE
        mPaint.strokeWidth = 1.dp2pxInt().toFloat()
        mPaint.color = ColorParser.parseColor("#FFF9F9FA")
        canvas.drawCircle(centerX, centerY, (3.5f).dp2px(), mPaint)
        mPaint.color = ColorParser.parseColor("#E6D9DCDF")
        canvas.drawCircle(centerX, centerY, (4.5f).dp2px(), mPaint)

        mPaint.color = circleColor
        // A 16dp stroke centred on 42dp covers radius 34 to 50dp. The 1dp ring at 50.5dp starts
        // right at its edge.
        mPaint.strokeWidth = 16.dp2pxInt().toFloat()
        canvas.drawCircle(centerX, centerY, 42f.dp2px(), mPaint)

        mPaint.color = ColorParser.parseColor("#FFF9F9FA")
        mPaint.strokeWidth = 1.dp2pxInt().toFloat()
        canvas.drawCircle(centerX, centerY, (50.5f).dp2px(), mPaint)
        mPaint.color = ColorParser.parseColor("#E6D9DCDF")
        // This stroke ends at 51.5 + 0.5 = 52dp, the same as the centre offset, so it touches the
        // view bounds.
        canvas.drawCircle(centerX, centerY, (51.5f).dp2px(), mPaint)
    }

    fun setCircleColor(color: Int) {
        circleColor = color

        // postInvalidate lets this be called off the UI thread.
        postInvalidate()
    }

    // View中心X
    private val centerX = 52f.dpToPx()
    private val centerY = 52f.dpToPx()
}
