/*
 * Supplies the rows of the blocked-users list on top of HeaderRecyclerViewAdapter. Each item row
 * inflates item_blocked_users and hands both filling and click wiring to BlockedUsersViewHolder.
 * The footer reuses the shared no-more layout but hides its text, and the header is a blank
 * spacer. The fragment passed in provides the Context for binding and is the host that row clicks
 * use for dialogs and login.
 */
package com.huaban.android.modules.settings

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.huaban.android.R
import com.huaban.android.common.Models.HBUser
import com.huaban.android.modules.base.pins.EmptyHeaderPlaceHolder
import com.huaban.android.vendors.ScreenUtil
import com.huaban.android.views.FooterViewHolder
import com.huaban.android.views.HeaderRecyclerViewAdapter
import me.yokeyword.fragmentation.SupportFragment

class BlockedUsersAdapter(val fragment: SupportFragment) :
    HeaderRecyclerViewAdapter<RecyclerView.ViewHolder, Any, HBUser, Boolean>() {

    override fun onCreateItemViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_blocked_users, parent, false)
        return BlockedUsersViewHolder(view)
    }

    /**
     * Holders of any other type are skipped. requireContext throws if the fragment has been
     * detached when a row binds, so binding must only happen while it is attached.
     */
    override fun onBindItemViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is BlockedUsersViewHolder) {
            val item = getItem(position)
            holder.loadBlockedUsersContent(fragment.requireContext(), item)
            // The click listener is set again on every bind, so a recycled holder always acts on
            // the user it currently shows.
            holder.bindEvent(fragment, item)
        }
    }

    override fun onCreateFooterViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = parent.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        return FooterViewHolder(inflater.inflate(R.layout.footer_no_more, parent, false))
    }

    /**
     * The base binding runs first, then the no-more label is hidden, so the footer keeps its
     * layout but shows no text.
     */
    override fun onBindFooterViewHolder(holder: RecyclerView.ViewHolder?, position: Int) {
        super.onBindFooterViewHolder(holder, position)
        if (holder is FooterViewHolder) {
            holder.showNoMoreText(false)
        }
    }

    /**
     * The header is an empty View whose only role is a 12dp top gap, converted to pixels for the
     * current screen, above the first row.
     */
    override fun onCreateHeaderViewHolder(parent: ViewGroup?, viewType: Int): RecyclerView.ViewHolder {
        val headerView = View(fragment.context)
        val padding = ScreenUtil.dip2px(fragment.requireContext(), 12f)
        headerView.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, padding)
        return EmptyHeaderPlaceHolder(headerView)
    }
}
