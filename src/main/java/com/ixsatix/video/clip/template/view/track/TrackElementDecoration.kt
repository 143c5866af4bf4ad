/*
 * Spaces the track rows horizontally and draws the selection highlight over the child whose
 * adapter position equals TrackElementAdapter.selectedPosition. Both methods do nothing unless the
 * list's adapter is a TrackElementAdapter. The highlight is a blue border, a white inner border
 * and, when enabled, a translucent fill covering part of the row's width. The fill setters do not
 * redraw anything, so a caller must invalidate the list to show a change.
 */
package com.ixsatix.video.clip.template.view.track

import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.RectF
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.ixsatix.video.clip.base.DensityUtils

class TrackElementDecoration : RecyclerView.ItemDecoration() {
    private val fillPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.parseColor("#9EBEFF")
        alpha = 128
        style = Paint.Style.FILL
    }
    private val borderPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.parseColor("#2254F4")
        strokeWidth = DensityUtils.dp(2).toFloat()
        style = Paint.Style.STROKE
        strokeJoin = Paint.Join.ROUND
    }
    private val innerBorderPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.WHITE
        strokeWidth = DensityUtils.dp(2).toFloat()
        style = Paint.Style.STROKE
        strokeJoin = Paint.Join.ROUND
    }

    private var fillEnabled = false
    /**
     * fillRatio is the fraction of the selected row's width to fill. It is not clamped, so values
     * above 1 fill past the row's right edge.
     */
    private var fillRatio = 0f

    fun setFillEnabled(enabled: Boolean) {
        fillEnabled = enabled
    }

    fun setFillRatio(ratio: Float) {
        this.fillRatio = ratio
    }

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        // getChildAdapterPosition gives a negative value for views being removed, and those get no
        // offsets.
        val adapter = parent.adapter as? TrackElementAdapter ?: return
        val position = parent.getChildAdapterPosition(view)
        if (position < 0) {
            return
        }
        // Position 0 is matched first, so a single-item list gets only the 24dp leading inset and
        // no trailing gap.
        when (position) {
            0 -> outRect.set(DensityUtils.dp(24), 0, 0, 0)
            adapter.itemCount - 1 -> {
                // For example, with 10 items, position 9 gets 8dp on the left and 56dp on the
                // right; with 3 items, the last one gets 8dp on each side.
                val gap = DensityUtils.dp(if (adapter.itemCount <= 4) 8 else 56)
                outRect.set(DensityUtils.dp(8), 0, gap, 0)
            }
            else -> outRect.set(DensityUtils.dp(8), 0, 0, 0)
        }
    }

    override fun onDrawOver(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        super.onDrawOver(c, parent, state)
        val adapter = parent.adapter as? TrackElementAdapter ?: return
        repeat(parent.childCount) { pos ->
            val child = parent.getChildAt(pos)
            val childPosition = parent.getChildAdapterPosition(child)
            if (childPosition < 0) {
                return@repeat
            }
            val rect = RectF(
                child.left.toFloat(),
                child.top.toFloat(),
                child.right.toFloat(),
                child.bottom.toFloat()
            )
            if (childPosition == adapter.selectedPosition) {
                if (fillEnabled) {
                    // With a fillRatio of 0.5 and a 100px-wide child, the fill covers the left
                    // 50px.
                    c.drawRoundRect(
                        RectF(rect.left, rect.top, rect.left + rect.width() * fillRatio, rect.bottom),
                        DensityUtils.dp(4).toFloat(),
                        DensityUtils.dp(4).toFloat(),
                        fillPaint
                    )
                }
                // Grows the rectangle by 1dp on each side, so the 2dp blue stroke, centred on its
                // path, extends from the child edges to 2dp outside them.
                rect.left -= DensityUtils.dp(1).toFloat()
                rect.right += DensityUtils.dp(1).toFloat()
                rect.top -= DensityUtils.dp(1).toFloat()
                rect.bottom += DensityUtils.dp(1).toFloat()
                c.drawRoundRect(
                    rect,
                    DensityUtils.dp(6).toFloat(),
                    DensityUtils.dp(6).toFloat(),
                    borderPaint
                )
                // Shrinks back by 2dp, so the white stroke lies on the child's own edges, from 1dp
                // outside to 1dp inside.
                rect.left += DensityUtils.dp(2).toFloat()
                rect.right -= DensityUtils.dp(2).toFloat()
                rect.top += DensityUtils.dp(2).toFloat()
                rect.bottom -= DensityUtils.dp(2).toFloat()
                c.drawRoundRect(
                    rect,
                    DensityUtils.dp(4).toFloat(),
                    DensityUtils.dp(4).toFloat(),
                    innerBorderPaint
                )
                // This return leaves onDrawOver entirely, not just the repeat lambda, so only the
                // first matching child is highlighted.
                return
            }
        }
    }
}
