package com.huaban.android.views.recyclerviewHelper

/**
 * A list whose rows the user drags into another order.
 */
interface ItemTouchHelperAdapter {
    /** The row at fromPosition was dragged over toPosition; true when it moved. */
    fun onItemMove(fromPosition: Int, toPosition: Int): Boolean

    /** The row at position was swiped away. */
    fun onItemDismiss(position: Int)

    /** The dragged row was let go. */
    fun onClearView()
}
