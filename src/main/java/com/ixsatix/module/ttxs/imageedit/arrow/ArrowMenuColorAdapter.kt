/*
 * Draws each swatch of the arrow tool's color list: every bind creates a new SolidColorDrawable
 * from the item's color and isSelected flag and sets it on the item's ImageView. The base adapter
 * keeps the flags in step with selection, and this class only shows them.
 */
package com.ixsatix.module.ttxs.imageedit.arrow

import android.widget.ImageView
import com.chad.library.adapter.base.BaseViewHolder
import com.ixsatix.module.ttxs.imageedit.bean.ColorBean
import com.ixsatix.module.ttxs.photoedit.R
import com.ixsatix.module.ttxs.photoedit.views.matting.view.SolidColorDrawable

/**
 * 箭头工具属性颜色适配器
 */
class ArrowMenuColorAdapter(data: MutableList<ColorBean> = mutableListOf())
    : BaseArrowPropertyDataAdapter<ColorBean>(R.layout.item_photo_edit_arrow_menu_color, data) {
    override fun convertItem(holder: BaseViewHolder, item: ColorBean, position: Int) {
        val imageView = holder.getView<ImageView>(R.id.iv_photo_edit_menu_color)
        if (imageView != null) {
            val drawable = SolidColorDrawable()
            drawable.setSelectedState(item.isSelected)
            drawable.setProperty("solidColor", item.color)
            imageView.setImageDrawable(drawable)
            imageView.isSelected = item.isSelected
        }
    }
}
