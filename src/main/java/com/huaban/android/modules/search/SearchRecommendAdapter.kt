/*
 * Binds recommended search words to rows that show text, a hot marker and an image, and passes the
 * tapped word to an optional callback. Each view holder fills its own row, setting a placeholder
 * drawable chosen from its position before the image URL is loaded.
 */
package com.huaban.android.modules.search

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.facebook.drawee.view.SimpleDraweeView
import com.huaban.android.R
import com.huaban.android.common.Models.HBRecommendWord
import com.huaban.android.extensions.largeOrAnimateUrl
import com.huaban.android.vendors.loadUrl

/**
 * 热搜Adapter
 *
 */
class SearchRecommendAdapter(
    val context: Context,
    private val clickedListener: ((HBRecommendWord) -> Unit)?
) : RecyclerView.Adapter<SearchRecommendAdapter.RecommendViewHolder>() {

    /**
     * Replacing this list does not notify the adapter by itself; the row count and the bound rows
     * both read it directly.
     */
    var mData: List<HBRecommendWord> = emptyList()

    override fun getItemCount(): Int = mData.size

    override fun onBindViewHolder(holder: RecommendViewHolder, position: Int) {
        holder.loadData(mData[position])
        // The click reads the list at the position captured during binding, and does nothing when
        // no listener was given.
        holder.itemView.setOnClickListener {
            clickedListener?.invoke(mData[position])
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecommendViewHolder {
        val recommendItemView = (parent.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater).inflate(R.layout.item_search_recommend, parent, false)
        return RecommendViewHolder(recommendItemView)
    }

    class RecommendViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * Sixteen placeholder drawables that loadData picks by adapterPosition % 16, so position
         * 17 uses ic_search_1.
         */
        private val images = arrayListOf(
            R.drawable.ic_search_0, R.drawable.ic_search_1, R.drawable.ic_search_2, R.drawable.ic_search_3,
            R.drawable.ic_search_4, R.drawable.ic_search_5, R.drawable.ic_search_6, R.drawable.ic_search_7,
            R.drawable.ic_search_8, R.drawable.ic_search_9, R.drawable.ic_search_10, R.drawable.ic_search_11,
            R.drawable.ic_search_12, R.drawable.ic_search_13, R.drawable.ic_search_14, R.drawable.ic_search_15
        )

        fun loadData(searchRecommend: HBRecommendWord) {
            itemView.findViewById<TextView>(R.id.tv_content).text = searchRecommend.getText()
            // Only an explicit true shows the marker; false or null hide it with INVISIBLE, which
            // keeps its space in the layout.
            itemView.findViewById<ImageView>(R.id.iv_hot).visibility = if (searchRecommend.getHot() == true) View.VISIBLE else View.INVISIBLE
            (itemView.findViewById<SimpleDraweeView>(R.id.iv_content).hierarchy).setPlaceholderImage(images[adapterPosition % 16])
            itemView.findViewById<SimpleDraweeView>(R.id.iv_content).loadUrl(searchRecommend.getFile()?.largeOrAnimateUrl())
        }
    }
}
