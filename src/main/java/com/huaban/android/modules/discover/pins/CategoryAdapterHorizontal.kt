/*
 * Shows categories in a horizontal list as tiles with a title and a cover image, with a single
 * footer tile after them. HeaderRecyclerViewAdapter calls the item and footer hooks here. Items
 * get a CategoryViewHolder that is filled and wired on each bind. A click on a category tile first
 * updates CategoryManager's visit records and then hands the category to gotoCategoryCallback. A
 * click on the footer tile calls moreClickedCallback.
 */
package com.huaban.android.modules.discover.pins

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.facebook.drawee.view.SimpleDraweeView
import com.huaban.android.R
import com.huaban.android.common.Models.HBCategory
import com.huaban.android.extensions.squareNormalUrl
import com.huaban.android.managers.CategoryManager
import com.huaban.android.vendors.loadUrl
import com.huaban.android.views.HeaderRecyclerViewAdapter

class CategoryAdapterHorizontal constructor(
    val context: Context,
    val gotoCategoryCallback: ((HBCategory) -> Unit)?,
    val moreClickedCallback: (Unit) -> Unit
) :
    HeaderRecyclerViewAdapter<RecyclerView.ViewHolder, Any, HBCategory, Boolean>() {
    /**
     * Footer binding only attaches the click handler, since the footer layout has no data to show;
     * the callback's parameter type is Unit, so Unit is passed explicitly.
     */
    override fun onBindFooterViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        holder.itemView.setOnClickListener {
            moreClickedCallback.invoke(Unit)
        }
    }

    class CategoryViewHolder(itemView: View, val context: Context, private val gotoCategoryCallback: ((HBCategory) -> Unit)?) : RecyclerView.ViewHolder(itemView) {
        fun bindEvent(category: HBCategory) {
            itemView.setOnClickListener {
                // The visit limit is checked before this category is marked as latest visited;
                // both steps run even when gotoCategoryCallback is null.
                CategoryManager.checkVisitedLimit()
                CategoryManager.setIsLatestVisited(category, true) {}
                gotoCategoryCallback?.invoke(category)
            }
        }

        fun loadContent(hbCategory: HBCategory) {
            itemView.findViewById<TextView>(R.id.mCategoryTitleHorizontal).text = hbCategory.name

            // A cover is loaded only when covers is neither null nor empty, and only the first
            // cover's square image URL is used.
            if (hbCategory.covers.isNullOrEmpty().not()) {
                loadUrl(
                    itemView.findViewById<SimpleDraweeView>(R.id.mCategoryCover),
                    hbCategory.covers!!.first().file!!.squareNormalUrl()
                )
            }
        }
    }

    class CategoryFooterViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    /**
     * Each holder receives the adapter's context and callback; attachToRoot is false so
     * RecyclerView attaches the view itself.
     */
    override fun onCreateItemViewHolder(parent: ViewGroup, viewType: Int): CategoryViewHolder {
        return CategoryViewHolder(LayoutInflater.from(parent.context).inflate(
            R.layout.item_category_horizontal,
            parent,
            false
        ), context, gotoCategoryCallback)
    }

    override fun onBindItemViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The parameter is the general ViewHolder type, so it is narrowed before binding; one
        // items[position] feeds both the displayed content and the click target.
        if (holder is CategoryViewHolder) {
            holder.loadContent(items[position])
            holder.bindEvent(items[position])
        }
    }

    override fun onCreateFooterViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return CategoryFooterViewHolder(
            LayoutInflater.from(parent.context).inflate(
                R.layout.item_category_horizontal_footer,
                parent,
                false
            )
        )
    }

}
