/*
 * Shows a list of HBUser entries in a RecyclerView, inflating a vertical or horizontal row layout
 * and handing each row's content and click wiring to UserViewHolder, with the owning fragment
 * passed through for context and navigation.
 */
package com.huaban.android.modules.base.users

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.huaban.android.R
import com.huaban.android.common.Models.HBUser
import me.yokeyword.fragmentation.SupportFragment

class UserAdapter(
    val fragment: SupportFragment,
    val isVertical: Boolean = true,
    val isFromCurrentUserLikeList: Boolean = false
) : RecyclerView.Adapter<UserViewHolder>() {

    /**
     * Assigning a new list does not notify the adapter by itself, so whoever replaces it must
     * trigger a refresh.
     */
    var mUsers: List<HBUser> = emptyList()

    override fun getItemCount() = mUsers.size

    override fun onBindViewHolder(holder: UserViewHolder, position: Int) {
        val user = mUsers[position]
        val context = fragment.requireContext()
        holder.loadUserContent(user, context)
        holder.bindEvent(fragment, mUsers[position])
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): UserViewHolder {
        // The orientation flag only picks the layout; both layouts must contain the view ids
        // UserViewHolder looks up.
        val layout = if (isVertical) R.layout.item_user else R.layout.item_user_horizontal
        val itemView = LayoutInflater.from(parent.context).inflate(layout, parent, false)
        return UserViewHolder(itemView, isFromCurrentUserLikeList)
    }
}
