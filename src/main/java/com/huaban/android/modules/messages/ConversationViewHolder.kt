/*
 * Binds a row in the conversation list, showing the other user's avatar, name, last message text,
 * relative time and an unread dot. bindEvent makes a click clear the unread flag and open
 * ChatFragment through the list fragment's parent.
 */
package com.huaban.android.modules.messages

import android.content.Context
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.facebook.drawee.view.SimpleDraweeView
import com.huaban.android.R
import com.huaban.android.common.Models.HBConversation
import com.huaban.android.extensions.avatarSmallUrl
import com.huaban.android.extensions.calTimeIntervalToNow
import com.huaban.android.extensions.smallResizeOptions
import com.huaban.android.vendors.loadUrl
import me.yokeyword.fragmentation.SupportFragment

class ConversationViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    fun bindEvent(fragment: DirectMessagesListFragment, conversation: HBConversation) {
        itemView.setOnClickListener {
            if (conversation.isUnread) {
                // The dot is hidden immediately. Clearing the flag also keeps it hidden when
                // loadMessagesContent binds this conversation again.
                itemView.findViewById<SimpleDraweeView>(R.id.iv_unread_messages_view).visibility = View.INVISIBLE
                conversation.isUnread = false
            }
            // This requires the list fragment's parent to be a SupportFragment; otherwise the cast
            // throws.
            ChatFragment.start(fragment.parentFragment as SupportFragment, conversation.withUser.userId, conversation.withUser.username)
        }
    }

    fun loadMessagesContent(context: Context, conversation: HBConversation) {
        itemView.findViewById<SimpleDraweeView>(R.id.iv_user_avatar).loadUrl(avatarSmallUrl(conversation.withUser.avatar), conversation.withUser.avatar.smallResizeOptions())
        itemView.findViewById<TextView>(R.id.tv_user_name).text = conversation.withUser.username
        itemView.findViewById<TextView>(R.id.tv_messages_content).text = conversation.lastMessage.text
        itemView.findViewById<TextView>(R.id.tv_messages_time).text = calTimeIntervalToNow(conversation.lastMessage.createdAt, context)
        // INVISIBLE keeps the dot's space, so the row layout does not shift between read and
        // unread.
        itemView.findViewById<SimpleDraweeView>(R.id.iv_unread_messages_view).visibility = if (conversation.isUnread) View.VISIBLE else View.INVISIBLE
    }
}
