/*
 * Lets the user place, select, move and resize rectangular erase regions drawn over a video
 * preview. Touches go through a GestureDetector. On a down event, onClick picks the region under
 * the finger and hitTestDot checks whether the finger is on one of its corner handles. Scroll
 * events then feed applyDrag, which moves the selected region, resizes it through the corner
 * recorded in dotPoint, or creates a new region when none is selected. Each ErasePath keeps
 * untransformed bounds plus an ElementTransform, and drawing and hit tests share the mapping built
 * by buildMatrix. bindViewModel adds the default region, and selection changes are published to
 * the view model's eraseStatus.
 */
package com.ixsatix.video.clip.edit.view

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PointF
import android.graphics.Rect
import android.graphics.RectF
import android.graphics.Region
import android.util.AttributeSet
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View

import com.ixsatix.painter.core.model.ElementTransform
import com.ixsatix.video.R
import com.ixsatix.video.clip.base.DensityUtils
import com.ixsatix.video.clip.edit.viewmodel.EditViewModel

import kotlin.jvm.JvmOverloads

/**
 * A custom view whose whole interaction state lives in the paths list, currentPath and dotPoint,
 * and is changed only from touch callbacks and the public add/remove entry points.
 */
class VideoEraseSelectView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : View(context, attrs, defStyle) {

    private var viewModel: EditViewModel? = null

    /**
     * List order is both hit-test priority and draw order: onClick moves the selected region to
     * index 0, so it gets the first chance on the next tap and is painted first.
     */
    private val paths = mutableListOf<ErasePath>()

    private val paint by lazy { Paint() }

    private val borderPaint by lazy { Paint() }

    private val dotPaint by lazy { Paint() }

    /**
     * Records which corner handle is under the finger. hitTestDot writes it on every call,
     * including a reset to DOT_NULL on a miss, and applyDrag reads it to decide which two edges
     * follow the finger.
     */
    private var dotPoint = DotPoint.DOT_NULL

    /**
     * Non-null means a drag resizes this region instead of moving or creating one. onDown sets it
     * only when the press lands on a corner handle of the selected region.
     */
    private var currentPath: ErasePath? = null

    /**
     * touchEnded lets onSingleTapConfirmed, which arrives after the finger is lifted, publish the
     * selection. tapPending and dragged together decide whether ACTION_UP publishes it; a press
     * that started on a handle (dragged) skips that.
     */
    private var touchEnded = false
    private var tapPending = false
    private var dragged = false
    private var scrollStarted = false
    private var scrolling = false

    /**
     * Raw pixels, not dp: applyDrag is called only after the finger has moved more than 30 px from
     * the down point on either axis.
     */
    private val touchSlop = 30

    private var dotMargin = DensityUtils.dp2px(8)

    /**
     * Handle size in pixels, used for the drawn bitmap, its centring offset and the size of the
     * handle hit area.
     */
    private var dotSize = DensityUtils.dp2px(24)

    var onEraseSelectListener: EraseSelectListener? = null

    private var dotBitmap: Bitmap? = null

    /**
     * Created on first touch; every event passes through it before onTouchEvent handles ACTION_UP
     * and ACTION_CANCEL.
     */
    private val gestureDetector: GestureDetector by lazy {
        GestureDetector(context, object : GestureDetector.SimpleOnGestureListener() {
            override fun onDown(e: MotionEvent): Boolean {
                touchEnded = false
                tapPending = false
                dragged = false
                onClick(e.x, e.y)
                // onClick has already updated the selection, so this is the region under the
                // finger, or a still-selected region whose handle was pressed.
                val selectedPath = getSelectedPath()
                if (selectedPath == null) {
                    currentPath = null
                }
                selectedPath?.run {
                    // Handle hit: enter resize mode. Otherwise currentPath stays null, so a
                    // following drag moves the selected region.
                    if (this.hitTestDot(toLocalX(e.x), toLocalY(e.y), selectedPath)) {
                        currentPath = selectedPath
                        tapPending = true
                        dragged = true
                    } else {
                        currentPath = null
                    }
                }
                return super.onDown(e)
            }

            override fun onDoubleTap(e: MotionEvent): Boolean {
                // Re-runs the selection for the second tap and marks it as a tap so that ACTION_UP
                // can publish the result.
                tapPending = true
                onClick(e.x, e.y)
                return super.onDoubleTap(e)
            }

            override fun onScroll(
                event: MotionEvent?,
                e2: MotionEvent,
                distanceX: Float,
                distanceY: Float
            ): Boolean {
                if (event == null) {
                    return true
                }

                // Any scroll counts as pending, so the selection is published on release unless
                // the press started on a handle.
                tapPending = true
                if (!scrolling) {
                    scrollStarted = true
                    val diffX = e2.x - event.x
                    val diffY = e2.y - event.y
                    // The slop test uses the total offset from the down event, but the applied
                    // delta is the incremental one. distanceX is last minus current position, so
                    // its negation is the finger's movement since the previous scroll event.
                    if (Math.abs(diffX) > touchSlop || Math.abs(diffY) > touchSlop) {
                        applyDrag(
                            -distanceX,
                            -distanceY,
                            event.x,
                            event.y,
                            e2.x,
                            e2.y
                        )
                    }
                }
                return true
            }

            override fun onLongPress(e: MotionEvent) {
                // Selects under the finger and publishes at once, without waiting for release.
                onClick(e.x, e.y)
                syncSelectionState()
            }

            override fun onSingleTapConfirmed(e: MotionEvent): Boolean {
                tapPending = true
                // Publishes only if the finger is already up. Otherwise ACTION_UP takes care of
                // it.
                if (touchEnded) {
                    syncSelectionState()
                }
                return super.onSingleTapConfirmed(e)
            }
        })
    }

    init {
        paint.isAntiAlias = true
        paint.style = Paint.Style.FILL
        paint.color = Color.parseColor("#80FFCF00")
        borderPaint.isAntiAlias = true
        borderPaint.style = Paint.Style.STROKE
        borderPaint.strokeWidth = DensityUtils.dp2px(3).toFloat()
        borderPaint.color = Color.parseColor("#759FFF")
        // The handle bitmap is scaled so that its width equals dotSize, with the height scaled by
        // the same factor to keep the aspect ratio. If decoding returns null, no handles are
        // drawn, though hit areas still work.
        val src = BitmapFactory.decodeResource(resources, R.drawable.video_erase_dot_ic)
        if (src != null) {
            val matrix = Matrix()
            val srcWidth = src.width
            val srcHeight = src.height
            val scaleWidth = dotSize.toFloat() / srcWidth
            matrix.setScale(scaleWidth, scaleWidth)
            dotBitmap = Bitmap.createBitmap(src, 0, 0, srcWidth, srcHeight, matrix, true)
        }
        dotPaint.isAntiAlias = true
        //设置圆角
        dotPaint.strokeJoin = Paint.Join.ROUND
        //设置绘制线的笔头样式
        dotPaint.strokeCap = Paint.Cap.ROUND
        //设置画笔的样式为空心
        dotPaint.style = Paint.Style.STROKE
        //设置线的宽高
        dotPaint.strokeWidth = DensityUtils.dp2px(1).toFloat()
        dotPaint.color = Color.parseColor("#2254F4")
    }

    /**
     * 获取画布Matrix位置信息
     */
    private fun getLayoutContainerMatrixRectF(): RectF {
        // Maps the view's own bounds through View.getMatrix(), so the left/top offset reflects
        // translation or scaling set on the view. For example, with translationX 20 the left
        // becomes 20 and touch x 100 turns into local x 80.
        return RectF(0f, 0f, width.toFloat(), height.toFloat()).also(matrix::mapRect)
    }

    private fun getSelectedPath(): ErasePath? {
        return paths.find { it.isSelected() }
    }

    /**
     * 单击选择擦除区域
     */
    internal fun onClick(x: Float, y: Float) {
        // Walks the list in order: the first region hit on its body, or on a handle when it is
        // already selected, becomes the only selected one, and every later region is deselected.
        // When nothing is hit, all regions end up deselected.
        val localX = toLocalX(x)
        val localY = toLocalY(y)
        var selectedPath: ErasePath? = null
        paths.toList().forEach {
            when {
                selectedPath != null -> it.setSelected(false)
                it.hitTestPath(localX, localY) || it.isSelected() && it.hitTestDot(
                    localX,
                    localY,
                    it
                ) -> {
                    it.setSelected(true)
                    selectedPath = it
                }
                else -> it.setSelected(false)
            }
        }
        // Moves the winner to the front so that later lookups and taps find it first.
        paths.find { it.isSelected() }?.run {
            paths.remove(this)
            paths.add(0, this)
        }
        invalidate()
    }

    /**
     * 添加默认擦除区域，单击右下角小圆圈，可调整擦除区域大小
     */
    private fun addDefaultPath() {
        val path = ErasePath()
        path.setSelected(true)
        // Publishes that a region is selected even before the view has drawn.
        viewModel?.eraseViewModel?.eraseStatus?.value = true
        // The default region starts at the top-left with a 16:9 box 40% of the view width wide. A
        // width of 1000 px gives 400 x 225. If the view has not been laid out yet, width is 0 and
        // the box is empty.
        path.getBounds().also {
            it.left = 0F
            it.top = 0F
            it.right = this.width * 0.4F
            it.bottom = this.width * 0.4F * 9 / 16
        }
        paths.add(path)
        currentPath = path
        path.setSelected(true)
        dotPoint = DotPoint.RIGHT_BOTTOM
        invalidate()
    }

    /**
     * 坐标系转换为画布View坐标系坐标
     */
    private fun toLocalX(x: Float) = x - getLayoutContainerMatrixRectF().left

    /**
     * 坐标系转换为画布View坐标系坐标
     */
    private fun toLocalY(y: Float) = y - getLayoutContainerMatrixRectF().top

    /**
     * 调整拖动区域大小，移动擦除区域
     */
    private fun applyDrag(
        dragX: Float,
        dragY: Float,
        startX: Float,
        startY: Float,
        curX: Float,
        curY: Float
    ) {
        // Both divisors are 1, so the derived values equal the inputs. The three branches are:
        // move the selected region, create a new one when nothing is selected, or resize
        // currentPath.
        val docWidth = 1f
        val docHeight = 1f
        val dragDx = dragX / docWidth
        val dragDy = dragY / docHeight
        val tempDownX = startX / docWidth
        val tempDownY = startY / docHeight
        val tempX = curX / docWidth
        val tempY = curY / docHeight
        val selectedPath = getSelectedPath()
        val currentPath: ErasePath? = this.currentPath
        when {
            currentPath == null && selectedPath != null -> {
                // The move is clamped against the region's on-screen corners so that it cannot be
                // pushed past the view edges.
                val mirrored = selectedPath.clampTranslation(
                    dragDx,
                    dragDy,
                    selectedPath.getDotCoordinates(selectedPath, 1.0F)
                )
                selectedPath.getTransform().postTranslate(
                    mirrored[0],
                    mirrored[1]
                )
                onEraseSelectListener?.onPathMoved()
            }
            currentPath == null -> {
                // Bounds come straight from the down and current event positions. After this,
                // currentPath is set with the bottom-right handle, so the next scroll events
                // resize the new region instead of creating more.
                val path = ErasePath()
                path.setSelected(true)
                path.getBounds().also {
                    it.left = tempDownX
                    it.top = tempDownY
                    it.right = tempX
                    it.bottom = tempY
                }
                paths.add(path)
                onEraseSelectListener?.onPathAdded()
                this.currentPath = path
                this.dotPoint = DotPoint.RIGHT_BOTTOM
            }
            else -> {
                val rectF = currentPath.getBounds()
                val spotX = currentPath.getTransform().tx
                val spotY = currentPath.getTransform().ty
                // Subtracting the transform's tx/ty turns the finger position back into the
                // untranslated bounds space, and the edge is pinned to the view border. With tx
                // 50, finger x -10 gives -50, which lands at screen 0. With width 250, finger x
                // 300 gives 200, which lands at 250.
                val x1 = if (tempX < 0) -spotX else tempX - spotX
                val x2 = if (tempX > width) width - spotX else x1
                val y1 = if (tempY < 0) -spotY else tempY - spotY
                val y2 = if (tempY > height) height - spotY else y1
                when (dotPoint) {
                    DotPoint.RIGHT_BOTTOM -> {
                        rectF.right = x2
                        rectF.bottom = y2
                    }
                    DotPoint.RIGHT_TOP -> {
                        rectF.right = x2
                        rectF.top = y2
                    }
                    DotPoint.LEFT_TOP -> {
                        rectF.left = x2
                        rectF.top = y2
                    }
                    DotPoint.LEFT_BOTTOM -> {
                        rectF.left = x2
                        rectF.bottom = y2
                    }
                    else -> {
                    }
                }
                // Fires once per scroll step, like onPathMoved. onPathAdded fires once, at
                // creation.
                onEraseSelectListener?.onPathChanged()
            }
        }
        invalidate()
    }

    private fun syncSelectionState() {
        invalidate()
        // Redraws and publishes whether any region is currently selected.
        viewModel?.eraseViewModel?.eraseStatus?.value = getSelectedPath() != null
    }

    /**
     * Returns the backing list itself, so changes made by callers affect hit-testing and drawing
     * directly.
     */
    fun getMPathList() = paths

    /**
     * DOT_NULL means no handle is active. applyDrag leaves the bounds unchanged in that case.
     */
    enum class DotPoint {
        LEFT_TOP,
        LEFT_BOTTOM,
        RIGHT_TOP,
        RIGHT_BOTTOM,
        DOT_NULL
    }

    /**
     * One erase rectangle. Bounds are kept untransformed, and the transform is applied each time
     * it is drawn or hit-tested.
     */
    inner class ErasePath {

        private var selected = false

        private val bounds = RectF()

        private val transform = ElementTransform()

        init {
            if (bounds.left == 0F && bounds.top == 0F && bounds.right == 0F && bounds.bottom == 0F) {
                Path().computeBounds(bounds, true)
            }
        }

        private fun getCenter(scale: Float): PointF {
            return PointF(bounds.centerX() * scale, bounds.centerY() * scale)
        }

        /**
         * Builds a square centred on (x, y) with half-extents dotWidth and dotHeight, grown about
         * its centre by scale and rounded outward. With dotSize 24 dp and scale 1.5, the square is
         * 36 dp wide.
         */
        private fun createDotRegion(
            x: Int,
            y: Int,
            dotWidth: Int,
            dotHeight: Int,
            scale: Float
        ): Region {
            val region = Region()
            val areaRF =
                RectF(
                    (x - dotWidth).toFloat(),
                    (y - dotHeight).toFloat(),
                    (x + dotWidth).toFloat(),
                    (y + dotHeight).toFloat()
                )
            val matrix = Matrix()
            matrix.setScale(scale, scale, areaRF.centerX(), areaRF.centerY())
            matrix.mapRect(areaRF)
            val rect = Rect()
            areaRF.roundOut(rect)
            region.set(rect)
            return region
        }

        private fun buildMatrix(scale: Float): Matrix {
            // The element transform is applied about the rectangle's centre: shift the centre to
            // the origin, transform, shift back, then apply the overall scale.
            val center = getCenter(1F)
            val matrix = Matrix()
            matrix.postTranslate(-center.x, -center.y)
            val elementMatrix = transform.matrixCopy
            matrix.postConcat(elementMatrix)
            matrix.postTranslate(center.x, center.y)
            matrix.postScale(scale, scale)
            return matrix
        }

        /**
         * points uses the getDotCoordinates layout: [0] is left, [2] is right, [1] is top and [5]
         * is bottom. A step that would touch or cross an edge is dropped on that axis rather than
         * shortened, unless it points back inward. With left 5 and dx -10 the x step becomes 0,
         * but with dx 10 it passes unchanged. The right and bottom checks run after the left and
         * top checks, so they win if both fire.
         */
        fun clampTranslation(dx: Float, dy: Float, points: FloatArray): FloatArray {
            val adjustedTrans = FloatArray(2)
            var mirrorXPos = false
            var mirrorYPos = false
            if (points[0] + dx <= 0) {
                mirrorXPos = true
                adjustedTrans[0] = 0F
                if (dx > 0) {
                    adjustedTrans[0] = dx
                }
            }
            if (points[2] + dx >= width) {
                mirrorXPos = true
                adjustedTrans[0] = 0F
                if (dx < 0) {
                    adjustedTrans[0] = dx
                }
            }
            if (points[1] + dy <= 0) {
                mirrorYPos = true
                adjustedTrans[1] = 0F
                if (dy > 0) {
                    adjustedTrans[1] = dy
                }
            }
            if (points[5] + dy >= height) {
                mirrorYPos = true
                adjustedTrans[1] = 0F
                if (dy < 0) {
                    adjustedTrans[1] = dy
                }
            }

            if (!mirrorXPos) {
                adjustedTrans[0] = dx
            }
            if (!mirrorYPos) {
                adjustedTrans[1] = dy
            }
            return adjustedTrans
        }

        /**
         * Returns the live RectF: applyDrag resizes the region by writing into it directly.
         */
        fun getBounds(): RectF {
            return bounds
        }

        fun getTransform(): ElementTransform {
            return transform
        }

        /**
         * Draws the rectangle through buildMatrix, so any rotation in the transform shows up in
         * the outline.
         */
        fun toPath(scale: Float): Path {
            val path = Path()
            val elementMatrix = buildMatrix(scale)
            path.addRect(bounds, Path.Direction.CW)
            path.transform(elementMatrix)
            return path
        }

        /**
         * 获取单个擦除区域左上方、右上方、左下方、右下方小圆圈的坐标
         */
        fun getDotCoordinates(path: ErasePath, scale: Float): FloatArray {
            // The order is left-top, right-top, left-bottom, right-bottom, as x/y pairs. All come
            // from the axis-aligned box around the transformed rectangle, not its rotated corners.
            val points = FloatArray(8)
            val rectMapBounds = path.getMappedBounds(scale)
            val left = rectMapBounds.left
            val top = rectMapBounds.top
            val right = rectMapBounds.right
            val bottom = rectMapBounds.bottom
            // 左上
            points[0] = left
            points[1] = top
            // 右上
            points[2] = right
            points[3] = top
            // 左下
            points[4] = left
            points[5] = bottom
            // 右下
            points[6] = right
            points[7] = bottom
            return points
        }

        fun getMappedBounds(scale: Float): RectF {
            val mappedBounds = RectF()
            val elementMatrix = buildMatrix(scale)
            // mapRect gives the axis-aligned bounding box of the transformed rectangle.
            elementMatrix.mapRect(mappedBounds, bounds)
            return mappedBounds
        }

        /**
         * Tests the path passed in, not necessarily this one. Handles are checked in the order
         * bottom-right, right-top, left-top, left-bottom, so where hit areas overlap on a small
         * rectangle, the earlier corner wins. The result is also stored in the view's dotPoint.
         */
        fun hitTestDot(x: Float, y: Float, videoErasePath: ErasePath): Boolean {
            val dotWidth = dotSize / 2
            val dotHeight = dotSize / 2
            val dotCoordinates = videoErasePath.getDotCoordinates(videoErasePath, 1f)
            val scale = 1.5F
            val rightBottomDot =
                createDotRegion(
                    dotCoordinates[6].toInt(),
                    dotCoordinates[7].toInt(),
                    dotWidth,
                    dotHeight,
                    scale
                )
            return when {
                rightBottomDot.contains(x.toInt(), y.toInt()) ->
                    true.also { dotPoint = DotPoint.RIGHT_BOTTOM }
                createDotRegion(
                    dotCoordinates[2].toInt(),
                    dotCoordinates[3].toInt(),
                    dotWidth,
                    dotHeight,
                    scale
                ).contains(x.toInt(), y.toInt())
                -> true.also { dotPoint = DotPoint.RIGHT_TOP }
                createDotRegion(
                    dotCoordinates[0].toInt(),
                    dotCoordinates[1].toInt(),
                    dotWidth,
                    dotHeight,
                    scale
                ).contains(x.toInt(), y.toInt())
                -> true.also { dotPoint = DotPoint.LEFT_TOP }
                createDotRegion(
                    dotCoordinates[4].toInt(),
                    dotCoordinates[5].toInt(),
                    dotWidth,
                    dotHeight,
                    scale
                ).contains(x.toInt(), y.toInt())
                -> true.also { dotPoint = DotPoint.LEFT_BOTTOM }
                else -> false.also { dotPoint = DotPoint.DOT_NULL }
            }
        }

        /**
         * The region is clipped to the path's own bounds, so this is a point-in-polygon test.
         * Coordinates are truncated to ints.
         */
        fun hitTestPath(x: Float, y: Float): Boolean {
            val path = toPath(1F)
            val region = Region()

            val rectF = RectF()
            path.computeBounds(rectF, true)

            region.setPath(
                path,
                Region(
                    rectF.left.toInt(),
                    rectF.top.toInt(),
                    rectF.right.toInt(),
                    rectF.bottom.toInt()
                )
            )
            return region.contains(x.toInt(), y.toInt())
        }

        fun isSelected(): Boolean {
            return selected
        }

        fun setSelected(selected: Boolean) {
            this.selected = selected
        }

    }


    /**
     * Every region gets the translucent fill. The selected one also gets a border and four handle
     * bitmaps, each offset by half of dotSize so that it is centred on its corner.
     */
    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        paths.toList().forEach { path ->
            canvas.drawPath(path.toPath(1F), paint)

            if (path.isSelected()) {
                canvas.drawPath(path.toPath(1F), borderPaint)
            }
            if (path.isSelected()) {
                val dotBitmap = dotBitmap
                if (dotBitmap != null) {
                    val dotCoordinates =
                        path.getDotCoordinates(path, 1F)
                    val dotOffset = dotSize
                    canvas.drawBitmap(
                        dotBitmap,
                        dotCoordinates[0] - dotOffset * 0.5f,
                        dotCoordinates[1] - dotOffset * 0.5f,
                        dotPaint
                    )
                    canvas.drawBitmap(
                        dotBitmap,
                        dotCoordinates[2] - dotOffset * 0.5f,
                        dotCoordinates[3] - dotOffset * 0.5f,
                        dotPaint
                    )
                    canvas.drawBitmap(
                        dotBitmap,
                        dotCoordinates[4] - dotOffset * 0.5f,
                        dotCoordinates[5] - dotOffset * 0.5f,
                        dotPaint
                    )
                    canvas.drawBitmap(
                        dotBitmap,
                        dotCoordinates[6] - dotOffset * 0.5f,
                        dotCoordinates[7] - dotOffset * 0.5f,
                        dotPaint
                    )
                }
            }
        }
    }

    /**
     * Always returns true so that the view keeps receiving the whole gesture. The detector runs
     * first, so its callbacks have already updated the flags when ACTION_UP is handled here.
     */
    override fun onTouchEvent(event: MotionEvent): Boolean {
        gestureDetector.onTouchEvent(event)
        when (event.action and MotionEvent.ACTION_MASK) {
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                touchEnded = true
                scrollStarted = false
                scrolling = false
                if (tapPending && !dragged) {
                    syncSelectionState()
                }
            }
        }
        return true
    }

    fun bindViewModel(viewModel: EditViewModel) {
        // Binding also adds and selects the default region, so each call adds one more region.
        this.viewModel = viewModel
        addDefaultPath()
    }

    fun removeSelectedPath() {
        // 移除当前选中的擦除区域
        val selectedPath = getSelectedPath()
        // Drops the selected region and leaves resize mode. Neither eraseStatus nor the listener
        // is notified here.
        selectedPath?.run {
            paths.remove(this)
            currentPath = null
            invalidate()
        }
    }

    /**
     * The callbacks match applyDrag's branches: onPathAdded fires on creation, onPathChanged on
     * each resize step and onPathMoved on each move step.
     */
    interface EraseSelectListener {
        fun onPathAdded()
        fun onPathChanged()
        fun onPathMoved()
    }

}
