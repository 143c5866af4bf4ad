/*
 * Lets the user drag track items sideways and reorders them as the drag goes, not in onMove.
 * Long-press drag and swipe are off, so a drag only begins when ItemTouchHelper.startDrag is
 * called from elsewhere. Once the offset passes half an item width, onChildDraw swaps the item
 * with its neighbour in the adapter's displayList, keeps the scroll position and gives haptic
 * feedback. When the drag ends, clearView reports the item's final position through
 * onDragFinished.
 */
package com.ixsatix.video.clip.template.view.track

import android.graphics.Canvas
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ixsatix.video.clip.base.DensityUtils.dp
import com.ixsatix.video.clip.edit.performHaptic
import java.util.Collections
import kotlin.math.abs

class TrackVideoTouchCallback : ItemTouchHelper.SimpleCallback(
    ItemTouchHelper.LEFT or ItemTouchHelper.RIGHT, 0
) {

    var onDragFinished: ((Int) -> Unit)? = null

    /**
     * Position of the last swap; -1 while no swap has happened in the current drag.
     */
    private var draggingPosition: Int = -1

    override fun isItemViewSwipeEnabled(): Boolean = false

    override fun onMove(
        recyclerView: RecyclerView,
        viewHolder: RecyclerView.ViewHolder,
        target: RecyclerView.ViewHolder,
    ): Boolean = true

    override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {}

    private fun moveItemKeepScroll(view: RecyclerView, from: Int, to: Int) {
        val layoutManager = view.layoutManager as? LinearLayoutManager ?: return
        val adapter = view.adapter ?: return

        // The first fully visible item's left edge is read before the move. Scrolling back to it
        // afterwards stops the list from jumping.
        val firstVisible = layoutManager.findFirstCompletelyVisibleItemPosition()
        val leftOffset = if (firstVisible >= 0) {
            val firstView = layoutManager.findViewByPosition(firstVisible) ?: return
            // The 4dp added back matches the left offset TrackVideoDecoration gives middle items
            // outside mode 1.
            layoutManager.getDecoratedLeft(firstView) - layoutManager.getLeftDecorationWidth(firstView) + dp(4)
        } else 0

        adapter.notifyItemMoved(from, to)

        if (firstVisible >= 0) {
            layoutManager.scrollToPositionWithOffset(firstVisible, leftOffset)
        }
    }

    override fun onChildDraw(
        c: Canvas,
        recyclerView: RecyclerView,
        viewHolder: RecyclerView.ViewHolder,
        dX: Float,
        dY: Float,
        actionState: Int,
        isCurrentlyActive: Boolean,
    ) {
        super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive)

        val adapter = recyclerView.adapter as? TrackVideoAdapter ?: return
        val itemWidth = viewHolder.itemView.width
        val from = viewHolder.absoluteAdapterPosition

        val to = if (dX > 0) from + 1 else from - 1
        // Position 0 is never a target, so nothing can be swapped into the first slot.
        if (to !in 1 until adapter.itemCount) return

        // Offsets beyond two item widths are ignored rather than causing a swap.
        if (abs(dX) > itemWidth * 2) return
        if (abs(dX) > itemWidth / 2) {
            // Stops a second swap while the holder still reports the position it had at the last
            // swap.
            if (draggingPosition == viewHolder.absoluteAdapterPosition) return

            draggingPosition = viewHolder.absoluteAdapterPosition

            Collections.swap(adapter.displayList, from, to)
            moveItemKeepScroll(recyclerView, from, to)
            recyclerView.invalidateItemDecorations()
            recyclerView.performHaptic()
        }

    }

    override fun isLongPressDragEnabled(): Boolean = false

    override fun clearView(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder) {
        super.clearView(recyclerView, viewHolder)
        draggingPosition = -1
        // The position is read after the reset, so it is where the item ended up.
        onDragFinished?.invoke(viewHolder.absoluteAdapterPosition)
    }

}
