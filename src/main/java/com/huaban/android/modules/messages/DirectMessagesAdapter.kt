/*
 * Adapts a list of `HBConversation` items for `DirectMessagesListFragment` on top of
 * `HeaderRecyclerViewAdapter`. The header is an empty 12dp spacer view, each item uses
 * `item_direct_messages` through `ConversationViewHolder`, and the footer inflates
 * `footer_no_more`. Binding an item passes the fragment and the conversation to the holder, which
 * loads the content and attaches the event handlers. The footer's no-more text is always hidden
 * after the base binding runs.
 */
package com.huaban.android.modules.messages

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.huaban.android.R
import com.huaban.android.common.Models.HBConversation
import com.huaban.android.modules.base.pins.EmptyHeaderPlaceHolder
import com.huaban.android.vendors.ScreenUtil
import com.huaban.android.views.FooterViewHolder
import com.huaban.android.views.HeaderRecyclerViewAdapter

class DirectMessagesAdapter(val fragment: DirectMessagesListFragment) : HeaderRecyclerViewAdapter<RecyclerView.ViewHolder, Any, HBConversation, Boolean>() {

    override fun onBindFooterViewHolder(holder: RecyclerView.ViewHolder?, position: Int) {
        super.onBindFooterViewHolder(holder, position)
        if (holder != null && holder is FooterViewHolder) {
            // Runs after the base binding, so this hidden state is what is finally displayed.
            holder.showNoMoreText(false)
        }
    }

    override fun onBindItemViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
        // The incoming position is passed to `getItem` unchanged.
        val actualPosition = position

        if (viewHolder is ConversationViewHolder) {
            val item = getItem(actualPosition)

            // `requireContext` throws if the fragment is detached when a row is bound.
            viewHolder.loadMessagesContent(fragment.requireContext(), item)
            viewHolder.bindEvent(fragment, item)
        }
    }

    override fun onCreateFooterViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val layoutView = (parent.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater).inflate(R.layout.footer_no_more, parent, false)
        return FooterViewHolder(layoutView)
    }

    override fun onCreateHeaderViewHolder(parent: ViewGroup?, viewType: Int): RecyclerView.ViewHolder {
        val context = fragment.context

        val v = View(context)
        // Converts 12dp to pixels for the current screen density, so the spacer has the same
        // physical height on every device.
        val height = ScreenUtil.dip2px(fragment.requireContext(), 12f)
        v.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height)
        return EmptyHeaderPlaceHolder(v)
    }

    override fun onCreateItemViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val layoutView = LayoutInflater.from(parent.context).inflate(R.layout.item_direct_messages, parent, false)

        return ConversationViewHolder(layoutView)
    }
}
