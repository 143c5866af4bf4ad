/*
 * Tablet variant of the simple property layout. It uses the pad item layout and drops items whose
 * templateId is in a fixed hidden set before passing the data to the parent.
 */
package com.ixsatix.module.ttxs.imageedit.view.property

import android.content.Context
import android.util.AttributeSet
import com.ixsatix.module.ttxs.imageedit.view.tab.MarkTabItem
import com.ixsatix.module.ttxs.photoedit.R

class PadPropertyLayout : SimplePropertyLayout {

    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    )

    // pad端需要隐藏的选项
    private val hiddenItemIds = listOf(110, 111, 112, 113, 114, 115)
    private fun removeHiddenItems(list: MutableList<MarkTabItem>) {
        // Removing through the iterator avoids the ConcurrentModificationException that removing
        // from the list while looping over it would cause.
        val iterator = list.iterator()
        while (iterator.hasNext()) {
            if (hiddenItemIds.contains(iterator.next().templateId)) {
                iterator.remove()
            }
        }
    }

    override fun getItemLayoutId(): Int {
        return R.layout.item_element_property_layout_pad
    }

    override fun setItemData(data: List<MarkTabItem>) {
        // A copy of the caller's list is filtered, so the caller's list keeps the hidden items.
        val items = data.toMutableList()
        removeHiddenItems(items)
        super.setItemData(items)
    }
}
