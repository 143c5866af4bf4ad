package com.huaban.android.modules.base.pins

import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * Holder with no binding logic; the view is shown as given.
 */
class EmptyHeaderPlaceHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
