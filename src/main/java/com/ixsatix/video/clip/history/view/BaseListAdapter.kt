/*
 * Wraps ListAdapter so subclasses only bind data, while row clicks, long clicks and child-view
 * clicks go to optional listeners. Each onBindViewHolder calls the subclass's bindItem and then
 * attaches click and long-click handlers to the row. Subclasses call addChildClickListeners from
 * bindItem for inner views. The handlers look up the listener when the click happens, so a
 * listener set after binding still receives events.
 */
package com.ixsatix.video.clip.history.view

import android.view.View
import androidx.annotation.IdRes
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView

abstract class BaseListAdapter<T : Any, VH : RecyclerView.ViewHolder>(diffCallback: DiffUtil.ItemCallback<T>) :
    ListAdapter<T, VH>(diffCallback) {
    private var itemClickListener: OnItemClickListener? = null
    private var itemLongClickListener: OnItemLongClickListener? = null
    private var itemChildClickListener: OnItemChildClickListener? = null

    fun setOnItemClickListener(onItemClickListener: OnItemClickListener) {
        itemClickListener = onItemClickListener
    }

    /**
     * 如果需要长按事件 vh.itemView 需要响应长按事件，并返回true消耗事件。
     */
    fun setOnItemLongClickListener(onItemLongClickListener: OnItemLongClickListener) {
        itemLongClickListener = onItemLongClickListener
    }

    open fun setOnItemChildClickListener(listener: OnItemChildClickListener) {
        this.itemChildClickListener = listener
    }

    /**
     * Ids not found in the row are skipped. Found views are made clickable so the handler can
     * fire. Calling this again for the same view replaces its handler rather than adding a second
     * one.
     */
    open fun addChildClickListeners(vh: RecyclerView.ViewHolder, @IdRes vararg viewIds: Int) {
        for (viewId in viewIds) {
            vh.itemView.findViewById<View>(viewId)?.run {
                if (!isClickable) {
                    isClickable = true
                }
                setOnClickListener { this@BaseListAdapter.dispatchChildClick(vh, it) }
            }
        }
    }

    private fun bindItemListeners(holder: VH) {
        holder.itemView.setOnClickListener { dispatchItemClick(holder, it) }
        holder.itemView.setOnLongClickListener { dispatchItemLongClick(holder, it) }
    }

    private fun dispatchItemClick(holder: VH, v: View) {
        // The position is read from the holder at click time, not taken from bind time, so it
        // follows moves made since the last bind.
        itemClickListener?.run { onItemClick(this@BaseListAdapter, holder.itemView, holder.adapterPosition) }
    }

    private fun dispatchItemLongClick(holder: VH, v: View): Boolean {
        // With no long-click listener this returns true, so the long press is consumed and not
        // passed on.
        return itemLongClickListener?.onItemLongClick(this, holder.itemView, holder.adapterPosition) ?: true

    }

    private fun dispatchChildClick(vh: RecyclerView.ViewHolder, v: View) {
        // Child clicks report layoutPosition and pass the tapped child view rather than the row.
        itemChildClickListener?.onItemChildClick(this, v, vh.layoutPosition)
    }

    override fun onBindViewHolder(holder: VH, position: Int) {
        bindItem(holder, getItem(position), position)
        bindItemListeners(holder)
    }

    abstract fun bindItem(holder: VH, item: T, position: Int)

    interface OnItemClickListener {
        fun onItemClick(adapter: ListAdapter<*, *>, view: View, position: Int)
    }

    interface OnItemLongClickListener {
        /**
         * 返回true消耗事件 return false 不消耗事件
         */
        fun onItemLongClick(adapter: ListAdapter<*, *>, view: View, position: Int): Boolean
    }

    interface OnItemChildClickListener {
        fun onItemChildClick(adapter: ListAdapter<*, *>, view: View, position: Int)
    }
}
