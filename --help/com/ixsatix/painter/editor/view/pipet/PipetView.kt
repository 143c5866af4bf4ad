package com.ixsatix.painter.editor.view.pipet

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.Rect
import android.util.AttributeSet
import android.view.GestureDetector
import android.view.MotionEvent
import android.widget.FrameLayout
import com.ixsatix.foundations.sdk.core.ColorParser
import com.ixsatix.foundations.sdk.core.DensityUtils
import kotlin.math.abs
import kotlin.math.max
import kotlin.math.min
import app.common.log.AppLogger as Logger

class PipetView : FrameLayout {

    constructor(context: Context) : super(context) {
        init(context, null)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        init(context, attrs)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        init(context, attrs)
    }

    private var bitmap: Bitmap? = null

    private var contentRect: Rect? = null

    private var colorPickedListener: PipetDialog.OnColorPickedListener? = null

    fun setBitmap(bitmap: Bitmap?) {
        this.bitmap = bitmap
    }

    fun setContentRect(contentRect: Rect?) {
        this.contentRect = contentRect
    }

    fun setOnColorPickedListener(colorPickedListener: PipetDialog.OnColorPickedListener?) {
        this.colorPickedListener = colorPickedListener
    }

    private fun init(context: Context, attrs: AttributeSet?) {
        circleView = PipetCircleView(context, attrs)
        val layoutParams = generateDefaultLayoutParams()
        val size = DensityUtils.dp2px(context, 104f)
        layoutParams.width = size
        layoutParams.height = size
        addView(circleView, layoutParams)
    }

    /**
     * 取 bitmap 指定像素点的颜色
     */
    private fun getBitmapPixelColor(
        bitmapX: Int,
        bitmapY: Int
    ): Int {
        // Clamps into 0..width-1 and 0..height-1 so getPixel stays in range. On a 1080-wide
        // bitmap, x 1200 reads column 1079.
        bitmap?.also { bitmap ->
            return bitmap.getPixel(
                min(max(0, bitmapX), bitmap.width - 1),
                min(max(0, bitmapY), bitmap.height - 1)
            )
        }
        // Opaque white when no bitmap is set.
        return Color.parseColor("#FFFFFFFF")
    }

    /**
     * 更新吸色圈在 bitmap 中的位置，修改吸色圈位置及圈内颜色
     * @param circleX 吸色圈所在位置坐标，合理范围：contentRect 范围内
     */
    private fun updateCircleAt(
        circleX: Float,
        circleY: Float
    ) {
        circleView?.also { circleView ->
            val intArray = computeClampedPosition(circleX, circleY)

            // Offsets by half the measured size so the circle is centered on the point. That size
            // is 0 until the circle has been measured.
            circleView.x = intArray[0] - circleView.measuredWidth / 2
            circleView.y = intArray[1] - circleView.measuredHeight / 2
            // The same view point is read as a bitmap pixel, so the bitmap is treated as sharing
            // the view's origin.
            getBitmapPixelColor(
                intArray[0].toInt(),
                intArray[1].toInt()
            ).also { pixelColor ->
                val argbColor = ColorParser.toArgbString(pixelColor)
                Logger.debug(
                    "PipetView",
                    "pixelColor: $argbColor"
                )
                circleView.setCircleColor(pixelColor)
                // Fires on every update, including the first placement from onMeasure.
                colorPickedListener?.onColorPicked(argbColor)
            }
        }
    }

    /**
     * 确保 Float 类型的坐标在可允许的有效范围内
     */
    private fun computeClampedPosition(
        circleX: Float,
        circleY: Float
    ): FloatArray {
        Logger.debug(
            "PipetView",
            "circleX: $circleX, circleY: $circleY"
        )

        bitmap?.also { bitmap ->
            val rect = contentRect ?: Rect(0, 0, bitmap.width, bitmap.height)
            // Right and bottom are exclusive, hence the minus 1. With top 100 and bottom 1500, y
            // 50 becomes 100 and y 1600 becomes 1499.
            return floatArrayOf(
                min(if (circleX < rect.left) rect.left else circleX.toInt(), rect.right - 1).toFloat(),
                min(if (circleY < rect.top) rect.top else circleY.toInt(), rect.bottom - 1).toFloat()
            )
        }
        // Without a bitmap the point is returned unclamped.
        return floatArrayOf(
            circleX, circleY
        )
    }

    private fun getContentRectCircle(): FloatArray = contentRect?.let {
        floatArrayOf(it.centerX().toFloat(), it.centerY().toFloat())
    } ?: floatArrayOf(
        measuredWidth.div(2.0f),
        measuredHeight.div(2.0f)
    )

    private var circleView: PipetCircleView? = null

    private var needsInitialPosition = true

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)

        if (needsInitialPosition) {
            // Cleared first so later layout passes keep the user's position. This runs after
            // super.onMeasure, so the circle already has its size for centering.
            needsInitialPosition = false

            getContentRectCircle().also { (circleX, circleY) ->
                updateCircleAt(
                    circleX, circleY
                )
            }
        }
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        return mGestureDetector.onTouchEvent(event)
    }

    private val mGestureDetector by lazy { GestureDetector(context, gestureListener) }
    private val gestureListener = GestureListener()

    private inner class GestureListener : GestureDetector.SimpleOnGestureListener() {

        override fun onScroll(
            e1: MotionEvent?,
            e2: MotionEvent,
            distanceX: Float,
            distanceY: Float
        ): Boolean {
            // Without a down event there is no start point to measure the drag threshold from.
            if (e1 == null) return super.onScroll(e1, e2, distanceX, distanceY)
            circleView?.also { circleView: PipetCircleView ->
                Logger.debug(
                    "PipetView",
                    "onScroll, circleView.x: ${circleView.x}, circleView.y: ${circleView.y}, distanceX: $distanceX, distanceY: $distanceY"
                )

                e2.x.minus(e1.x).also { factorX ->
                    e2.y.minus(e1.y).also { factorY ->
                        circleView.x.plus(circleView.measuredWidth.div(2.0f)).also { circleCenterX ->
                            circleView.y.plus(circleView.measuredHeight.div(2.0f)).also { circleCenterY ->
                                if (abs(factorX) > 30.0f || abs(factorY) > 30.0f) {
                                    updateCircleAt(
                                        circleX = circleCenterX.minus(distanceX),
                                        circleY = circleCenterY.minus(distanceY)
                                    )
                                    return true
                                }
                            }
                        }
                    }
                }
            }
            return super.onScroll(e1, e2, distanceX, distanceY)
        }

        override fun onSingleTapUp(event: MotionEvent): Boolean {
            // A tap jumps the circle straight to the touched point.
            updateCircleAt(event.x, event.y)
            return true
        }

        override fun onDown(event: MotionEvent): Boolean {
            // Claiming the down event keeps the following moves and the tap coming to this view.
            return true
        }
    }

    companion object

}
