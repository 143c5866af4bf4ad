/*
 * Shows the arrow shape choices. Each bind loads the item's preview image into its image view with
 * a grey placeholder, and tints the view with the selected blue when the item is flagged selected.
 * The tint color and the placeholder request are built once per adapter and reused for every item.
 */
package com.ixsatix.module.ttxs.imageedit.arrow

import android.graphics.PorterDuff
import androidx.annotation.ColorInt
import com.chad.library.adapter.base.BaseViewHolder
import com.ixsatix.foundations.framework.application.IxsatixApplication
import com.ixsatix.foundations.sdk.imageloader.widget.IxsatixImageView
import com.ixsatix.module.ttxs.imageedit.bean.ImageMarkResourceBean
import com.ixsatix.module.ttxs.photoedit.R
import imageloader.ImageLoadRequest
import imageloader.ImageLoader

class ArrowMenuShapeAdapter(data: MutableList<out ImageMarkResourceBean> = mutableListOf())
    : BaseArrowPropertyDataAdapter<ImageMarkResourceBean>(R.layout.item_photo_edit_arrow_menu_shape, data) {
    @ColorInt
    private val selectedColor: Int =
        IxsatixApplication.getInstance().resources.getColor(R.color.blue_a)
    private val placeholderConfig: ImageLoadRequest<*> = ImageLoadRequest<Any>()

    init {
        placeholderConfig.setPlaceholder(
            R.color.grey_b
        )
    }

    override fun convertItem(holder: BaseViewHolder, item: ImageMarkResourceBean, position: Int) {
        val view = holder.getView<IxsatixImageView>(R.id.iv_photo_edit_menu_shape)
        // The else branch clears the filter because a recycled view may still carry the tint from
        // a previously selected item.
        if (item.isSelected) {
            view.setColorFilter(selectedColor, PorterDuff.Mode.SRC_ATOP)
        } else {
            view.clearColorFilter()
        }
        item.preview?.let { preview ->
            ImageLoader.getInstance().load(preview, view, placeholderConfig)
        }
    }
}
