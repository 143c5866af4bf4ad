/*
 * Base adapter for lists of PainterSizeInfoBean size presets. It adds size validation and
 * single-selection helpers for subclasses. checkSizeValid requires both sides to be between 100
 * and 5000; it can show a toast on failure, and in scan mode it reports a valid size to
 * SizeSelectListener. Selection lives in each item's isSelected flag, which getSelectedItem reads
 * and selectItem rewrites by name.
 */
package com.ixsatix.module.ttxs.imageedit.module.crop.painter.panel.adapter

import androidx.fragment.app.FragmentActivity
import androidx.viewbinding.ViewBinding
import com.chad.library.adapter.base.BaseViewHolder
import com.ixsatix.module.photo.foundation.basic.adapter.BasePhotoQuickAdapter
import com.ixsatix.module.ttxs.imageedit.model.bean.PainterSizeInfoBean
import com.ixsatix.module.ttxs.photoedit.R
import app.common.toast.ToastUtils

abstract class BasePhotoSizeListAdapter<VM : ViewBinding>(
    mActivity: FragmentActivity,
    layoutId: Int,
    val listener: SizeSelectListener?
) :
    BasePhotoQuickAdapter<VM, PainterSizeInfoBean, BaseViewHolder>(mActivity, layoutId, null) {
    /**
     * 效验当前数值是否符合要求
     * return true 表示有不合理值（isToast 为 true 时弹Toast）；false表示无异常值
     */
    fun checkSizeValid(item: PainterSizeInfoBean, isToast: Boolean, isScan: Boolean): Boolean {
        // Both bounds are inclusive, so 100 and 5000 pass. The minimum is checked first, so 50 x
        // 6000 shows only the minimum message. With isScan set, 300 x 400 reports (300, 400) to
        // the listener and returns false.
        val realWidth = item.unitRealWidth
        val realHeight = item.unitRealHeight

        //宽度和高度不能小于100
        if (realWidth < 100f || realHeight < 100f) {
            if (isToast) {
                ToastUtils.show(getAppString(R.string.photo_pre_setting_size_min_value))
            }
            return true
        }
        //实测宽度或者高度大于5000
        if (realWidth > 5000 || realHeight > 5000) {
            if (isToast) {
                ToastUtils.show(getAppString(R.string.photo_pre_setting_size_max_value))
            }
            return true
        }
        if (isScan) {
            listener?.onCustomSizeChanged(realWidth, realHeight)
        }
        return false
    }

    /**
     * Returns the first item flagged selected, or null when no item is flagged or the list is
     * empty.
     */
    fun getSelectedItem(): PainterSizeInfoBean? {
        for (item in data) {
            if (item.isSelected) return item
        }
        return null
    }

    /**
     * Items are matched by name rather than by identity. Every item whose name differs is cleared,
     * and all rows are redrawn afterwards.
     */
    fun selectItem(selected: PainterSizeInfoBean) {
        var found = false
        for (item in data) {
            if (item.name == selected.name && !found) {
                found = !item.isSelected
                item.isSelected = true
            } else {
                item.isSelected = false
            }
        }
        notifyDataSetChanged()
    }

    interface SizeSelectListener {
        fun onSizeSelected(item: PainterSizeInfoBean)
        fun onItemClicked(position: Int, item: PainterSizeInfoBean)
        fun onCustomSizeChanged(width: Int, height: Int)
    }
}
