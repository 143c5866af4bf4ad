/*
 * Binds MarkTabItem rows in a selectable list. Animated items get only an icon and a press
 * animator that reports long presses. Other items fill a TextImageButton with icon, text, dot,
 * badges, enabled state and selection. setItemLayoutRes can swap the row layout at runtime.
 */
package com.ixsatix.module.ttxs.imageedit.view.property.adapter

import android.annotation.SuppressLint
import android.view.View
import androidx.annotation.LayoutRes
import com.chad.library.adapter.base.BaseViewHolder
import com.ixsatix.module.ttxs.imageedit.view.TextImageButton
import com.ixsatix.module.ttxs.imageedit.view.tab.MarkTabItem
import com.ixsatix.module.ttxs.photoedit.R
import com.ixsatix.shadowinterface.manager.ShadowManager

/**
 * 由两部分组成，图片和文字，图片支持本地和网络类型
 *
 */
class TextImageButtonItemAdapter(
    @LayoutRes itemLayoutRes: Int
) : ItemSelectableAdapter<MarkTabItem>(
    itemLayoutRes
) {

    override fun convertItem(helper: BaseViewHolder, item: MarkTabItem, position: Int) {

        if(item.isAnimated) {
            helper.setImageResource(R.id.ivIcon, item.label)
            // position is captured at bind time. The listener reports that item's templateId, or
            // -1 when getItem finds no item there.
            ItemPressAnimator(helper.itemView, object : ItemPressAnimator.Listener {
                override fun onStart() {
                    itemLongPressListener?.onItemLongPressed(helper.itemView, getItem(position)?.templateId ?: -1,position)
                }

                override fun onComplete() {
                    itemLongPressListener?.onItemLongPressReleased(helper.itemView, getItem(position)?.templateId ?: -1, position)
                }
            })
        }else{
            (helper.itemView as? TextImageButton)?.apply {
                val imageUrl = item.imageUrl
                if (imageUrl.isNullOrBlank()) {
                    setImageResource(item.label)
                } else {
                    setImageUrl(imageUrl)
                }
                this.setText(item.text)
                setRetDotVisibility(if (item.showRetDot) View.VISIBLE else View.GONE)
                // type 为 5 时同样显示会员标志
                if (item.isVip && (ShadowManager.getUserBridge().isVip || item.type == 5)) {
                    setVipVisibility(View.VISIBLE)
                    setFreeVisibility(View.GONE)
                } else if(item.isFree){
                    setFreeVisibility(View.VISIBLE)
                    setVipVisibility(View.GONE)
                } else {
                    setFreeVisibility(View.GONE)
                    setVipVisibility(View.GONE)
                }
                isEnabled = item.isEnabled
                alpha = if (isEnabled) 1F else 0.3F
                // Always false while the adapter is not selectable.
                isSelected = isSelected2(position)
            }
        }
    }

    @SuppressLint("NotifyDataSetChanged")
    fun setItemLayoutRes(@LayoutRes layoutRes: Int) {
        // No refresh happens when the id is unchanged or there is no data.
        if (mLayoutResId != layoutRes) {
            mLayoutResId = layoutRes

            // 仅在有数据时刷新
            if (data.isNotEmpty()) {
                notifyDataSetChanged()
            }
        }
    }
}
