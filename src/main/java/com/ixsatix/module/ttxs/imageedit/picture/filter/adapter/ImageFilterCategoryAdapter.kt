/*
 * Shows filter categories as a selectable text list and keeps one selected row in step with the
 * beans' isSelected flags. Binding records the selected row's index, and a row click moves the
 * selection through selectCategory. The click then pushes the new index into the view model's
 * selected-category LiveData and sets its refreshing LiveData to false.
 */
package com.ixsatix.module.ttxs.imageedit.picture.filter.adapter

import android.graphics.Color
import android.graphics.Typeface
import android.view.View
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.ixsatix.module.ttxs.imageedit.bean.ImageMarkCategoryBean
import com.ixsatix.module.ttxs.imageedit.picture.filter.ImageFilterViewModel
import com.ixsatix.module.ttxs.photoedit.R

/**
 * 滤镜分类列表适配器
 */
class ImageFilterCategoryAdapter(private val viewModel: ImageFilterViewModel) :
    BaseQuickAdapter<ImageMarkCategoryBean, ImageFilterCategoryAdapter.CategoryViewHolder>(
        R.layout.item_image_mark_template_category
    ) {

    /**
     * Index of the selected row, rewritten during binding from whichever item is flagged selected,
     * and by selectCategory.
     */
    private var selectedPosition = 0

    override fun convert(holder: CategoryViewHolder, item: ImageMarkCategoryBean) {
        holder.tvCategory.apply {
            // Stores the bound bean so the click handler can find the row's current item.
            tag = item
            text = item.catName
            // Selected rows are bold and dark, the others normal and grey.
            typeface = Typeface.defaultFromStyle(if (item.isSelected) Typeface.BOLD else Typeface.NORMAL)
            setTextColor(item.isSelected.let {
                if (it) Color.parseColor("#33383E") else Color.parseColor("#9DA3AC")
            })
        }
        if (item.isSelected) {
            selectedPosition = data.indexOf(item)
        }
    }

    fun selectCategory(index: Int) {
        if (selectedPosition == index || index < 0 || index >= data.size) {
            return
        }
        // Moves the selection only when the old index is in range. For example, going from 0 to 2
        // clears row 0, sets row 2 and rebinds both.
        if (selectedPosition >= 0 && selectedPosition < data.size) {
            data[selectedPosition]?.isSelected = false
            notifyItemChanged(selectedPosition)
            data[index]?.isSelected = true
            notifyItemChanged(index)
            selectedPosition = index
        }
    }

    inner class CategoryViewHolder(itemView: View) : BaseViewHolder(itemView) {
        val tvCategory by lazy { itemView.findViewById<TextView>(R.id.tv_category) }

        init {
            handleItemClick()
        }

        /**
         * 点击事件
         */
        private fun handleItemClick() {
            itemView.setOnClickListener {
                val categoryModel = tvCategory.tag as ImageMarkCategoryBean
                // Clicking the row that is already selected, or a row no longer in the list, does
                // nothing.
                if (selectedPosition == layoutPosition) return@setOnClickListener
                if (!isPositionValid(layoutPosition)) return@setOnClickListener
                selectCategory(data.indexOf(categoryModel))
                viewModel.getSelectedCategoryIndexLiveData().value = layoutPosition
                viewModel.getRefreshingLiveData().value = false
            }
        }

        private fun isPositionValid(position: Int): Boolean {
            return position in data.indices
        }
    }
}
