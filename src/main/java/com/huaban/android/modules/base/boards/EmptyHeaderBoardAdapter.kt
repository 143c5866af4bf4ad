/*
 * Reuses BoardAdapter for search board results but replaces its header with a blank view of
 * emptyAreaHeight. This reserves space above the list.
 */
package com.huaban.android.modules.base.boards

import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.huaban.android.R
import com.huaban.android.extensions.BoardSource
import com.huaban.android.modules.search.SearchBoardFragment

class EmptyHeaderBoardAdapter(fragment: SearchBoardFragment, source: BoardSource, layoutId: Int = R.layout.item_board, val emptyAreaHeight: Int) : BoardAdapter(fragment, source, layoutId) {

    override fun onCreateHeaderViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = View(parent.context)
        // The view fills the parent's width and uses emptyAreaHeight as given, with no unit
        // conversion applied here.
        view.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, emptyAreaHeight)
        return EmptyHeaderPlaceHolder(view)
    }

    class EmptyHeaderPlaceHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

}
