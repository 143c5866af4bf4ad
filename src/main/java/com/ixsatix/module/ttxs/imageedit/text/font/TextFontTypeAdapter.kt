/*
 * Lists font type names as selectable rows and shows the selected row as selected and bold.
 */
package com.ixsatix.module.ttxs.imageedit.text.font

import android.widget.TextView
import com.chad.library.adapter.base.BaseViewHolder
import com.ixsatix.module.ttxs.imageedit.view.property.adapter.ItemSelectableAdapter
import com.ixsatix.module.ttxs.photoedit.R

/**
 * 字体类型列表
 */
class TextFontTypeAdapter : ItemSelectableAdapter<String>(R.layout.item_text_font_type_layout) {

    init {
        // Turns on selection tracking in the base adapter.
        selectable = true
    }

    override fun convertItem(holder: BaseViewHolder, item: String, position: Int) {
        val textView = holder.getView<TextView>(R.id.tv_text_font_type_name)
        textView.text = item

        // Both flags are reset on rows that are not selected. Rows are reused, so a row that was
        // once selected would otherwise stay bold.
        val selected = selectedPosition == position
        textView.isSelected = selected
        textView.paint.isFakeBoldText = selected
    }
}
