/*
 * Binds each ExportFormatItem to one row of a BaseQuickAdapter list, showing the format label and
 * description, a recommended badge, and a blue label with a visible tick for the selected item.
 * The adapter only reflects the isSelected flags; the owning screen changes them and then
 * refreshes the list.
 */
package com.ixsatix.module.ttxs.imageedit.view.title.sub

import android.view.View
import android.widget.TextView

import androidx.core.content.res.ResourcesCompat

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.ixsatix.module.ttxs.photoedit.R

/**
 * 保存格式选择
 */
class ExportFormatAdapter(data: MutableList<ExportFormatItem>?) : BaseQuickAdapter<ExportFormatItem, BaseViewHolder>(R.layout.item_image_mark_export_format, data) {
    /**
     * For a null item the recycled row's views are left as the last binding set them.
     */
    override fun convert(helper: BaseViewHolder, item: ExportFormatItem?) {
        item?.let {
            helper.getView<TextView>(R.id.tv_format).let { format ->
                format.text = item.format.getExportFormatStr()
                // The selected row gets the blue label and every other row the dark one, so each
                // rebind after a selection change recolors both the old row and the new one.
                format.setTextColor(ResourcesCompat.getColor(format.resources, if (it.isSelected) R.color.blue_2254F4 else R.color.black_33383E, null))
            }

            helper.getView<TextView>(R.id.tv_format_desc).let { format ->
                format.text = item.format.getExportFormatDesc()
            }

            helper.getView<View>(R.id.iv_recommended).let { recommended ->
                recommended.visibility = if (it.isRecommended) View.VISIBLE else View.GONE
            }

            helper.getView<View>(R.id.iv_tick).let { selected ->
                selected.visibility = if (!it.isSelected) View.GONE else View.VISIBLE
            }
        }
    }
}
