/*
 * Shows category tabs in which exactly one position is marked as selected. mData holds the
 * categories and mSelectedPosition holds the index of the highlighted one. Binding styles each tab
 * according to whether it is selected. A tap moves the selection, reports the category to
 * clickedListener and redraws every tab. setSelectedCategory changes the index without redrawing,
 * so the caller must trigger a refresh.
 */
package com.huaban.android.modules.discover.pins

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.huaban.android.R
import com.huaban.android.common.Models.HBCategory
import org.jetbrains.anko.dip

class SpanCategoryAdapter(
  val context: Context,
  val clickedListener: ((HBCategory) -> Unit)?
) :
  RecyclerView.Adapter<SpanCategoryAdapter.CategoryViewHolder>() {
  var mData = listOf<HBCategory>()

  /**
   * Index into mData; it starts at 0, so the first tab is highlighted by default.
   */
  var mSelectedPosition = 0

  fun setCategoriesList(data: List<HBCategory>) {
    mData = data
    this.notifyDataSetChanged()
  }

  /**
   * Keeps the last index whose id matches, e.g. ids [a, b, c] and category b give 1; if nothing
   * matches, the index becomes 0.
   */
  fun setSelectedCategory(category: HBCategory) {
    var foundPosition = 0
    mData.forEachIndexed { index, c ->
      if (category.id == c.id) {
        foundPosition = index
      }
    }
    mSelectedPosition = foundPosition
  }

  class CategoryViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    /**
     * Both branches set padding, background and text colour, because recycled views would
     * otherwise keep the previous tab's styling.
     */
    fun loadData(name: String, isSelected: Boolean) {
      itemView.findViewById<TextView>(R.id.mSpanCategoryTitle).text = name
      if (isSelected) {
        // The horizontal padding of 16 dp is converted to pixels for the current screen density.
        itemView.findViewById<TextView>(R.id.mSpanCategoryTitle).setPadding(
          itemView.context.dip(16),
          0,
          itemView.context.dip(16),
          0
        )
        itemView.background =
          ContextCompat.getDrawable(itemView.context, R.drawable.tab_category_selected)
        itemView.findViewById<TextView>(R.id.mSpanCategoryTitle).setTextColor(
          ContextCompat.getColor(
            itemView.context,
            R.color.white
          )
        )
      } else {
        itemView.findViewById<TextView>(R.id.mSpanCategoryTitle).setPadding(0, 0, 0, 0)
        itemView.background =
          ContextCompat.getDrawable(itemView.context, R.drawable.tab_category_white)
        itemView.findViewById<TextView>(R.id.mSpanCategoryTitle).setTextColor(
          ContextCompat.getColor(
            itemView.context,
            R.color.g_40
          )
        )
      }
    }
  }

  override fun getItemCount(): Int {
    return mData.size
  }

  override fun onBindViewHolder(holder: CategoryViewHolder, position: Int) {
    holder.loadData(mData[position].name, mSelectedPosition == position)
    holder.itemView.setOnClickListener {
      // position is the value captured at bind time; the selection is stored before the listener
      // runs, and the full redraw then updates both the old and the new tab.
      mSelectedPosition = position
      clickedListener?.invoke(mData[position])
      this.notifyDataSetChanged()
    }
  }

  /**
   * The inflater comes from the system service, and attachToRoot is false so RecyclerView adds the
   * view itself.
   */
  override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CategoryViewHolder {
    return CategoryViewHolder(
      (parent.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater)
        .inflate(R.layout.item_span_category, parent, false)
    )
  }
}
