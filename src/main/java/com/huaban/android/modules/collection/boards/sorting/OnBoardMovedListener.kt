package com.huaban.android.modules.collection.boards.sorting

import com.huaban.android.common.Models.HBBoard

/**
 * The boards of a collection were dragged into this order.
 */
interface OnBoardMovedListener {
    fun onCollectionMoved(boardList: List<HBBoard>)
}
