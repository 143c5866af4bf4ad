/*
 * Shows category tabs in a horizontal list, with an optional store header as the first row. The
 * header exists only while a store listener is set and the header is not hidden. Both setters
 * refresh the whole list because changing either can add or remove that row. Item count, view type
 * and binding all read the same header count.
 */
package com.ixsatix.module.ttxs.imageedit.common.function

import android.view.LayoutInflater
import android.view.ViewGroup
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.ixsatix.module.ttxs.imageedit.bean.ImageMarkCategoryBean
import com.ixsatix.module.ttxs.photoedit.R
import com.ixsatix.module.ttxs.photoedit.databinding.MarkResourceCategoryHeaderBinding

/**
 * The category tabs of a material panel, led by the material store entry (the header) while the panel has a store to open.
 */
class ImageMarkCategoryAdapter : BaseQuickAdapter<ImageMarkCategoryBean, BaseViewHolder>(R.layout.item_image_mark_category) {

    companion object {
        private const val HEADER_VIEW = 0x00000111
    }

    var onStoreClickListener: ImageMarkCategoryView.OnStoreClickListener? = null
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    var isHeaderHidden = false
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    override fun getHeaderLayoutCount(): Int = if (onStoreClickListener != null && !isHeaderHidden) 1 else 0

    /**
     * Example: with 5 categories and a listener set, the header count is 1 and the list shows 6
     * rows; when the header is hidden or has no listener, it shows 5.
     */
    override fun getItemCount(): Int = data.size + getHeaderLayoutCount()

    override fun getItemViewType(position: Int): Int =
        if (position < getHeaderLayoutCount()) HEADER_VIEW else super.getItemViewType(position)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        if (viewType != HEADER_VIEW) return super.onCreateViewHolder(parent, viewType)
        val header = MarkResourceCategoryHeaderBinding.inflate(LayoutInflater.from(parent.context), parent, false).root
        // The listener is read at tap time, so the one set most recently is called.
        header.setOnClickListener { onStoreClickListener?.onClick() }
        return BaseViewHolder(header)
    }

    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        // The header row has no category to convert, so binding skips it.
        if (holder.itemViewType != HEADER_VIEW) super.onBindViewHolder(holder, position)
    }

    override fun convert(helper: BaseViewHolder, item: ImageMarkCategoryBean) {
        helper.setText(R.id.tv_image_mark_category_item, item.catName)
        helper.itemView.isSelected = item.isSelected
    }
}
