package com.ixsatix.gui.view.round

import android.graphics.Canvas
import android.graphics.Color
import android.graphics.ColorFilter
import android.graphics.DashPathEffect
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PixelFormat
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.RectF
import android.graphics.drawable.Drawable

/**
 * Fills solidColor into an offscreen layer, erases the corners, then draws the border. The layer
 * keeps the erasing limited to this drawable's own pixels.
 */
class GUIDrawable: Drawable() {

    var solidColor = 0
    // 左上角半径
    var topLeftRadius = 0f
    // 右上角半径
    var topRightRadius = 0f
    // 左下角半径
    var bottomLeftRadius = 0f
    // 右下角半径
    var bottomRightRadius = 0f
    // 是否展示虚线
    var openDashLine: Boolean = false
    // border颜色
    var strokenColor = 0
    // border宽度
    var strokenWidth = 0f
    // 裁剪圆角 画笔
    private var cornerPaint: Paint = Paint()
    // 绘制layer画笔
    private var layerPaint = Paint()
    // 描边 画笔
    private var strokePaint = Paint()
    private val bounds = RectF()

    private val arcRect = RectF()
    private val path = Path()
    // 虚线
    private var dashLine = DashPathEffect(floatArrayOf(8f, 6f), 0f)
    init {
        cornerPaint = Paint()
        cornerPaint.color = Color.WHITE
        cornerPaint.isAntiAlias = true
        cornerPaint.style = Paint.Style.FILL
        // DST_OUT removes destination alpha wherever this paint draws, so only its alpha matters
        // and the corners become transparent.
        cornerPaint.xfermode = PorterDuffXfermode(PorterDuff.Mode.DST_OUT)

        layerPaint = Paint()
        layerPaint.xfermode = null

        strokePaint = Paint()
        strokePaint.isAntiAlias = true
        strokePaint.style = Paint.Style.STROKE
        strokePaint.color = strokenColor
        strokePaint.strokeWidth = strokenWidth

        // SRC_IN draws the border only where the layer already has pixels, so it never reappears
        // inside erased corners.
        strokePaint.xfermode = PorterDuffXfermode(PorterDuff.Mode.SRC_IN)
    }

    // 绘制左下角
    private fun drawBottomLeftCorner(canvas: Canvas) {
        if (bottomLeftRadius > 0) {
            val height = getBounds().height()


            // 添加一个下弧区域
            arcRect[0f, height - 2 * bottomLeftRadius, 2 * bottomLeftRadius] = height.toFloat()
            // Points at -1 and height+1 reach one pixel past the bounds, so antialiased border
            // pixels are erased too.
            path.moveTo(-1f, height - bottomLeftRadius)
            path.lineTo(-1f, (height+1).toFloat())
            path.lineTo(bottomLeftRadius, (height+1).toFloat())
            path.arcTo(arcRect, 90f, 90f)
            path.close()
            canvas.drawPath(path, cornerPaint)
            path.reset()
        }
    }

    // 绘制右下角
    private fun drawBottomRightCorner(canvas: Canvas) {
        if (bottomRightRadius > 0) {
            val height = getBounds().height()
            val width = getBounds().width()

            // 添加一个下弧区域
            arcRect[width - 2 * bottomRightRadius, height - 2 * bottomRightRadius, width.toFloat()] = height.toFloat()
            path.moveTo(width - bottomRightRadius, (height + 1).toFloat())
            path.lineTo((width + 1).toFloat(), (height + 1).toFloat())
            path.lineTo((width + 1).toFloat(), height - bottomRightRadius)
            path.arcTo(arcRect, 0f, 90f)
            path.close()
            canvas.drawPath(path, cornerPaint)
            path.reset()
        }
    }

    // 绘制边框
    private fun drawStroke(canvas: Canvas) {
        if (strokenWidth > 0) {
            // Colour and width are copied on every draw because the init values are the 0
            // defaults; later property changes take effect here.
            strokePaint.color = strokenColor
            strokePaint.strokeWidth = strokenWidth
            val width = getBounds().width()
            val height = getBounds().height()

            if (openDashLine) {
                strokePaint.pathEffect = dashLine
            } else {
                strokePaint.pathEffect = null
            }
            // The border runs along the bounds edge, so its outer half falls outside the layer and
            // only about strokenWidth/2 shows.
            path.moveTo(0f, topLeftRadius)
            // 添加一个左上弧区域
            if (topLeftRadius > 0) {
                arcRect[0f, 0f, 2 * topLeftRadius] = 2 * topLeftRadius
                path.addArc(arcRect, -180f, 90f)
            }
            // top 向右
            path.lineTo(width - topRightRadius, 0f)
            // 添加一个右上弧区域
            if (topRightRadius > 0) {
                arcRect[width - 2 * topRightRadius, 0f, width.toFloat()] = 2 * topRightRadius
                path.arcTo(arcRect, -90f, 90f)
            }
            // right 向下
            path.lineTo(width.toFloat(), height - bottomRightRadius)
            // 添加一个右下弧区域
            if (bottomRightRadius > 0) {
                arcRect[width - 2 * bottomRightRadius, height - 2 * bottomRightRadius, width.toFloat()] =
                    height.toFloat()
                path.arcTo(arcRect, 0f, 90f)
            }
            // bottom 向左
            path.lineTo(bottomLeftRadius, height.toFloat())
            // 添加一个左下弧区域
            if (bottomLeftRadius > 0) {
                arcRect[0f, height - 2 * bottomLeftRadius, 2 * bottomLeftRadius] = height.toFloat()
                path.arcTo(arcRect, 90f, 90f)
            }
            // left 向上
            path.lineTo(0f, topLeftRadius)
            path.close()
            canvas.drawPath(path, strokePaint)
            path.reset()
        }
    }

    /**
     * 绘制左上角
     *
     * @param canvas
     */
    private fun drawTopLeftCorner(canvas: Canvas) {
        if (topLeftRadius > 0) {
            val startY = 0f
            // 添加一个左上弧区域
            arcRect[0f, 0f, 2 * topLeftRadius] = startY + 2 * topLeftRadius
            path.moveTo(-1f, topLeftRadius)
            path.lineTo(-1f, -1f)
            path.lineTo(topLeftRadius, -1f)
            // Example: radius 10 gives arc box 0,0,20,20; the arc sweeps back from the top point
            // to the left point, closing the wedge.
            path.arcTo(arcRect, -90f, -90f)
            path.close()
            canvas.drawPath(path, cornerPaint)
            path.reset()
        }
    }

    /**
     * 绘制右上角
     *
     * @param canvas
     */
    private fun drawTopRightCorner(canvas: Canvas) {
        if (topRightRadius > 0) {
            val width = getBounds().width()

            // 添加一个右上弧区域
            arcRect[width - 2 * topRightRadius, 0f, width.toFloat()] = 2 * topRightRadius
            path.moveTo((width - topRightRadius).toFloat(), -1f)
            path.lineTo((width + 1).toFloat(), -1f)
            path.lineTo((width + 1).toFloat(), topRightRadius)
            path.arcTo(arcRect, 0f, -90f)
            path.close()
            canvas.drawPath(path, cornerPaint)
            path.reset()
        }
    }


    override fun draw(canvas: Canvas) {
        // The corner and border paths all assume origin 0,0 and the size of getBounds().
        bounds[0f, 0f, getBounds().width().toFloat()] = getBounds().height()
            .toFloat()
        canvas.saveLayer(bounds, layerPaint, Canvas.ALL_SAVE_FLAG)
        // A solidColor of 0 leaves the layer empty, and SRC_IN then draws no border either.
        if (solidColor != 0) {
            canvas.drawColor(solidColor)
        }
        // Corners are erased before the border so SRC_IN keeps the border out of them.
        drawTopLeftCorner(canvas)
        drawTopRightCorner(canvas)
        drawBottomLeftCorner(canvas)
        drawBottomRightCorner(canvas)
        drawStroke(canvas)
        canvas.restore()
    }

    override fun setAlpha(alpha: Int) {
    }

    override fun setColorFilter(cf: ColorFilter?) {
    }

    /**
     * Erased corners are transparent, so the result is never opaque.
     */
    override fun getOpacity(): Int {
        return PixelFormat.TRANSLUCENT
    }
}
