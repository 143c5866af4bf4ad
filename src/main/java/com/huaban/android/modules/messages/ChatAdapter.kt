/*
 * Feeds a chat list from a mutable list of direct messages. It inflates item_chat rows, and their
 * holders get the owning ChatFragment and bind themselves.
 */
package com.huaban.android.modules.messages

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.huaban.android.R
import com.huaban.android.common.Models.HBDirectMessage

class ChatAdapter(val chatFragment: ChatFragment) : RecyclerView.Adapter<ChatViewHolder>() {

    /**
     * No method here tells the RecyclerView when this list changes.
     */
    var mChatList: ArrayList<HBDirectMessage> = arrayListOf()

    override fun getItemCount(): Int {
        return mChatList.size
    }

    override fun onBindViewHolder(holder: ChatViewHolder, position: Int) {
        // The holder gets the whole list plus the index and picks out its own message.
        holder.loadChatContent(mChatList, position)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ChatViewHolder {
        val holder = LayoutInflater.from(chatFragment.context).inflate(R.layout.item_chat, parent, false)
        return ChatViewHolder(holder, chatFragment)
    }

}
