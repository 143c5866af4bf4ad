/*
 * Overlays editing controls for one magnifier circle on the view and turns touch drags and pinches
 * into changes of its position, radius and zoom scale. Touch events pass from onTouchEvent to a
 * GestureHelper callback. On finger down it picks a mode by hit-testing each OperateCircle's
 * regions, then routes scroll and pinch deltas to private helpers that change the selected circle,
 * notify the OperateListener and redraw. OperateCircle keeps its handle position and hit regions
 * in step with its geometry by recomputing them after each change. Nothing is drawn without a
 * selected circle, and a non-empty region limits where creation and moves may happen.
 */
package com.ixsatix.video.clip.edit.view.panel.zoom

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.DashPathEffect
import android.graphics.Paint
import android.graphics.Region
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import com.ixsatix.painter.core.gesture.GestureHelper
import com.ixsatix.video.clip.base.DensityUtils
import java.util.UUID
import kotlin.math.PI
import kotlin.math.absoluteValue
import kotlin.math.roundToInt

class MagnifierOperateView : View {
    /**
     * Read only by onDraw: showHandles adds a dot at the circle center, showMagnifier adds the
     * outline and a center dot, and showCrosshair adds guide lines and hit squares.
     */
    private var showHandles = false

    private var showMagnifier = false

    private var showCrosshair = false

    private var listener: OperateListener? = null

    /**
     * The circle that gestures and drawing act on; while null, onDraw draws nothing and every drag
     * helper returns early.
     */
    private var selectedCircle: OperateCircle? = null

    /**
     * replaceWithCircle clears this list before adding, so it holds at most one circle; onDown2
     * hit-tests it in list order.
     */
    private val circles = ArrayList<OperateCircle>()

    /**
     * Operable area in view pixels. An empty region means no limit; otherwise creation only starts
     * inside it and moves only land inside it.
     */
    var region: Region = Region()

    /**
     * One paint shared by all circles: applySelection overwrites its color and stroke width from
     * the circle being selected.
     */
    private val magnifierCirclePaint by lazy {
        Paint().apply {
            color = Color.RED
            strokeWidth = 5f
            style = Paint.Style.STROKE
            isAntiAlias = true
        }
    }

    private val operateCirclePaint by lazy {
        Paint().apply {
            color = Color.WHITE
            isAntiAlias = true
        }
    }

    private val operateDashPaint by lazy {
        Paint().apply {
            color = Color.RED
            strokeWidth = DensityUtils.dp(2).toFloat()
            style = Paint.Style.STROKE
            isAntiAlias = true
            pathEffect = DashPathEffect(
                floatArrayOf(DensityUtils.dp(6f).toFloat(), DensityUtils.dp(4f).toFloat()),
                0f
            )
        }
    }

    private val operateCircleStrokePaint by lazy {
        Paint().apply {
            color = Color.RED
            strokeWidth = operateCircleStrokeWidth.toFloat()
            style = Paint.Style.STROKE
            isAntiAlias = true
        }
    }

    /**
     * Drag distance in pixels on either axis that a creating gesture must reach before the
     * listener is told to create a magnifier.
     */
    private val createMagnifierDistance by lazy { DensityUtils.dp(66f) }
    private val operateCircleRadius by lazy { DensityUtils.dp(6f) }
    private val operateCircleStrokeWidth by lazy { DensityUtils.dp(3.5f) }
    /**
     * Floor for the drawn control radius; it matches OperateCircle's defaultRadius, so the drawn
     * corner dot lines up with the resize hit square.
     */
    private val handleSize = DensityUtils.dp(36).toFloat()

    private val linePaint = Paint().apply {
        color = Color.GREEN
        style = Paint.Style.STROKE
    }
    private val regionPaint = Paint().apply {
        color = Color.parseColor("#882FFFFF")
        style = Paint.Style.FILL_AND_STROKE
    }

    constructor(context: Context?) : super(context)

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs)

    enum class GestureModel {
        Create,
        Scale,
        ScrollRadio,
        Move
    }

    /**
     * The callback's fields persist between gestures. gestureModel is reassigned on down only when
     * a hit or the region test succeeds, so a press outside a non-empty region keeps the previous
     * mode.
     */
    private val gestureHelper = GestureHelper.create(this, object : GestureHelper.GestureCallback() {

        private var gestureModel = GestureModel.Create
        private var startX: Float = 0.0f
        private var startY: Float = 0.0f
        private var accumulatedX: Float = 0.0f
        private var accumulatedY: Float = 0.0f

        override fun onDown2(x: Float, y: Float) {
            accumulatedX = 0.0f
            accumulatedY = 0.0f
            startX = x
            startY = y

            // Order matters because the square regions overlap: the zoom handle and the resize
            // corner are tested before the body square that covers the whole circle.
            for (circle in circles) {
                if (circle.handleRegion.contains(x.toInt(), y.toInt())) {  // 缩放倍数模式
                    applySelection(circle)
                    gestureModel = GestureModel.ScrollRadio
                    return
                } else if (circle.offsetRegion.contains(x.toInt(), y.toInt())) {  // 缩放模式
                    applySelection(circle)
                    gestureModel = GestureModel.Scale
                    return
                } else if (circle.centerRegion.contains(x.toInt(), y.toInt())) {  // 移动模式
                    applySelection(circle)
                    gestureModel = GestureModel.Move
                    return
                }
            }
            // An empty region allows creation anywhere; coordinates are rounded here but truncated
            // in the hit tests above.
            if (region.isEmpty || region.contains(x.roundToInt(), y.roundToInt())) {
                gestureModel = GestureModel.Create
            }
        }

        override fun onScale(scale: Float, focusX: Float, focusY: Float) {
            if (null != selectedCircle) {
                scaleRadius(scale)
            }
        }

        override fun onSingleTapConfirmed2(x: Float, y: Float, preX: Float, preY: Float) {
            listener?.onSingleClick()
        }

        override fun onSingleFingerScroll(
            distanceX: Float,
            distanceY: Float,
            x: Float,
            y: Float,
            preX: Float,
            preY: Float
        ) {
            // The totals are reset on each down and are read only for the creation threshold.
            accumulatedX += distanceX
            accumulatedY += distanceY
            when (gestureModel) {
                GestureModel.Create -> {        // 创建放大镜
                    // Creation needs an empty circle list. For example, with a threshold of 198px,
                    // it fires once |accumulatedX| or |accumulatedY| reaches 198. The listener
                    // gets the press point, and the mode switches to Scale so the rest of the same
                    // drag resizes.
                    if (circles.size <= 0 && gestureModel == GestureModel.Create && (accumulatedX.absoluteValue >= createMagnifierDistance || accumulatedY.absoluteValue >= createMagnifierDistance)) {
                        OperateCircle(startX, startY)
                        listener?.onCreate(startX, startY)
                        gestureModel = GestureModel.Scale
                    }
                }

                GestureModel.Scale -> { // 放大镜缩放
                    // Only the axis with the larger movement counts, so a drag delta of (10, -4)
                    // adds 10 to the radius.
                    val d = if (distanceX.absoluteValue > distanceY.absoluteValue) {
                        distanceX
                    } else {
                        distanceY
                    }
                    addRadius(d)
                }


                GestureModel.ScrollRadio -> { // 放大镜缩放倍数
                    val circle = selectedCircle ?: return
                    val d = if (distanceX.absoluteValue > distanceY.absoluteValue) {
                        -distanceX
                    } else {
                        -distanceY
                    }
                    // A quarter of the circumference counts as 4 scale units. Example:
                    // effectiveRadius 100px gives c ≈ 628.3 and a quarter arc ≈ 157.1, so a
                    // dominant delta of 15.7px changes scale by about 0.4 before setScale clamps
                    // it to [1, 4].
                    val c = 2 * PI * circle.effectiveRadius
                    val s = 4f * (-d / (c * 90 / 360))
                    adjustScale(s.toFloat())
                }

                GestureModel.Move -> { // 将放大镜平移
                    moveCenter(distanceX, distanceY)
                }
                else -> {}
            }
        }

        // The mode is not reset here; the next onDown2 picks it again.
        override fun onTouchEnd() {
            listener?.onGestureEnd()
        }
    })

    /**
     * Makes the circle the target of later gestures and copies its color and stroke width into the
     * shared outline paint before redrawing.
     */
    private fun applySelection(circle: OperateCircle) {
        selectedCircle = circle
        magnifierCirclePaint.apply {
            color = circle.color
            strokeWidth = circle.strokeWidth
        }
        invalidate()
    }

    /**
     * The argument is a pixel delta added to the radius, not a factor; OperateCircle floors the
     * result at its minimum radius.
     */
    private fun addRadius(scale: Float) {
        val circle = selectedCircle ?: return
        circle.addRadius(scale)
        listener?.onCircleChanged(circle)
        invalidate()
    }

    /**
     * Skips the redraw when nothing was selected.
     */
    private fun clearSelection() {
        selectedCircle ?: return
        selectedCircle = null
        invalidate()
    }

    /**
     * OperateCircle.moveBy clamps the move to the region one axis at a time.
     */
    private fun moveCenter(dx: Float, dy: Float) {
        val circle = selectedCircle ?: return
        circle.moveBy(dx, dy, region)
        listener?.onCircleChanged(circle)
        invalidate()
    }

    private fun scaleRadius(scale: Float) {
        val circle = selectedCircle ?: return
        circle.scaleRadius(scale)
        listener?.onCircleChanged(circle)
        invalidate()
    }

    /**
     * Adds to the zoom factor rather than replacing it, and the listener sees the clamped value.
     */
    private fun adjustScale(scale: Float) {
        val circle = selectedCircle ?: return
        circle.addScale(scale)
        listener?.onCircleChanged(circle)
        invalidate()
    }

    /**
     * Unlike adjustScale, this does not notify the listener. The equality test uses the raw value,
     * so passing 5 while scale is already 4 still calls setScale, which clamps it back to 4.
     */
    fun setSelectedScale(scale: Float) {
        val circle = selectedCircle ?: return
        if (circle.scale == scale) return
        circle.setScale(scale)
        invalidate()
    }

    /**
     * Empties the list first; clearSelection then redraws to a blank view.
     */
    fun clearCircles() {
        circles.clear()
        clearSelection()
    }

    /**
     * Rounds half up by adding 0.5 before truncating: 6dp at density 2.75 gives 16.5 + 0.5 = 17px.
     * A null context yields 0.
     */
    fun dpToPx(context: Context?, dp: Float): Int {
        context ?: return 0
        val scale = context.resources.displayMetrics.density
        return (dp * scale + 0.5f).toInt()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        val circle = selectedCircle ?: return
        if (showMagnifier) {
            canvas.drawCircle(circle.centerX, circle.centerY, circle.radius, magnifierCirclePaint)
        }

        // Small circles get a dashed ring at handleSize, so the control area stays visible.
        if (circle.radius < handleSize) {
            canvas.drawCircle(circle.centerX, circle.centerY, handleSize, operateDashPaint)
        }
        // 在放大镜上绘制点击范围背景
        canvas.drawCircle(
            circle.handleX,
            circle.handleY,
            operateCircleRadius.toFloat(),
            operateCirclePaint
        )
        canvas.drawCircle(
            circle.handleX,
            circle.handleY,
            operateCircleRadius.toFloat(),
            operateCircleStrokePaint
        )

        // Same floor as effectiveRadius, so this dot lands at the center of offsetRegion: the
        // bottom-right corner of the bounding square, not on the circle.
        val r = if (circle.radius < handleSize) handleSize else circle.radius

        canvas.drawCircle(
            circle.centerX + r,
            circle.centerY + r,
            operateCircleRadius.toFloat(),
            operateCirclePaint
        )
        canvas.drawCircle(
            circle.centerX + r,
            circle.centerY + r,
            operateCircleRadius.toFloat(),
            operateCircleStrokePaint
        )

        if (showHandles) {
            canvas.drawCircle(
                circle.centerX,
                circle.centerY,
                operateCircleRadius.toFloat(),
                operateCirclePaint
            )
            canvas.drawCircle(
                circle.centerX,
                circle.centerY,
                operateCircleRadius.toFloat(),
                operateCircleStrokePaint
            )
        }

        if (showMagnifier) {
            canvas.drawCircle(
                circle.centerX,
                circle.centerY,
                operateCircleRadius.toFloat(),
                operateCirclePaint
            )
        }

        if (showCrosshair) {
            // 中心线
            canvas.drawLine(
                0f,
                circle.centerY,
                width.toFloat(),
                circle.centerY,
                linePaint
            )
            canvas.drawLine(
                circle.centerX,
                0f,
                circle.centerX,
                height.toFloat(),
                linePaint
            )

            canvas.drawRect(
                circle.centerX - r, circle.centerY - r,
                circle.centerX + r, circle.centerY + r, linePaint
            )

            // For each circle: its true bounding square without the floor, then the zoom-handle
            // and resize hit squares.
            circles.forEach {
                canvas.drawRect(
                    (it.centerX - it.radius), (it.centerY - it.radius),
                    (it.centerX + it.radius), (it.centerY + it.radius), linePaint
                )
                canvas.drawRect(
                    it.handleRegion.bounds,
                    linePaint
                )
                canvas.drawRect(
                    it.offsetRegion.bounds,
                    linePaint
                )
            }
            // 绘制屏幕可操作区域
            if (!region.isEmpty) {
                canvas.drawRect(
                    region.bounds,
                    regionPaint
                )
            }
        }
    }

    /**
     * Takes the spec sizes whatever the mode, so under wrap_content the view fills the space its
     * parent offers.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val widthSize = MeasureSpec.getSize(widthMeasureSpec)
        val heightSize = MeasureSpec.getSize(heightMeasureSpec)
        setMeasuredDimension(widthSize, heightSize)
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        return gestureHelper.onTouchEvent(event)
    }

    fun setOperateListener(listener: OperateListener?) {
        this.listener = listener
    }

    fun setStrokeWidth(value: Float) {
        val circle = selectedCircle ?: return
        circle.setStrokeWidth2(value)
        invalidate()
    }

    /**
     * Restores a magnifier from saved values: any previous circle is dropped and the new one
     * becomes selected.
     */
    fun replaceWithCircle(centerX: Float, centerY: Float, scale: Float, radius: Float, strokeWidth: Float) {
        val circle = OperateCircle(centerX, centerY, scale, radius, strokeWidth)
        circles.clear()
        circles.add(circle)
        applySelection(circle)
    }

    interface OperateListener {
        /**
         * Receives the press position of a creating drag.
         */
        fun onCreate(x: Float, y: Float)

        /**
         * Raised after each gesture-driven change of radius, position or scale; setSelectedScale
         * and setStrokeWidth do not raise it.
         */
        fun onCircleChanged(it: OperateCircle)

        fun onGestureEnd()

        fun onSingleClick()
    }

    /**
     * Geometry of one magnifier in view pixels. Each mutator ends with updateRegions, which
     * recomputes the zoom handle position and the three hit squares that onDown2 tests.
     */
    class OperateCircle {
        /**
         * All property initializers, including defaultRadius and handleRadiusPx declared further
         * down, run before either constructor body, so updateRegions can use them.
         */
        constructor(x: Float, y: Float) {
            centerX = x
            centerY = y
            updateRegions()
        }

        /**
         * Radius and scale are stored as given, without the minRadius floor or the [1, 4] clamp.
         */
        constructor(x: Float, y: Float, scale: Float, radius: Float, strokeWidth: Float) {
            centerX = x
            centerY = y
            this.scale = scale
            this.radius = radius
            setStrokeWidth2(strokeWidth)
            updateRegions()
        }

        private val uuid = UUID.randomUUID().toString()

        var centerX: Float = -1.0f
            private set
        var centerY: Float = -1.0f
            private set

        var scale = 2.5f
            private set

        var radius: Float = 8f
            private set

        /**
         * Floors the radius at defaultRadius for hit testing and for the zoom drag rate, so a tiny
         * circle still has a 36dp control area.
         */
        val effectiveRadius get() = if (radius < defaultRadius) defaultRadius else radius

        private val minRadius: Float = DensityUtils.dp(8f).toFloat()

        var color: Int = Color.RED
            private set

        var strokeWidth = 5f
            private set

        // 将点 (pointX, pointY) 绕放大镜中心旋转
        private fun rotatePoint(degrees: Float, pointX: Float, pointY: Float): Array<Float> {
            // Plain 2D rotation about the center; with screen y pointing down, positive degrees
            // turn clockwise. Rotating (cx, cy - r) by 90 gives (cx + r, cy).
            val angle = degrees * (PI / 180)

            val cosAngle = Math.cos(angle)
            val sinAngle = Math.sin(angle)

            val x = centerX + (pointX - centerX) * cosAngle - (pointY - centerY) * sinAngle
            val y = centerY + (pointX - centerX) * sinAngle + (pointY - centerY) * cosAngle
            return arrayOf(x.toFloat(), y.toFloat())
        }

        // 根据当前放大镜中心点计算帮助点中心
        private fun computeHandleCenter(): Array<Float> {
            // clamp
            val halfStroke = strokeWidth / 2
            // Unlike effectiveRadius, large circles add half the stroke, so the handle sits on the
            // outer edge of the drawn outline.
            var r = if (radius < defaultRadius) {
                defaultRadius
            } else {
                radius + halfStroke
            }
            // Maps scale 1..4 onto 0..1, so the handle travels a quarter turn from the top (scale
            // 1) to the right side (scale 4); the default 2.5 puts it at 45 degrees.
            val steady = (scale - 1) / 3.0f
            return rotatePoint(90 * steady, centerX, centerY - r)
        }

        var handleX: Float = -1f
            private set
        var handleY: Float = -1f
            private set
        val handleRegion: Region = Region()
        val offsetRegion: Region = Region()
        val centerRegion: Region = Region()

        private fun updateRegions() {
            // radius 可能需要被修正
            val r = effectiveRadius

            val values = computeHandleCenter()
            handleX = values[0]
            handleY = values[1]

            // Each handle hit square reaches 1.5 handle radii from its center, 13.5dp, making it
            // 27dp across.
            val handleRadius = handleRadiusPx * 1.5
            handleRegion.setEmpty()
            handleRegion.set(
                (handleX - handleRadius).toInt(),
                (handleY - handleRadius).toInt(),
                (handleX + handleRadius).toInt(),
                (handleY + handleRadius).toInt()
            )

            offsetRegion.setEmpty()
            // The resize square is centered on the body square's corner at (+r, +r), where onDraw
            // puts the dot.
            val offX = centerX + r
            val offY = centerY + r
            offsetRegion.set(
                (offX - handleRadius).toInt(),
                (offY - handleRadius).toInt(),
                (offX + handleRadius).toInt(),
                (offY + handleRadius).toInt()
            )

            centerRegion.setEmpty()
            // Body square of side 2r used for moving; its corners reach outside the circle.
            centerRegion.set(
                (centerX - r).toInt(),
                (centerY - r).toInt(),
                (centerX + r).toInt(),
                (centerY + r).toInt()
            )
        }

        private val handleRadiusPx = DensityUtils.dp(9f).toFloat().toInt()

        private val defaultRadius = DensityUtils.dp(36).toFloat()

        /**
         * The argument is a pixel delta despite its name; the result is floored at minRadius.
         */
        fun addRadius(scale: Float) {
            radius += scale

            if (radius < minRadius) {
                radius = minRadius
            }

            updateRegions()
        }

        /**
         * Each axis is tested alone, paired with the other axis's old value, so a move that leaves
         * the region on one axis still slides along the other. Example: if x 505 falls outside,
         * center (495, 100) moved by (10, 5) becomes (495, 105).
         */
        fun moveBy(dx: Float, dy: Float, region: Region) {
            var newCenterX = centerX + dx
            var newCenterY = centerY + dy
            if (!region.isEmpty && !region.contains(
                    newCenterX.roundToInt(),
                    centerY.roundToInt()
                )
            ) {
                newCenterX = centerX
            }
            if (!region.isEmpty && !region.contains(
                    centerX.roundToInt(),
                    newCenterY.roundToInt()
                )
            ) {
                newCenterY = centerY
            }
            centerX = newCenterX
            centerY = newCenterY
            updateRegions()
        }

        fun addScale(scale: Float) {
            setScale(this.scale + scale)
        }

        /**
         * Multiplies by the pinch factor: radius 100 with factor 1.1 becomes 110, then the
         * minRadius floor applies.
         */
        fun scaleRadius(scale: Float) {
            radius *= scale;
            if (radius < minRadius) {
                radius = minRadius
            }
            updateRegions()
        }

        /**
         * Clamped to [1, 4]: 0.5 becomes 1 and 4.3 becomes 4. updateRegions then moves the handle
         * to the matching angle.
         */
        fun setScale(scale: Float) {
            this.scale = scale
            if (this.scale < 1) {
                this.scale = 1f
            }

            if (this.scale > 4) {
                this.scale = 4f
            }
            updateRegions()
        }

        /**
         * Regions are recomputed because the handle's distance from the center includes half the
         * stroke.
         */
        fun setStrokeWidth2(value: Float) {
            this.strokeWidth = value
            updateRegions()
        }
    }

    companion object
}
