/*
 * Shows ColorItem values in rows inflated from background_color_item. convert only assigns each
 * item to the row's ColorItemView, so everything shown for an item follows from that view's
 * colorItemBean property.
 */
package com.ixsatix.module.ttxs.imageedit.background.color

import model.ColorItem
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.ixsatix.module.ttxs.imageedit.view.ColorItemView
import com.ixsatix.module.ttxs.photoedit.R

internal class BackgroundColorAdapter internal constructor(dataList: List<ColorItem>) : BaseQuickAdapter<ColorItem, BaseViewHolder>(R.layout.background_color_item, dataList) {
    override fun convert(helper: BaseViewHolder, item: ColorItem) {
        val colorItemView = helper.getView<ColorItemView>(R.id.colorItem)
        colorItemView.colorItemBean = item
    }
}
