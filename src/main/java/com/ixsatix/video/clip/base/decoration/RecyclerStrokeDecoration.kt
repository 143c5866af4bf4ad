/*
 * Draws one rounded, outlined band across the items of a RecyclerView. On each frame, onDrawOver
 * picks a shape for every visible child by its adapter position. The first item gets rounded left
 * corners, the last gets rounded right corners, and middle items get a plain fill with top and
 * bottom lines. For the end items, the inner side of the outline is cut away so that each item
 * flows into its neighbour. Paths, rectangle and radii array are fields reused on every draw, so
 * each helper consumes the previous one's result at once.
 */
package com.ixsatix.video.clip.base.decoration

import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF
import android.view.View
import androidx.annotation.ColorInt
import androidx.recyclerview.widget.RecyclerView
import com.ixsatix.video.clip.base.DensityUtils

/**
 * RecyclerView 外圈圆角描边
 *
 * 根据 item position 处理首尾 item
 *
 * @property [horizontalInset] 第一/最后 item 左右缩进
 * @property [verticalInset] item 上下间隙
 * @property [fillColor] 描边内部填充色
 * @property [strokeColor] 外描边颜色
 */
class RecyclerStrokeDecoration : RecyclerView.ItemDecoration {

    companion object {
    }

    /**
     * Also serves as the corner radius of the rounded ends.
     */
    private val horizontalInset: Float
    private val verticalInset: Float
    private val fillPaint: Paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.FILL
    }
    private val strokePaint: Paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        strokeWidth *= 1
        style = Paint.Style.STROKE
    }
    /**
     * Half of verticalInset: with verticalInset 2px, the outline is drawn 1px inside each edge of
     * the child.
     */
    private val strokeInset: Float

    private val clipPath = Path()
    private val gapPath = Path()
    private val tempRect = RectF()
    /**
     * Eight values, an x and y radius per corner in the order top-left, top-right, bottom-right,
     * bottom-left, as Path.addRoundRect expects.
     */
    private val cornerRadii = FloatArray(8)

    constructor(
        horizontalInset: Float = DensityUtils.dp2px(3).toFloat(),
        verticalInset: Float = DensityUtils.dp2px(1).toFloat(),
        @ColorInt fillColor: Int = Color.parseColor("#08000000"),
        @ColorInt strokeColor: Int = Color.parseColor("#08000000"),
    ) {
        this.horizontalInset = horizontalInset
        this.verticalInset = verticalInset
        fillPaint.color = fillColor
        strokePaint.color = strokeColor
        strokeInset = verticalInset / 2
    }

    /**
     * 首 item
     */
    private fun drawFirstItem(canvas: Canvas, view: View) {
        // Bits 0b0001 and 0b1000 round the top-left and bottom-left corners.
        val radii = buildCornerRadii(0b1001)
        // 填充
        clipPath.reset()
        clipPath.addRoundRect(getInsetRect(view, 0f), radii, Path.Direction.CW)
        canvas.drawPath(clipPath, fillPaint)
        // 描边
        gapPath.reset()
        // A strip horizontalInset wide along the right edge, inside the vertical insets; cutting
        // it out opens the outline toward the next item.
        gapPath.addRect(
            view.right - horizontalInset,
            view.top + verticalInset,
            view.right.toFloat(),
            view.bottom - verticalInset,
            Path.Direction.CW,
        )
        clipPath.reset()
        clipPath.addRoundRect(getInsetRect(view, strokeInset), radii, Path.Direction.CW)
        // DIFFERENCE keeps only the parts of the rounded outline outside the strip, which removes
        // its right side.
        clipPath.op(gapPath, Path.Op.DIFFERENCE)
        canvas.drawPath(clipPath, strokePaint)
    }

    /**
     * 尾 item
     */
    private fun drawLastItem(canvas: Canvas, view: View) {
        // Bits 0b0010 and 0b0100 round the top-right and bottom-right corners.
        val radii = buildCornerRadii(0b0110)
        // 填充
        clipPath.reset()
        clipPath.addRoundRect(getInsetRect(view, 0f), radii, Path.Direction.CW)
        canvas.drawPath(clipPath, fillPaint)
        // 描边
        gapPath.reset()
        // The strip sits along the left edge here, opening the outline toward the previous item.
        gapPath.addRect(
            view.left.toFloat(),
            view.top + verticalInset,
            view.left + horizontalInset,
            view.bottom - verticalInset,
            Path.Direction.CW,
        )
        clipPath.reset()
        clipPath.addRoundRect(getInsetRect(view, strokeInset), radii, Path.Direction.CW)
        clipPath.op(gapPath, Path.Op.DIFFERENCE)
        canvas.drawPath(clipPath, strokePaint)
    }

    /**
     * 中间 item
     */
    private fun drawMiddleItem(canvas: Canvas, view: View) {
        // 填充
        canvas.drawRect(view.left.toFloat(), view.top.toFloat(), view.right.toFloat(), view.bottom.toFloat(), fillPaint)
        // 描边
        canvas.drawLine(view.left.toFloat(), view.top + strokeInset, view.right.toFloat(), view.top + strokeInset, strokePaint)
        // Both lines span the full child width and sit strokeInset from the top and bottom, which
        // lines them up with the outlines of the end items.
        canvas.drawLine(view.left.toFloat(), view.bottom - strokeInset, view.right.toFloat(), view.bottom - strokeInset, strokePaint)
    }

    /**
     * Returns the shared tempRect, so the result is only valid until the next call.
     */
    private fun getInsetRect(view: View, inset: Float): RectF {
        tempRect.left = view.left + inset
        tempRect.top = view.top + inset
        tempRect.right = view.right - inset
        tempRect.bottom = view.bottom - inset
        return tempRect
    }

    /**
     * Each set bit gives both radii of its corner the value horizontalInset; for example, 0b1001
     * gives [r, r, 0, 0, 0, 0, r, r].
     */
    private fun buildCornerRadii(flag: Int): FloatArray {
        return cornerRadii.apply {
            // 左上角
            this[0] = (flag and 0b0001).takeIf { it != 0 }?.let { horizontalInset } ?: 0f
            this[1] = (flag and 0b0001).takeIf { it != 0 }?.let { horizontalInset } ?: 0f
            // 右上角
            this[2] = (flag and 0b0010).takeIf { it != 0 }?.let { horizontalInset } ?: 0f
            this[3] = (flag and 0b0010).takeIf { it != 0 }?.let { horizontalInset } ?: 0f
            // 右下角
            this[4] = (flag and 0b0100).takeIf { it != 0 }?.let { horizontalInset } ?: 0f
            this[5] = (flag and 0b0100).takeIf { it != 0 }?.let { horizontalInset } ?: 0f
            // 左下角
            this[6] = (flag and 0b1000).takeIf { it != 0 }?.let { horizontalInset } ?: 0f
            this[7] = (flag and 0b1000).takeIf { it != 0 }?.let { horizontalInset } ?: 0f
        }
    }

    override fun onDrawOver(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        // Drawn over the children, so the translucent fill tints the item content.
        super.onDrawOver(c, parent, state)
        // Without a layout manager, itemCount is unknown, so nothing is drawn.
        val layoutManager = parent.layoutManager ?: return
        parent.childCount.also { count ->
            for (i in 0 until count) {
                val view = parent.getChildAt(i)
                val position = parent.getChildAdapterPosition(view)
                // Children without an adapter position, such as ones being removed, get no
                // decoration.
                if (position < 0) continue
                // Position 0 is tested first, so in a one-item list that item gets the first-item
                // shape only.
                when (position) {
                    0 -> drawFirstItem(c, view)
                    (layoutManager.itemCount - 1) -> drawLastItem(c, view)
                    else -> drawMiddleItem(c, view)
                }
            }
        }
    }
}
