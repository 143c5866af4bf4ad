/*
 * Holds a list footer row and switches its "no more" text between invisible and gone.
 */
package com.huaban.android.views

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.huaban.android.R

class FooterViewHolder(itemView: View):RecyclerView.ViewHolder(itemView) {
    val noMoreText : TextView

    init {
        // The view is looked up once, so the footer layout must contain this id.
        noMoreText = itemView.findViewById(R.id.footer_pin_list_no_more)
    }

    /**
     * 控制"没有更多"文案的占位
     *
     * @param isShow true 保留占位但不可见，false 隐藏且不占位
     */
    fun showNoMoreText(isShow: Boolean) {
        if (isShow) {
            noMoreText.visibility = View.INVISIBLE
        } else {
            noMoreText.visibility = View.GONE
        }
    }
}
