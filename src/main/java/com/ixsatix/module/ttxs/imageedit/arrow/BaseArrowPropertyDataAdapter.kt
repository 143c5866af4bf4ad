/*
 * Base for the arrow property lists. It turns on selection in ItemSelectableAdapter and keeps each
 * item's isSelected flag matched to the adapter's selected position. It installs its own listener
 * on the parent once and forwards every event to whatever listener callers set, so outside code
 * cannot replace the flag syncing.
 */
package com.ixsatix.module.ttxs.imageedit.arrow

import android.view.View
import androidx.annotation.LayoutRes
import com.ixsatix.module.ttxs.imageedit.bean.Selectable
import com.ixsatix.module.ttxs.imageedit.view.property.adapter.ItemSelectableAdapter

/**
 * 箭头工具属性弹框列表数据适配器基类
 */
abstract class BaseArrowPropertyDataAdapter<T>(@LayoutRes layoutResId: Int, data: MutableList<out T>)
    : ItemSelectableAdapter<T>(layoutResId, data) where T : Selectable {
    private var itemSelectListener: OnItemSelectChangedListener? = null

    init {
        selectable = true
        super.setOnItemSelectChangedListener(object : OnItemSelectChangedListener {
            override fun onItemSelected(view: View, position: Int) {
                itemSelectListener?.onItemSelected(view, position)
            }

            override fun onItemDeselected(view: View, position: Int) {
                itemSelectListener?.onItemDeselected(view, position)
            }

            // Marks the new item before clearing the old one, and the ?. calls skip any position
            // for which getItem returns null.
            override fun onSelectionChanged(newPosition: Int, oldPosition: Int) {
                getItem(newPosition)?.isSelected = true
                getItem(oldPosition)?.isSelected = false
                itemSelectListener?.onSelectionChanged(newPosition, oldPosition)
            }
        })
    }

    /**
     * Carries the flags of the incoming list into the adapter's selection by calling
     * selectPosition for each item already marked selected.
     */
    override fun setNewData(data: MutableList<T>?) {
        super.setNewData(data)
        data?.forEachIndexed { index, t ->
            if (t.isSelected) {
                selectPosition(index)
            }
        }
    }

    override fun setOnItemSelectChangedListener(listener: OnItemSelectChangedListener?) {
        itemSelectListener = listener
    }
}
