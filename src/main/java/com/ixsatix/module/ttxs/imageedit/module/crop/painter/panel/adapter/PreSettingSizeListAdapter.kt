/*
 * Shows each size preset as a row with its name, a selected or normal icon, and a "width x height
 * unit" label such as "1080 x 1920 px". Tapping a row reports it through SizeSelectListener, but
 * only if its size passes checkSizeValid. A tap does not change selection here; each row reflects
 * whatever isSelected holds when it is bound.
 */
package com.ixsatix.module.ttxs.imageedit.module.crop.painter.panel.adapter

import android.view.View
import androidx.fragment.app.FragmentActivity
import com.chad.library.adapter.base.BaseViewHolder
import com.ixsatix.foundations.sdk.core.DensityUtil
import com.ixsatix.module.ttxs.imageedit.model.bean.PainterSizeInfoBean
import com.ixsatix.module.ttxs.photoedit.R
import com.ixsatix.module.ttxs.photoedit.databinding.ItemPreSettingSizeListLayoutBinding

class PreSettingSizeListAdapter(
    mActivity: FragmentActivity,
    listener: SizeSelectListener?
) :
    BasePhotoSizeListAdapter<ItemPreSettingSizeListLayoutBinding>(
        mActivity,
        R.layout.item_pre_setting_size_list_layout,
        listener
    ) {

    private var selectedIndex = -1

    /**
     * Invalid sizes are ignored silently, with no toast and no scan callback. Otherwise
     * onSizeSelected fires before onItemClicked, and the position is read from layoutPosition at
     * click time.
     */
    private fun onItemClick(item: PainterSizeInfoBean, helper: BaseViewHolder, it: View) {
        if (checkSizeValid(item, false, false)) {
            return
        }
        listener?.onSizeSelected(item)
        listener?.onItemClicked(helper.layoutPosition, item)
    }

    override fun convertViewBinding(
        vb: ItemPreSettingSizeListLayoutBinding,
        helper: BaseViewHolder,
        item: PainterSizeInfoBean
    ) {
        super.convertViewBinding(vb, helper, item)
        vb.sizeList.visibility = View.VISIBLE
        vb.titleText.text = item.name
        vb.selectIcon.setImageDrawable(
            if (item.isSelected) getAppDrawable(R.drawable.photo_edit_pre_setting_size_selected)
            else getAppDrawable(R.drawable.photo_edit_pre_setting_size_normal)
        )
        vb.sizeText.text = String.format(
            "%s x %s %s",
            item.realWidthStr,
            item.realHeightStr,
            item.unit
        )
        // Every row gets 22 dp left padding and 20 dp top padding. Only the last row (position
        // itemCount - 1, for example row 4 of 5) also gets 20 dp bottom padding.
        vb.sizeList.setPadding(
            DensityUtil.dp2px(getAppContext(), 22f),
            DensityUtil.dp2px(getAppContext(), 20f),
            0,
            if (helper.layoutPosition == itemCount - 1) DensityUtil.dp2px(
                getAppContext(),
                20f
            ) else 0
        )
        vb.container.setOnClickListener { onItemClick(item, helper, it) }
    }

}
