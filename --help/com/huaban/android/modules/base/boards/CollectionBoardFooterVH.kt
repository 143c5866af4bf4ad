package com.huaban.android.modules.base.boards

import android.view.View

import androidx.recyclerview.widget.RecyclerView

/**
 * Holds the footer view; its click is wired in CollectionBoardAdapter.
 */
class CollectionBoardFooterVH(itemView: View) : RecyclerView.ViewHolder(itemView) {


}
