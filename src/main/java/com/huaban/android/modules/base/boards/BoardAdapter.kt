/*
 * Feeds a list of boards into RecyclerView rows, with a trailing no-more footer below them.
 * BoardAdapter inflates each row from layoutId and hands it to a BoardViewHolder. For each bound
 * board, it fills in the content first and then attaches the click listeners.
 */
package com.huaban.android.modules.base.boards

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.huaban.android.R
import com.huaban.android.common.Models.HBBoard
import com.huaban.android.extensions.BoardSource
import com.huaban.android.views.FooterViewHolder
import com.huaban.android.views.HeaderRecyclerViewAdapter

import me.yokeyword.fragmentation.SupportFragment

/**
 * The single layoutId decides both which row layout is inflated and whether rows are bound as
 * horizontal. isFromCurrentUserLikeList is passed unchanged to every BoardViewHolder.
 */
open class BoardAdapter(val fragment: SupportFragment?,
                         val source: BoardSource,
                         val layoutId: Int = R.layout.item_board,
                         val isFromCurrentUserLikeList: Boolean = false
) : HeaderRecyclerViewAdapter<RecyclerView.ViewHolder, Any, HBBoard, Boolean>() {

    /**
     * Holders that are not BoardViewHolder are skipped. loadBoardContent runs before bindEvent, so
     * the controls are laid out before their listeners exist.
     */
    override fun onBindItemViewHolder(holder: RecyclerView.ViewHolder?, position: Int) {
        if (holder !is BoardViewHolder) return
        val item = getItem(position)
        // Only the horizontal layout gives true. For example, the default item_board gives false,
        // so rows use the grouped BoardCoverLayout instead of the single cover image.
        val isHorizontal = layoutId == R.layout.item_board_horizontal
        holder.loadBoardContent(item, source, isHorizontal)
        holder.bindEvent(fragment, item, isHorizontal)
    }

    override fun onBindFooterViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The value from getFooter() is passed as-is to showNoMoreText, which controls what the
        // footer shows.
        if (holder is FooterViewHolder) holder.showNoMoreText(getFooter())
    }

    override fun onCreateItemViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val itemView = LayoutInflater.from(parent.context).inflate(layoutId, parent, false)
        return BoardViewHolder(itemView, isFromCurrentUserLikeList)
    }

    override fun onCreateFooterViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val itemView = (parent.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater)
                .inflate(R.layout.footer_no_more, parent, false)
        return FooterViewHolder(itemView)
    }

}
