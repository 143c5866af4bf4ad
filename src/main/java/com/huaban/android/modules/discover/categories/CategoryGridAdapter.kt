/*
 * Binds categories into grid cells, each showing the name and up to three cover images. Items come
 * from the base adapter's items list. Each holder receives the optional callback when it is
 * created. On click, a cell marks its category as latest visited through CategoryManager and then
 * hands the category to that callback.
 */
package com.huaban.android.modules.discover.categories

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.huaban.android.R
import com.huaban.android.common.Models.HBCategory
import com.huaban.android.extensions.middleUrl
import com.huaban.android.extensions.smallUrl
import com.huaban.android.managers.CategoryManager
import com.huaban.android.vendors.loadUrl
import com.huaban.android.views.HeaderRecyclerViewAdapter
import kotlinx.android.synthetic.main.item_category_grid.view.*

class CategoryGridAdapter(private val gotoCategoryCallback: ((HBCategory) -> Unit)?) :
    HeaderRecyclerViewAdapter<CategoryGridAdapter.CategoryViewHolder, Any, HBCategory, Any>() {

    override fun onCreateItemViewHolder(parent: ViewGroup, viewType: Int): CategoryViewHolder {
        val item = LayoutInflater.from(parent.context).inflate(R.layout.item_category_grid, parent, false)
        return CategoryViewHolder(item, gotoCategoryCallback)
    }

    override fun onBindItemViewHolder(holder: CategoryViewHolder, position: Int) {
        holder.loadContent(items[position])
        holder.bindEvent(items[position])
    }

    class CategoryViewHolder(itemView: View, private val gotoCategoryCallback: ((HBCategory) -> Unit)?) : RecyclerView.ViewHolder(itemView) {
        fun loadContent(hbCategory: HBCategory) {

            itemView.mCategoryGridName.text = hbCategory.name


            // All three images are cleared first so that a recycled cell does not keep covers from
            // a previous category that had more of them.
            itemView.mCategoryGridImage1.loadUrl(null)
            itemView.mCategoryGridImage2.loadUrl(null)
            itemView.mCategoryGridImage3.loadUrl(null)

            // With null covers, all three images stay cleared.
            if (hbCategory.covers == null) {
                return
            }

            // The first cover uses the middle-size URL and the others use the small one. Two
            // covers fill images 1 and 2, and image 3 stays cleared.
            if (hbCategory.covers!!.size >= 1) {
                itemView.mCategoryGridImage1.loadUrl(hbCategory.covers!![0].file.middleUrl())
            }

            if (hbCategory.covers!!.size >= 2) {
                itemView.mCategoryGridImage2.loadUrl(hbCategory.covers!![1].file.smallUrl())
            }

            if (hbCategory.covers!!.size >= 3) {
                itemView.mCategoryGridImage3.loadUrl(hbCategory.covers!![2].file.smallUrl())
            }
        }

        fun bindEvent(hbCategory: HBCategory) {
            // The listener is set again on every bind, replacing the old one, so a click always
            // reports the category now shown.
            itemView.setOnClickListener({ view ->
                CategoryManager.setIsLatestVisited(hbCategory, true) {
                }
                // With a null callback, a click only records the visit.
                gotoCategoryCallback?.invoke(hbCategory)
            })
        }
    }
}
