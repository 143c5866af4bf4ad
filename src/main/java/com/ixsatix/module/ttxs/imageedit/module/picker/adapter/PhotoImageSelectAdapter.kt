/*
 * Adds type 2 rows to the common selection adapter, and these rows show the pixel size of the
 * picked image. Type 1 rows still go through the parent's media binding.
 */
package com.ixsatix.module.ttxs.imageedit.module.picker.adapter

import android.widget.TextView
import com.chad.library.adapter.base.BaseViewHolder
import com.ixsatix.module.imagepicker.data.SelectImageEntity
import com.ixsatix.module.ttxs.photoedit.R
import canvas.CanvasPathHelper

/**
 * classDesc:
 * <P>选择块占画布比时的适配器<P/>
 * @ClassName: PhotoImageSelectAdapter
 */
class PhotoImageSelectAdapter constructor(deleteListener: CommonImagesSelectAdapter.DeleteListener) :
    CommonImagesSelectAdapter(deleteListener) {

    init {
        addItemType(2, R.layout.item_photo_canvas_image_select_layout)
    }

    override fun bindExtraItem(helper: BaseViewHolder, item: SelectImageEntity) {
        super.bindExtraItem(helper, item)
        // The first two values returned for the path fill the label, so 800 and 600 give
        // "800x600px".
        val sizes = CanvasPathHelper.getImageSize(item.mediaFile.path)
        helper.getView<TextView>(R.id.tv_item_size)
            .text = String.format("%sx%spx", sizes[0], sizes[1])
    }
}
