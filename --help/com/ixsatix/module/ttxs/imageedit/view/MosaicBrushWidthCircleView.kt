package com.ixsatix.module.ttxs.imageedit.view

import android.content.Context
import android.content.res.TypedArray
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import com.ixsatix.module.ttxs.photoedit.R
import kotlin.math.min

/**
 * Draws a shadowed ring centred on circleX and circleY, not on the view centre.
 */
class MosaicBrushWidthCircleView : View {
    companion object {
        const val DEFAULT_SHADOW_RADIUS = 5
    }

    var shadowRadius: Float = 0f
        set(value) {
            field = value
            // A zero or negative radius skips the dimension refresh.
            if (value > 0f) {
                updateDimensions()
            }
        }


    private var size = 0
    private var radius = 0

    var circleColor: Int = Color.WHITE
        set(value) {
            field = value
            updateCirclePaint()
            invalidate()
        }
    var circleX = 200f
    var circleY = 200f
    var borderWidth = 0f
        set(value) {
            field = value
            updateDimensions()
        }

    var borderColor = Color.BLACK
        set(value) {
            field = value
            updateBorderPaint()
            invalidate()
        }

    var shadowColor = Color.BLACK
        set(value) {
            field = value
            // The shadow layer reads shadowColor again in applyShadow on every draw.
            shadowPaint.setColor(value)
            invalidate()
        }

    private val circlePaint = Paint()


    private val borderPaint = Paint()

    private val shadowPaint = Paint()
    private fun applyShadow() {
        // Shadow layers on shapes are only rendered in software on older platform versions, so the
        // view is forced onto a software layer.
        setLayerType(LAYER_TYPE_SOFTWARE, null)
        shadowPaint.setShadowLayer(shadowRadius, 0f, 0f, shadowColor)
    }

    init {
        circlePaint.isAntiAlias = true

        borderPaint.isAntiAlias = true
        shadowPaint.isAntiAlias = true
    }

    constructor(context: Context) : super(context) {
        initAttributes(context, null)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initAttributes(context, attrs)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(
        context,
        attrs,
        defStyle
    ) {
        initAttributes(context, attrs)
    }

    private fun initAttributes(context: Context, attrs: AttributeSet?) {
        val typedArray: TypedArray =
            context.obtainStyledAttributes(attrs, R.styleable.MosaicBrushWidthCircleView, 0, 0)
        circleColor = typedArray.getColor(R.styleable.MosaicBrushWidthCircleView_cv_color, Color.WHITE)
        val defaultBorderWidth = resources.displayMetrics.density * 3
        borderWidth =
            typedArray.getDimension(R.styleable.MosaicBrushWidthCircleView_cv_border_width, defaultBorderWidth)
        borderColor =
            typedArray.getColor(R.styleable.MosaicBrushWidthCircleView_cv_border_color, borderColor)
        shadowColor =
            typedArray.getColor(R.styleable.MosaicBrushWidthCircleView_cv_shadow_color, shadowColor)
        // Assigned after the border and colours, so its setter's refresh sees their final values.
        shadowRadius = typedArray.getDimensionPixelSize(
            R.styleable.MosaicBrushWidthCircleView_cv_shadow_radius,
            DEFAULT_SHADOW_RADIUS
        ).toFloat()
        typedArray.recycle()
    }

    private fun updateCirclePaint() {
        circlePaint.color = circleColor
    }

    private fun updateBorderPaint() {
        // A zero border width paints the border in the circle colour.
        borderPaint.color = if (borderWidth == 0f) {
            circleColor
        } else {
            borderColor
        }
    }

    private fun disableOutlineProvider() {
        outlineProvider = null
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val width: Int = measureWidth(widthMeasureSpec)
        val height: Int = measureHeight(heightMeasureSpec)
        val diameter: Int = width - (paddingLeft + paddingRight)
        val height1: Int = height - (paddingTop + paddingBottom)

        // Always measure as a square
        size = min(diameter, height1)
        setMeasuredDimension(size, size)
    }

    private fun measureWidth(measureSpec: Int): Int {
        val specMode = MeasureSpec.getMode(measureSpec)
        val specSize = MeasureSpec.getSize(measureSpec)

        // UNSPECIFIED keeps the last computed size, which starts at 0.
        var result = size
        if (specMode == MeasureSpec.EXACTLY || specMode == MeasureSpec.AT_MOST) {
            result = specSize
        }
        return result
    }

    private fun measureHeight(measureSpec: Int): Int {
        val specMode = MeasureSpec.getMode(measureSpec)
        val specSize = MeasureSpec.getSize(measureSpec)

        var result = size
        if (specMode == MeasureSpec.EXACTLY || specMode == MeasureSpec.AT_MOST) {
            result = specSize
        }
        return result
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        updateDimensions()
    }

    // Fits the circle into the current bounds and refreshes the paints
    private fun updateDimensions() {
        size = min(width - (paddingLeft + paddingRight), height - (paddingTop + paddingBottom))
        // For example, size 100 with border 3 gives radius 47.
        radius = (size - borderWidth * 2).toInt() / 2
        updateCirclePaint()
        updateBorderPaint()
        disableOutlineProvider()
        invalidate()
    }

    /**
     * Sizes the view so circleSize plus border and shadow on both sides fit. With circleSize 40,
     * border 3, shadow 5 and no padding, the size is 56 and the radius 20.
     */
    fun updateRadius(circleSize: Int) {
        size = min(
            (circleSize + 2 * borderWidth + 2 * shadowRadius - (paddingLeft + paddingRight)).toInt(),
            (circleSize + 2 * borderWidth + 2 * shadowRadius - (paddingTop + paddingBottom)).toInt()
        )
        radius = ((size - 2 * borderWidth - 2 * shadowRadius) / 2).toInt()
        disableOutlineProvider()
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val radius = (this.radius + borderWidth)

        // shadowPaint keeps the default fill style, so the shadow is a filled disc under the ring.
        applyShadow()
        canvas.drawCircle(circleX, circleY, radius, shadowPaint)

        borderPaint.style = Paint.Style.STROKE
        borderPaint.strokeWidth = borderWidth

        canvas.drawCircle(circleX, circleY, radius, borderPaint)
    }
}
