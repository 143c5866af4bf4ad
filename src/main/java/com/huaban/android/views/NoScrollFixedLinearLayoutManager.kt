package com.huaban.android.views

import android.content.Context

/**
 * A list laid out in a row or column that the user can't scroll (it sits in a scrolling list).
 */
class NoScrollFixedLinearLayoutManager(context: Context?, orientation: Int, reverseLayout: Boolean) :
        FixedLinearLayoutManager(context, orientation, reverseLayout) {
    override fun canScrollHorizontally(): Boolean = false

    override fun canScrollVertically(): Boolean = false
}
