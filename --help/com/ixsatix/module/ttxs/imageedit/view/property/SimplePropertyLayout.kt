package com.ixsatix.module.ttxs.imageedit.view.property

import android.content.Context
import android.util.AttributeSet
import androidx.annotation.LayoutRes
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ixsatix.module.ttxs.imageedit.view.TextImageButton
import com.ixsatix.module.ttxs.imageedit.view.property.adapter.TextImageButtonItemAdapter
import com.ixsatix.module.ttxs.imageedit.view.tab.MarkTabItem
import com.ixsatix.module.ttxs.photoedit.R

/**
 * 简易的属性容器：用于展示多个图文并茂的按钮
 */
open class SimplePropertyLayout : BasePropertyLayout<MarkTabItem> {
    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    /**
     * An item_layout_id from xml replaces the layout from getItemLayoutId. A value of 0 means the
     * attribute is unset, and the default is kept.
     */
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        attrs?.apply {
            val typeArray = context.obtainStyledAttributes(this, R.styleable.SimplePropertyLayout)
            val layout = typeArray.getResourceId(R.styleable.SimplePropertyLayout_item_layout_id, 0)
            if (layout != 0) {
                (mRecyclerView.adapter as? TextImageButtonItemAdapter)?.apply {
                    setItemLayoutRes(layout)
                }
            }
            typeArray.recycle()
        }
    }

    /**
     * Final, so subclasses choose the item layout only through getItemLayoutId.
     */
    final override fun createAdapter(): TextImageButtonItemAdapter {
        return TextImageButtonItemAdapter(getItemLayoutId())
    }

    @LayoutRes
    protected open fun getItemLayoutId(): Int {
        return R.layout.item_element_property_layout_phone
    }

    /**
     * Subclasses override this to use LinearGridLayoutManager.
     */
    override fun createLayoutManager(): RecyclerView.LayoutManager {
        return LinearLayoutManager(context, recyclerViewOrientation, false)
    }

    /**
     * 返回position位置的item
     * */
    open fun getButtonAt(position: Int): TextImageButton? {
        // Null when the view found at position is missing or is not a TextImageButton.
        return super.getViewByItemType(position) as? TextImageButton
    }
}
