/*
 * Shows notification items in a list that also has a header and a footer. Each item row is
 * inflated from item_messages, filled with the notification's content and wired to the owning list
 * fragment for click handling. The header is a blank 12 dp spacer. The footer reuses the
 * footer_no_more layout, but its no-more text is hidden.
 */
package com.huaban.android.modules.messages

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.huaban.android.R
import com.huaban.android.common.Models.HBNotification
import com.huaban.android.modules.base.pins.EmptyHeaderPlaceHolder
import com.huaban.android.vendors.ScreenUtil
import com.huaban.android.views.FooterViewHolder
import com.huaban.android.views.HeaderRecyclerViewAdapter

class MessagesAdapter(val fragment: MessagesListFragment) : HeaderRecyclerViewAdapter<RecyclerView.ViewHolder, Any, HBNotification, Boolean>() {
    /**
     * The base class binds the footer first. The no-more text is then switched off, so the footer
     * shows without it even when the list fragment sets footer to true.
     */
    override fun onBindFooterViewHolder(holder: RecyclerView.ViewHolder?, position: Int) {
        super.onBindFooterViewHolder(holder, position)
        if (holder is FooterViewHolder) {
            holder.showNoMoreText(false)
        }
    }

    override fun onCreateItemViewHolder(parent: ViewGroup, viewType: Int): MessagesViewHolder {
        val contactView = LayoutInflater.from(parent.context).inflate(R.layout.item_messages, parent, false)
        return MessagesViewHolder(contactView)
    }

    override fun onBindItemViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is MessagesViewHolder) {
            val item = getItem(position)
            // requireContext throws if the fragment has no context when a row is bound.
            holder.loadMessagesContent(fragment.requireContext(), item)
            holder.bindEvent(fragment, item)
        }
    }

    override fun onCreateFooterViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val vi = parent.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        return FooterViewHolder(vi.inflate(R.layout.footer_no_more, parent, false))
    }

    override fun onCreateHeaderViewHolder(parent: ViewGroup?, viewType: Int): RecyclerView.ViewHolder {
        val header = View(fragment.context)
        // The spacer fills the parent's width, and its height is 12 dp turned into pixels for the
        // current screen.
        header.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ScreenUtil.dip2px(fragment.requireContext(), 12f))
        return EmptyHeaderPlaceHolder(header)
    }
}
