package com.huaban.android.views.recyclerviewHelper

import androidx.recyclerview.widget.RecyclerView

/**
 * Starts dragging a row (its handle was touched).
 */
interface OnStartDragListener {
    fun onStartDrag(viewHolder: RecyclerView.ViewHolder)
}
