package com.ixsatix.module.ttxs.imageedit.module.scrawl.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View

import androidx.core.content.ContextCompat

import com.ixsatix.foundations.sdk.core.DensityUtil
import com.ixsatix.module.ttxs.photoedit.R

/**
 * Draws a translucent dark disc ringed by a white stroke, with a blurred shadow around it. All
 * sizes are taken from width, so the view is expected to be square.
 */
class ScrawlProgressIndicatorView : View {

    private var strokeWidth = 0f
    private var shadowRadius = 0f
    private lateinit var paintBg: Paint
    private lateinit var paintStroke: Paint
    private lateinit var paintShadow: Paint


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
        // These are set before the paints are built, because paintStroke and the shadow layer take
        // the values at construction.
        strokeWidth = DensityUtil.dp(context, 3f)
        shadowRadius = DensityUtil.dp(context, 3f)
        paintBg = Paint().apply {
            isAntiAlias = true
            style = Paint.Style.FILL
            color = ContextCompat.getColor(context, R.color.black_40)
        }
        paintStroke = Paint().apply {
            isAntiAlias = true
            style = Paint.Style.STROKE
            // Qualified because inside apply the name strokeWidth refers to the Paint's own
            // property.
            strokeWidth = this@ScrawlProgressIndicatorView.strokeWidth
            color = Color.WHITE
        }
        paintShadow = Paint().apply {
            isAntiAlias = true
            color = Color.TRANSPARENT
            setStrokeWidth(0f)
            setShadowLayer(shadowRadius, 0f, 0f, ContextCompat.getColor(context, R.color.black20))
        }
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val startPos = width.toFloat() / 2
        // Shadow layers on non-text drawing only render in software before API 28.
        setLayerType(LAYER_TYPE_SOFTWARE, null)
        // The paint is transparent, so only its shadow shows. The inset keeps the blur inside the
        // view's bounds.
        canvas.drawCircle(startPos, startPos, startPos - shadowRadius, paintShadow)
        // For example, with width 60 and 3 dp = 6 px, the shadow circle has radius 24 and the fill
        // and stroke have radius 18. The stroke is centered on that radius, so it spans 15 to 21.
        canvas.drawCircle(
            startPos, startPos, startPos - shadowRadius - strokeWidth, paintBg
        )
        canvas.drawCircle(
            startPos, startPos, startPos - shadowRadius - strokeWidth, paintStroke
        )
    }
}
