/*
 * Binds one row of a direct-message chat. The row shows a timestamp only when needToShowTime finds
 * a large enough gap from the previous message. The current user's messages go in the mine
 * container; everyone else's go in the others container, with an avatar that opens the sender's
 * profile.
 */
package com.huaban.android.modules.messages

import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.facebook.drawee.view.SimpleDraweeView
import com.huaban.android.R
import com.huaban.android.common.Models.HBDirectMessage
import com.huaban.android.common.Services.HBAuthManager
import com.huaban.android.extensions.avatarSmallUrl
import com.huaban.android.extensions.chatTimestampToDateString
import com.huaban.android.extensions.smallResizeOptions
import com.huaban.android.modules.users.profile.UserViewPagerFragment
import com.huaban.android.vendors.loadUrl

class ChatViewHolder(itemView: View, val chatFragment: ChatFragment) : RecyclerView.ViewHolder(itemView) {

    /**
     * This is compared with the difference of two createdAt values, so it must be in the same unit
     * as they are.
     */
    private val timeGapThreshold = 60 * 1000 // 1分钟

    fun loadChatContent(chatList: ArrayList<HBDirectMessage>, position: Int) {
        val message = chatList[position]
        // Both branches set visibility because rows are recycled; without GONE, a reused row would
        // keep a stale timestamp.
        if(needToShowTime(chatList, position)){
            itemView.findViewById<TextView>(R.id.time).visibility = View.VISIBLE
            itemView.findViewById<TextView>(R.id.time).text = chatTimestampToDateString(message.createdAt)
        }else{
            itemView.findViewById<TextView>(R.id.time).visibility = View.GONE
        }
        // Each branch shows one container and hides the other, so a recycled row never shows both
        // sides.
        if (message.fromUserId == HBAuthManager.sharedManager().currentUser().userId) {
            itemView.findViewById<RelativeLayout>(R.id.mineContainer).visibility = LinearLayout.VISIBLE
            itemView.findViewById<LinearLayout>(R.id.othersContainer).visibility = LinearLayout.GONE
            itemView.findViewById<TextView>(R.id.mineText).text = message.text
        } else {
            itemView.findViewById<LinearLayout>(R.id.othersContainer).visibility = LinearLayout.VISIBLE
            itemView.findViewById<RelativeLayout>(R.id.mineContainer).visibility = RelativeLayout.GONE
            itemView.findViewById<SimpleDraweeView>(R.id.othersAvatar).loadUrl(avatarSmallUrl(message.fromUser.avatar), message.fromUser.avatar.smallResizeOptions())
            // The listener is replaced on every bind, so a recycled row opens the profile of its
            // current sender.
            itemView.findViewById<SimpleDraweeView>(R.id.othersAvatar).setOnClickListener {
                 UserViewPagerFragment.start(message.fromUserId, chatFragment)
            }
            itemView.findViewById<TextView>(R.id.othersText).text = message.text
        }
    }

    /**
     * The first message always shows its time. After that the gap must be strictly greater than
     * the threshold: 90000 after the previous message shows the time, while exactly 60000 or a
     * negative gap hides it.
     */
    fun needToShowTime(chatList : ArrayList<HBDirectMessage>, position: Int) : Boolean {
        if (position == 0) {
            return true
        }
        val message = chatList[position]
        val lastMessage = chatList[position - 1]
        if (message.createdAt - lastMessage.createdAt > timeGapThreshold) {
            return true
        }
        return false
    }
}
