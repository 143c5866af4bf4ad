package com.huaban.android.modules.base.image

import android.view.MotionEvent
import androidx.recyclerview.widget.RecyclerView

/**
 * Drag selection on a grid: from the position a long press starts it at, a drag covers the cells
 * between that position and the finger. Each cell that comes into or leaves that range is
 * reported once, as selected or not; the start cell is not reported. It ends with the touch.
 */
class DragSelectTouchListener : RecyclerView.OnItemTouchListener {

    fun interface SelectListener {
        fun onSelectChange(start: Int, end: Int, isSelected: Boolean)
    }

    private var selectListener: SelectListener? = null
    private var startPosition = RecyclerView.NO_POSITION
    private var lastPosition = RecyclerView.NO_POSITION

    fun setSelectListener(listener: SelectListener) {
        selectListener = listener
    }

    fun setStartSelectPosition(position: Int) {
        startPosition = position
        lastPosition = position
    }

    override fun onInterceptTouchEvent(rv: RecyclerView, e: MotionEvent): Boolean {
        if (startPosition == RecyclerView.NO_POSITION) return false
        onTouchEvent(rv, e)
        return true
    }

    override fun onTouchEvent(rv: RecyclerView, e: MotionEvent) {
        when (e.actionMasked) {
            MotionEvent.ACTION_MOVE -> {
                val position = rv.findChildViewUnder(e.x, e.y)?.let { rv.getChildAdapterPosition(it) } ?: return
                if (position != RecyclerView.NO_POSITION && position != lastPosition) moveTo(position)
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> setStartSelectPosition(RecyclerView.NO_POSITION)
        }
    }

    private fun moveTo(position: Int) {
        val before = minOf(startPosition, lastPosition)..maxOf(startPosition, lastPosition)
        val now = minOf(startPosition, position)..maxOf(startPosition, position)
        lastPosition = position
        for (p in minOf(before.first, now.first)..maxOf(before.last, now.last)) {
            if (p in before != p in now) selectListener?.onSelectChange(p, p, p in now)
        }
    }

    override fun onRequestDisallowInterceptTouchEvent(disallowIntercept: Boolean) {}
}
