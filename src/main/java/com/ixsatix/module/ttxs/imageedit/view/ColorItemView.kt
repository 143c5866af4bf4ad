/*
 * Draws one rounded color swatch of a color picker from colorItemBean, and setting that property
 * triggers a redraw. onDraw picks a painter for the item: an eyedropper swatch, the #111111 tile
 * with the default-resource label, the #222222 sweep-gradient tile, a plain solid color, or a
 * two-color linear gradient when colors has more than one entry. A selection ring is drawn last,
 * on top of the swatch. Sizes and the label width are fixed at construction, and the paints are
 * shared, so the painters reset the shader or color they depend on.
 */
package com.ixsatix.module.ttxs.imageedit.view

import android.content.Context
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.RectF
import android.graphics.SweepGradient
import android.util.AttributeSet
import android.view.View
import android.widget.TextView
import app.util2.DimensionUtils
import com.ixsatix.foundations.sdk.core.DensityUtil
import com.ixsatix.module.ttxs.imageedit.util.ColorIconUtil
import com.ixsatix.module.ttxs.imageedit.util.ColorPickerLayoutInfo
import com.ixsatix.module.ttxs.imageedit.util.ColorPickerUtil
import com.ixsatix.module.ttxs.photoedit.R
import com.ixsatix.module.ttxs.imageedit.util.GradientUtil
import com.ixsatix.foundations.sdk.core.ColorParser
import model.ColorItem

/**
 * 方形颜色选择器 Item
 *
 */
class ColorItemView : View {
    companion object

    private val fillPaint = Paint().apply {
        isAntiAlias = true
        style = Paint.Style.FILL
    }
    private val gradientPaint = Paint().apply {
        isAntiAlias = true
        style = Paint.Style.FILL
    }
    private val textPaint = Paint().apply {
        isAntiAlias = true
        color = ColorParser.parseColor("#33383E")
    }
    private val borderPaint = Paint().apply {
        isAntiAlias = true
        style = Paint.Style.STROKE
    }
    private val selectionPaint = Paint().apply {
        isAntiAlias = true
        style = Paint.Style.STROKE
    }

    // 用于透明色的底图
    private var opacityBitmap = BitmapFactory.decodeResource(resources, R.drawable.img_opacity)

    private var cornerRadius = 0F
    private var textWidth = 0F
    private var borderWidth = 0F
    private var itemInset = 0F
    private var selectionStrokeWidth = 0F

    /**
     * Source rect of the checker bitmap, shrunk by itemInset on each side in loadDimensions and
     * truncated to whole pixels.
     */
    private val opacityBounds = Rect()

    var colorItemBean: ColorItem? = null
        set(value) {
            field = value
            // 重绘
            invalidate()
        }

    /**
     * Returns a fresh rect on each call: the view bounds shrunk by itemInset on every side. For
     * example, a 144-px view at 3x density gives (6, 6, 138, 138), so callers may inset the result
     * further with no side effects.
     */
    private fun getItemRectF(): RectF {
        return RectF(0f, 0f, width.toFloat(), height.toFloat()).apply {
            inset(itemInset, itemInset)
        }
    }

    private fun textBaselineY(centerY: Float): Float {
        // Centers text on centerY: with top -30 and bottom 8, the sum halves to -11 by integer
        // division, so the baseline sits 11 px below the center.
        return centerY - (textPaint.fontMetricsInt.bottom + textPaint.fontMetricsInt.top) / 2
    }

    constructor(context: Context) : super(context) {
        init(context, null)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        init(context, attrs)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        init(context, attrs)
    }

    private fun init(context: Context, attrs: AttributeSet?) {
        initTextPaint()
        loadDimensions()
    }

    private fun loadDimensions() {
        cornerRadius = DensityUtil.dp(context, 4f)
        borderWidth = DensityUtil.dp(context, 1f)
        itemInset = DensityUtil.dp(context, 2f)
        selectionStrokeWidth = DensityUtil.dp(context, 1.2f)

        opacityBounds.set(0, 0, opacityBitmap.width, opacityBitmap.height)
        opacityBounds.inset(itemInset.toInt(), itemInset.toInt())
    }

    private fun initTextPaint() {
        val layoutInfo = ColorPickerLayoutInfo.of(this)
        textPaint.textSize = ColorPickerUtil.getDefaultTextSize(layoutInfo)

        // An unattached TextView supplies the default typeface that a TextView gets in this
        // context.
        val dummyTextView = TextView(context)
        textPaint.typeface = dummyTextView.typeface

        // Measured once here; the drawing code centers labels by subtracting half of this width.
        textWidth = textPaint.measureText(resources.getString(R.string.photo_edit_text_default_resource))
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        // Nothing is drawn while colorItemBean is null. A single color goes through the eyedropper
        // check and then the color string; several colors are drawn as a gradient from the first
        // two.
        colorItemBean?.let { item ->
            if (item.colors.size == 1) {
                if (item.isPipet) {
                    // 滴管
                    drawPickerItem(canvas, item)
                    drawBorder(canvas, item)
                } else {
                    when (item.colors[0]) {
                        "#111111" -> {
                            drawEmptyItem(canvas, item)
                        }
                        "#222222" -> {
                            drawSweepGradientItem(canvas, item)
                        }
                        else -> {
                            drawSolidItem(canvas, item)
                            drawBorder(canvas, item)
                        }
                    }
                }
            } else {
                // 渐变色
                drawGradientItem(canvas, item)
            }

            // 选中状态
            drawSelectionBorder(canvas, item)
        }
    }

    private fun drawEmptyItem(canvas: Canvas, item: ColorItem) {
        fillPaint.shader = null
        fillPaint.color = ColorParser.parseColor("#f6f7f9")
        canvas.drawRoundRect(getItemRectF(), cornerRadius, cornerRadius, fillPaint)

        canvas.drawText(
            resources.getString(R.string.photo_edit_text_default_resource),
            getItemRectF().centerX() - textWidth / 2,
            textBaselineY(getItemRectF().centerY()), textPaint
        )
    }

    private fun drawSweepGradientItem(canvas: Canvas, item: ColorItem) {
        val sweepGradientColorArray = resources.getStringArray(R.array.photo_edit_sweep_gradient_color).map {
            ColorParser.parseColor(it)
        }.toIntArray()
        // Null positions spread the array's colors evenly around the center of the item rect.
        fillPaint.shader = SweepGradient(
            getItemRectF().centerX(), getItemRectF().centerY(),
            sweepGradientColorArray,
            null
        )
        // Paint alpha scales the shader output, so a translucent alpha left by an earlier solid
        // fill is cleared here.
        fillPaint.alpha = 255
        canvas.drawRoundRect(getItemRectF(), cornerRadius, cornerRadius, fillPaint)
    }

    private fun drawSolidItem(canvas: Canvas, item: ColorItem) {
        // For a non-opaque color, the checker bitmap goes underneath first so the transparency
        // shows.
        if (Color.alpha(ColorParser.parseColor(item.colors[0])) != 255) {
            canvas.drawBitmap(opacityBitmap, opacityBounds, getItemRectF(), null)
        }
        // The shader must be cleared because the sweep tile leaves one on the shared fillPaint.
        fillPaint.shader = null
        fillPaint.color = ColorParser.parseColor(item.colors[0])
        canvas.drawRoundRect(getItemRectF(), cornerRadius, cornerRadius, fillPaint)
    }

    private fun drawGradientItem(canvas: Canvas, item: ColorItem) {
        val gradient = GradientUtil.createLinearGradient(
            width, height, item.weight,
            ColorParser.parseColor(item.colors[0]), ColorParser.parseColor(
                item.colors[1]
            )
        );
        gradientPaint.shader = gradient
        canvas.drawRoundRect(getItemRectF(), cornerRadius, cornerRadius, gradientPaint)
    }

    private fun drawSelectionBorder(canvas: Canvas, item: ColorItem) {
        // Skipped for the #222222 and #111111 tiles and for eyedropper items.
        if (item.isSelected && item.colors[0] != "#222222" && item.colors[0] != "#111111" && !item.isPipet) {
            val borderRectF = getItemRectF()
            val itemRectF = getItemRectF()

            selectionPaint.color = Color.WHITE
            selectionPaint.strokeWidth = selectionStrokeWidth
            // Strokes straddle their path. With a 1.2 dp width and an extra 1.2 dp inset, white
            // covers 0.6 to 1.8 dp inside the item edge. The 2 dp blue stroke on the edge then
            // covers 1 dp on each side of it, leaving white visible from 1 to 1.8 dp.
            borderRectF.inset(selectionStrokeWidth, selectionStrokeWidth)
            canvas.drawRoundRect(borderRectF, cornerRadius, cornerRadius, selectionPaint)

            selectionPaint.strokeWidth = itemInset
            selectionPaint.color = ColorParser.parseColor("#1D4AF3")
            canvas.drawRoundRect(itemRectF, cornerRadius, cornerRadius, selectionPaint)
        }
    }

    private fun drawPickerItem(canvas: Canvas, item: ColorItem) {
        // Falls back to a light gray when colors is empty.
        val colorStr = if (item.colors.isNotEmpty()) {
            item.colors[0]
        } else {
            "#f6f7f9"
        }

        fillPaint.shader = null
        fillPaint.color = ColorParser.parseColor(colorStr)
        val rect = getItemRectF()
        if (Color.alpha(fillPaint.color) != 255) {
            canvas.drawBitmap(opacityBitmap, opacityBounds, rect, null)
        }


        canvas.drawRoundRect(rect, cornerRadius, cornerRadius, fillPaint)

        // Null means no icon is cached for this exact color, so the label is drawn instead.
        val bitmap = ColorIconUtil.getCachedIcon(fillPaint.color)

        if (null == bitmap) {
            canvas.drawText(
                "取色",
                rect.centerX() - textWidth / 2,
                textBaselineY(rect.centerY()),
                textPaint
            )
        } else {
            val iconSize = DimensionUtils.dpToPx(20)
            // Centers the icon square: in a 132-px rect starting at 6 with a 60-px icon, left is 6
            // + 36 = 42.
            val left = rect.left + (rect.width() - iconSize) / 2
            val top = rect.top + (rect.height() - iconSize) / 2
            val right = left + iconSize
            val bottom = top + iconSize
            val rectF = RectF(left, top, right, bottom)

            canvas.drawBitmap(bitmap, null, rectF, null)
        }

    }

    private fun drawBorder(canvas: Canvas, item: ColorItem) {
        // Only pure white or non-opaque colors get the 1 dp gray outline; other solid and
        // eyedropper colors draw none.
        if (ColorParser.parseColor(item.colors[0]) == Color.WHITE || Color.alpha(ColorParser.parseColor(item.colors[0]))
                != 255
        ) {
            borderPaint.color = ColorParser.parseColor("#E0E5EA")
            borderPaint.strokeWidth = borderWidth
            canvas.drawRoundRect(getItemRectF(), cornerRadius, cornerRadius, borderPaint)
        }
    }
}
