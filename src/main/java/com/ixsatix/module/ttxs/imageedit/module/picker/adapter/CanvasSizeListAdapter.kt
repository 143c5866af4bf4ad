/*
 * Binds each canvas size entry to its row, building on the base size-list binding. Each row gets
 * its spacing, a thumbnail, the size name and a "width x height unit" label. It also gets a click
 * handler that first runs checkSizeValid and only then informs the listener, first through
 * onSizeSelected and then through onItemClicked.
 */
package com.ixsatix.module.ttxs.imageedit.module.picker.adapter

import androidx.fragment.app.FragmentActivity
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseViewHolder
import com.ixsatix.foundations.sdk.core.DensityUtil
import com.ixsatix.module.ttxs.imageedit.model.bean.PainterSizeInfoBean
import com.ixsatix.module.ttxs.imageedit.module.crop.painter.panel.adapter.BasePhotoSizeListAdapter
import com.ixsatix.module.ttxs.photoedit.R
import com.ixsatix.module.ttxs.photoedit.databinding.ItemPhotoCanvasSizeLayoutBinding

/**
 * classDesc:
 * <P>画布尺寸adapter<P/>
 *
 */
class CanvasSizeListAdapter constructor(mActivity: FragmentActivity, listener: BasePhotoSizeListAdapter.SizeSelectListener?) :
    BasePhotoSizeListAdapter<ItemPhotoCanvasSizeLayoutBinding>(
        mActivity,
        R.layout.item_photo_canvas_size_layout,
        listener
    ) {

    override fun convertViewBinding(
        vb: ItemPhotoCanvasSizeLayoutBinding,
        helper: BaseViewHolder,
        item: PainterSizeInfoBean
    ) {
        super.convertViewBinding(vb, helper, item)

        // The first row gets 14dp top padding and the others 7dp. With 7dp bottom padding on every
        // row, the gap between rows is 14dp, which matches the space above the first row.
        val index = helper.layoutPosition
        val count = itemCount
        vb.layout.setPadding(
            0,
            if (index == 0) DensityUtil.dp2px(appContext, 14f) else DensityUtil.dp2px(appContext, 7f),
            0,
            DensityUtil.dp2px(appContext, 7f)
        )

        // A drawable id of 0 means there is no bundled resource, so the icon is loaded through
        // Glide instead.
        if (item.drawable != 0) {
            vb.ivThumb.setImageDrawable(getAppDrawable(item.drawable))
        } else {
            Glide.with(mContext)
                .load(item.icon)
                .into(vb.ivThumb)
        }
        vb.tvSizeName.text = item.name
        // For example, realWidthStr "1080", realHeightStr "1920" and unit "px" give "1080 x 1920
        // px".
        val sizeSpec =
            String.format("%s x %s %s", item.realWidthStr, item.realHeightStr, item.unit)
        vb.tvSizeSpec.text = sizeSpec
        vb.layout.setOnClickListener {
            // When checkSizeValid returns true, the click is consumed here and neither listener
            // callback runs.
            if (checkSizeValid(item, false, false)) {
                return@setOnClickListener
            }
            listener?.onSizeSelected(item)
            // The position is read when the click happens rather than at bind time, so it matches
            // the row's current place in the list.
            listener?.onItemClicked(helper.layoutPosition, item)
        }
    }
}
