/*
 * Draws a guide grid of row and column lines over a view's scaled area onto a RenderCanvas.
 * setConfig must run first: it stores the GridData and sets the shared paint's color and stroke
 * width, which every line drawn afterwards reuses. draw counts rows and columns, picks one square
 * cell size, computes a centering offset, then passes all of it to drawColumns and drawRows.
 */
package com.ixsatix.painter.core.view

import android.graphics.Color
import android.view.View
import com.ixsatix.foundations.framework.application.IxsatixApplication
import com.ixsatix.foundations.sdk.core.DensityUtil
import com.ixsatix.painter.core.graphics.GDPaint
import com.ixsatix.painter.core.paint.RenderCanvas
import com.ixsatix.painter.core.utils.ColorFormatter

class PainterGridRender(private val view: View) {
    private var gridConfig: GridData? = null

    /**
     * Created on first use and shared by every line; only setConfig changes its color or width.
     */
    private val paint by lazy {
        GDPaint().apply {
            setAntiAlias(true)
        }
    }

    fun setConfig(config: GridData?) {
        gridConfig = config
        gridConfig?.color?.let { colorStr ->
            val color = Color.parseColor(ColorFormatter.format(colorStr))
            paint.setSolidColor(color)
        }
        gridConfig?.strokeWidth?.let {
            // strokeWidth is in dp and is converted to pixels with the application context.
            val lineWidth = DensityUtil.dp2px(IxsatixApplication.getContext(), it)
            paint.setStrokeWidth(lineWidth.toFloat())
        }
    }

    private fun drawColumns(column: Int, imgWidth: Float, imgHeight: Float, divToolHeight: Float, offsets: Pair<Float, Float>, canvas: RenderCanvas) {
        when (column) {
            0, 1 -> {}
            // With two columns, a single line is drawn at the exact middle, ignoring both the cell
            // size and the offset.
            2 -> {
                canvas.lineDrawer().drawLine(imgWidth / 2, 0f,
                    imgWidth / 2, imgHeight,
                    paint)
            }
            else -> {
                // With three or more columns, column - 1 lines are drawn one cell apart, starting
                // from the x offset and spanning the full height.
                for (i in 1 until column) {
                    canvas.lineDrawer().drawLine(offsets.first + divToolHeight * i, 0f,
                        offsets.first + divToolHeight * i, imgHeight,
                        paint)
                }
            }
        }
    }

    private fun drawRows(row: Int, imgWidth: Float, imgHeight: Float, divToolHeight: Float, offsets: Pair<Float, Float>, canvas: RenderCanvas) {
        when (row) {
            0, 1 -> {}
            2 -> {
                canvas.lineDrawer().drawLine(0f, imgHeight / 2,
                    imgWidth, imgHeight / 2,
                    paint)
            }
            else -> {
                for (i in 1 until row) {
                    canvas.lineDrawer().drawLine(0f, offsets.second + divToolHeight * i,
                        imgWidth, offsets.second + divToolHeight * i,
                        paint)
                }
            }
        }
    }

    // 全行全列 居中绘制
    private fun calcCenterOffset(imgWidth: Float, imgHeight: Float): Pair<Float, Float> {
        // Used when rows equal columns. The grid is then a square as large as the longer side, so
        // the shorter axis shifts back by half the difference: 900x600 gives (0, -150).
        var width = 0f
        var height = 0f
        if (imgWidth < imgHeight) {
            width = -Math.abs(imgWidth - imgHeight) / 2
        } else if (imgWidth > imgHeight) {
            height = -Math.abs(imgWidth - imgHeight) / 2
        }
        return Pair(width, height)
    }

    // 网格宽于视图时水平居中
    private fun calcOverflowOffset(imgWidth: Float, imgHeight: Float, divToolHeight: Float, column: Int): Pair<Float, Float> {
        // Only x is ever offset. For example, 4 cells of 450 on a 600-wide view span 1800, so diff
        // is 1200 and x is -600. If the cells fit, drawMaxWidth becomes the view width, the check
        // below fails, and x stays 0.
        val centerOffsetY = 0f
        var drawMaxWidth: Float = column * divToolHeight
        val diff: Float
        if (drawMaxWidth >= imgWidth) {
            diff = Math.abs(drawMaxWidth - imgWidth)
        } else {
            diff = Math.abs(imgWidth - imgHeight)
            drawMaxWidth = imgWidth
        }
        val centerOffsetX = if (view.width * view.scaleX < drawMaxWidth) -diff / 2 else 0f
        return Pair(centerOffsetX, centerOffsetY)
    }

    fun draw(canvas: RenderCanvas) {
        gridConfig?.let {
            val column = it.columns?.size ?: 0
            val row = it.rows?.size ?: 0
            if (column == 0 && row == 0) {
                return
            }
            val color = it.color
            val strokeWidth = it.strokeWidth
            var divDrawableHeight: Float
            if (color.isNullOrEmpty() || strokeWidth <= 0) {
                return
            } else {
                // These sizes include the view's scale, so the grid follows a scaled view.
                val imgWidth = view.width * view.scaleX
                val imgHeight = view.height * view.scaleY
                // Cells are square, using the larger of height per row and width per column, so
                // lines may run past one side. With 0 or 1 rows, the full height counts as one
                // row. For example, 900x600 with 3x3 gives max(200, 300) = 300.
                divDrawableHeight = if (row == 0 || row == 1) {
                    (imgHeight / 1).coerceAtLeast(imgWidth / column)
                } else {
                    (imgHeight / row).coerceAtLeast(if (column == 0) 0f else imgWidth / column)
                }
                // Equal counts center the grid on both axes; otherwise only horizontal overflow is
                // centered and rows start at y 0.
                val offsets = if (column == row) {
                    calcCenterOffset(imgWidth, imgHeight)
                } else {
                    calcOverflowOffset(imgWidth, imgHeight, divDrawableHeight, column)
                }

                drawColumns(column, imgWidth, imgHeight, divDrawableHeight, offsets, canvas)
                drawRows(row, imgWidth, imgHeight, divDrawableHeight, offsets, canvas)
            }
        }
    }
}
