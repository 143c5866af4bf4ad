package com.ixsatix.module.imagepicker.picker.adapter

import android.graphics.Color
import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.ixsatix.foundation.imagepicker.R
import com.ixsatix.module.imagepicker.data.MediaScaleItem

/**
 * @Desc 比例适配器
 */
class MediaScaleAdapter(data: List<MediaScaleItem>?) : BaseQuickAdapter<MediaScaleItem, BaseViewHolder>(R.layout.picker_item_image_scale, data) {
    /**
     * A null item skips binding entirely; a null holder leaves both views null, so nothing is set.
     */
    override fun convert(helper: BaseViewHolder?, item: MediaScaleItem?) {
        if (item == null) {
            return
        }
        val ivScale: ImageView? = if (helper != null) {
            helper.getView<ImageView>(R.id.iv_item_image_scale)
        } else {
            null
        }

        val tvScale: TextView? = if (helper != null) {
            helper.getView<TextView>(R.id.tv_item_image_scale)
        } else {
            null
        }

        if (tvScale != null) {
            tvScale.text = item.title
        }

        // Both branches set the icon and the text colour, so a recycled row never keeps the
        // previous item's selected state.
        if (item.isSelected) {
            if (ivScale != null) {
                ivScale.setImageResource(item.selectedResouceId)
            }
            if (tvScale != null) {
                tvScale.setTextColor(Color.parseColor("#33383E"))
            }
        } else {
            if (ivScale != null) {
                ivScale.setImageResource(item.normalResouceId)
            }
            if (tvScale != null) {
                tvScale.setTextColor(Color.parseColor("#9DA3AC"))
            }
        }
    }
    /**
     * Returns the first selected item in data order, or null when the list is empty or nothing is
     * selected.
     */
    val selectedItem: MediaScaleItem?
        get() {
            val mediaScaleItems = data
            for (mediaScaleItem in mediaScaleItems) {
                if (mediaScaleItem.isSelected) {
                    return mediaScaleItem
                }
            }
            return null
        }

}
