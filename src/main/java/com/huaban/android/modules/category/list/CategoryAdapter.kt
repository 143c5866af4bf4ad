/*
 * Binds category rows for a list where index 0 is a plain row, then come recently visited
 * categories (lastVisitTime not 0), then the others. Section headers and delete buttons are shown
 * from each row's position and from its own and the previous item's lastVisitTime. A tap marks the
 * category as visited through CategoryManager, opens it and dismisses the list. The delete button
 * clears the visited mark.
 */
package com.huaban.android.modules.category.list

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.huaban.android.R
import com.huaban.android.common.Models.HBCategory
import com.huaban.android.managers.CategoryManager
import kotlinx.android.synthetic.main.item_category.view.*

class CategoryAdapter(val context: Context, val gotoCategoryCallback: ((HBCategory) -> Unit)?, val refreshDataCallback: (Unit) -> Unit, val dismissCallback: (Unit) -> Unit)
    : RecyclerView.Adapter<CategoryAdapter.CategoryViewHolder>() {

    // The adapter reads this list directly, and loadContent needs the item before each row, which
    // exists for every position from 1 up.
    var categoryList: List<HBCategory> = arrayListOf()

    override fun getItemCount(): Int = categoryList.size

    override fun onBindViewHolder(holder: CategoryViewHolder, position: Int) {
        holder.loadContent(position, categoryList[position], categoryList)
        holder.bindEvent(categoryList[position])
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = CategoryViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_category, parent, false), context, gotoCategoryCallback, refreshDataCallback, dismissCallback)

    class CategoryViewHolder(itemView: View, val context: Context, val gotoCategoryCallback: ((HBCategory) -> Unit)?, val refreshDataCallback: (Unit) -> Unit, val dismissCallback: (Unit) -> Unit) : RecyclerView.ViewHolder(itemView) {

        // Index of the first item that may belong to the recently visited section
        val POSITION_FIRST_LAST_VISIT_ITEM : Int = 1

        // Every branch sets both visibilities, so a recycled row never keeps a stale header.
        // Example with lastVisitTime [0, t, t, 0, 0]: index 0 shows nothing, index 1 gets the
        // recent header and a delete button, index 2 only a delete button, index 3 the
        // other-categories header (its previous item is visited), and index 4 nothing.
        fun loadContent(position: Int, hbCategory: HBCategory, categoryList: List<HBCategory>) {
            itemView.mCategoryTitle.text = hbCategory.name
            when {
                (position < POSITION_FIRST_LAST_VISIT_ITEM) -> {
                    itemView.mCategorySection.visibility = View.GONE
                    itemView.mCategoryDelete.visibility = View.GONE
                }
                (position == POSITION_FIRST_LAST_VISIT_ITEM && hbCategory.lastVisitTime != 0L )-> {
                    itemView.mCategorySection.text = "最近浏览"
                    itemView.mCategoryDelete.visibility = View.VISIBLE
                    itemView.mCategorySection.visibility = View.VISIBLE
                }
                (position >= POSITION_FIRST_LAST_VISIT_ITEM && hbCategory.lastVisitTime != 0L ) -> {
                    itemView.mCategorySection.visibility = View.GONE
                    itemView.mCategoryDelete.visibility = View.VISIBLE
                }
                ((categoryList[position - 1].lastVisitTime == 0L) && position != POSITION_FIRST_LAST_VISIT_ITEM) || hbCategory.lastVisitTime != 0L -> {
                    itemView.mCategorySection.visibility = View.GONE
                    itemView.mCategoryDelete.visibility = View.GONE
                }
                else -> {
                    itemView.mCategorySection.text = "其它分类"
                    itemView.mCategorySection.visibility = View.VISIBLE
                    itemView.mCategoryDelete.visibility = View.GONE
                }
            }
        }

        fun bindEvent(category: HBCategory) {
            // CategoryManager.checkVisitedLimit runs before this category is marked visited.
            // Navigation and dismissal follow the update.
            itemView.setOnClickListener {
                CategoryManager.checkVisitedLimit()
                CategoryManager.setIsLatestVisited(category,true,refreshDataCallback)
                gotoCategoryCallback?.invoke(category)
                dismissCallback.invoke(Unit)
            }
            itemView.mCategoryDelete.setOnClickListener {
                CategoryManager.setIsLatestVisited(category,false,refreshDataCallback)
            }
        }
    }
}
