/*
 * Spaces the list items and draws a two-ring highlight around the item at ReplaceFramesAdapter's
 * selectedPosition. getItemOffsets gives items 5dp on each side, widened to 10dp at the two outer
 * ends. onDrawOver paints after the children, so the rings sit on top of them. With any other
 * adapter no highlight is drawn.
 */
package com.ixsatix.video.clip.template.view.panel.replace

import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.RectF
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.ixsatix.video.clip.base.DensityUtils as DimensionUtil

class ReplaceFramesDecoration : RecyclerView.ItemDecoration() {

    /**
     * Example with three items: item 0 gets 10dp left and 5dp right, item 1 gets 5dp on each side,
     * and item 2 gets 5dp left and 10dp right, so neighbours end up 10dp apart. A single item only
     * ever takes the first branch.
     */
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val adapterPosition = parent.getChildAdapterPosition(view)
        // Views that report NO_POSITION (-1), such as items being removed, get no offset set here.
        if(adapterPosition < 0){
            return
        }
        val adapter = parent.adapter?:return
        if (adapterPosition == 0) {
            outRect.set(DimensionUtil.dp(10), 0, DimensionUtil.dp(5), 0)
        } else if (adapterPosition == adapter.itemCount - 1) {
            outRect.set(DimensionUtil.dp(5), 0, DimensionUtil.dp(10), 0)
        } else {
            outRect.set(DimensionUtil.dp(5), 0, DimensionUtil.dp(5), 0)
        }
    }

    override fun onDrawOver(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        super.onDrawOver(c, parent, state)
        val replaceFramesAdapter =( parent.adapter as? ReplaceFramesAdapter)?:return

        // Only attached children are searched, so nothing is drawn while the selected item is
        // scrolled out of view.
        val childCount = parent.childCount
        var targetRect: RectF? = null
        for (i in 0 until childCount) {
            val childView = parent.getChildAt(i)
            val pos = parent.getChildAdapterPosition(childView)
            if(pos >= 0 ){
                val childRect = RectF(
                    childView.left.toFloat(),
                    childView.top.toFloat(),
                    childView.right.toFloat(),
                    childView.bottom.toFloat()
                )
                if (pos == replaceFramesAdapter.selectedPosition) {
                    targetRect = childRect
                    break
                }
            }
        }
        // Each stroke is centred on its rect's edge. The blue 2dp ring sits on a rect grown by
        // 1dp, so it covers from the item edge to 2dp outside it. The white ring sits on that rect
        // shrunk by 2dp, which is 1dp inside the item, so it covers from 2dp inside up to the item
        // edge, and the two rings meet there.
        if (targetRect != null) {
            targetRect.left -= DimensionUtil.dp(1).toFloat()
            targetRect.right += DimensionUtil.dp(1).toFloat()
            targetRect.top -= DimensionUtil.dp(1).toFloat()
            targetRect.bottom += DimensionUtil.dp(1).toFloat()
            c.drawRoundRect(targetRect, DimensionUtil.dp(6).toFloat(), DimensionUtil.dp(6).toFloat(), strokePaint)
            targetRect.left += DimensionUtil.dp(2).toFloat()
            targetRect.right += -DimensionUtil.dp(2).toFloat()
            targetRect.top += DimensionUtil.dp(2).toFloat()
            targetRect.bottom += -DimensionUtil.dp(2).toFloat()
            c.drawRoundRect(targetRect, DimensionUtil.dp(4).toFloat(), DimensionUtil.dp(4).toFloat(), innerPaint)
        }
    }



    private val strokePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.parseColor("#2254F4")
        strokeWidth = DimensionUtil.dp(2).toFloat()
        style = Paint.Style.STROKE
        strokeJoin = Paint.Join.ROUND
    }

    private val innerPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.WHITE
        strokeWidth = DimensionUtil.dp(2).toFloat()
        style = Paint.Style.STROKE
        strokeJoin = Paint.Join.ROUND
    }
}
