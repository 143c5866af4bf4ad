/*
 * Shows a row of selectable video category tabs and tracks the chosen one by index. A tap records
 * the new index, passes that category to clickedListener and then redraws every row. The old tab
 * goes back to the normal style and the new one takes the selected style. selectedCategory reads
 * the current choice and starts at the first entry.
 */
package com.huaban.android.modules.discover.videos

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.huaban.android.R
import com.huaban.android.common.Models.HBVideoCategory

class VideoCategoryAdapter(
    val context: Context,
    private val clickedListener: (HBVideoCategory) -> Unit
) :
    RecyclerView.Adapter<VideoCategoryAdapter.CategoryViewHolder>() {

    class CategoryViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * Both branches set the background and the text colour, because a recycled holder may
         * still carry the other style.
         */
        fun loadData(name: String, isSelected: Boolean) {
            itemView.findViewById<TextView>(R.id.mSearchCategoryTitle).text = name
            if (isSelected) {
                itemView.background =
                    ContextCompat.getDrawable(itemView.context, R.drawable.tab_category_selected)
                itemView.findViewById<TextView>(R.id.mSearchCategoryTitle).setTextColor(
                    ContextCompat.getColor(
                        itemView.context,
                        R.color.white
                    )
                )
            } else {
                itemView.background =
                    ContextCompat.getDrawable(itemView.context, R.drawable.tab_category_normal)
                itemView.findViewById<TextView>(R.id.mSearchCategoryTitle).setTextColor(
                    ContextCompat.getColor(
                        itemView.context,
                        R.color.g_40
                    )
                )
            }

        }
    }

    /**
     * Index into categories. It starts at the first tab and is not reset when setCategoriesList
     * swaps in a new list.
     */
    private var selectedPosition: Int = 0

    private var categories = listOf<HBVideoCategory>()

    /**
     * Null when the list is empty; otherwise the category at selectedPosition.
     */
    val selectedCategory: HBVideoCategory?
        get() = if (itemCount > 0) categories[selectedPosition] else null

    override fun getItemCount(): Int = categories.size

    public fun setCategoriesList(data: List<HBVideoCategory>) {
        categories = data
        notifyDataSetChanged()
    }

    override fun onBindViewHolder(holder: CategoryViewHolder, position: Int) {
        holder.loadData(categories[position].name, selectedPosition == position)
        holder.itemView.setOnClickListener {
            // The position captured at bind time is stored before the listener runs, so a listener
            // that reads selectedCategory already sees the new tab. The full refresh then restyles
            // both the old and the new tab.
            selectedPosition = position
            clickedListener(categories[position])
            notifyDataSetChanged()
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CategoryViewHolder {
        val inflater = parent.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)
                as LayoutInflater
        val view = inflater.inflate(R.layout.item_search_category, parent, false)
        return CategoryViewHolder(view)
    }

}
