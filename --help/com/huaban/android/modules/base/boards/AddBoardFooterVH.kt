package com.huaban.android.modules.base.boards

import android.view.View

import androidx.recyclerview.widget.RecyclerView

/**
 * Plain holder with no binding logic; the inflated view is shown as is.
 */
class AddBoardFooterVH(itemView: View) : RecyclerView.ViewHolder(itemView)
