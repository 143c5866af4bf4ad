/*
 * Hosts a single RecyclerView inside a LinearLayout and stretches it along the layout's
 * orientation with weight 1. Subclasses supply the adapter and layout manager, and items are
 * addressed by their type field rather than by position. Adapter callbacks are forwarded to the
 * PropertyTabView listeners with each position translated to a type. stashItem and
 * restoreStashedItem remove an item and later reinsert it at its remembered index.
 */
package com.ixsatix.module.ttxs.imageedit.view.property

import android.content.Context
import android.content.res.Resources
import android.util.AttributeSet
import android.util.SparseArray
import android.util.TypedValue
import android.view.View
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import com.ixsatix.module.ttxs.imageedit.view.property.adapter.ItemSelectableAdapter
import com.ixsatix.module.ttxs.photoedit.R
import kotlin.annotation.AnnotationRetention

abstract class BasePropertyLayout<T: PropertyTabView.PropertyTabViewItem> @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : LinearLayout(context, attrs, defStyleAttr), PropertyTabView<T> {

    /**
     * 横向布局还是纵向布局
     */
    @Retention(AnnotationRetention.SOURCE)
    annotation class OrientationMode

    /**
     * Null means the matching adapter event is dropped; the setters can be called at any time
     * because the forwarding lambdas read these fields on each event.
     */
    private var clickListener: PropertyTabView.OnItemClickListener? = null
    private var longPressListener: PropertyTabView.OnItemLongPressListener? = null
    private var selectChangedListener: PropertyTabView.OnItemSelectedChangedListener? = null

    /* 当前子项的布局方式管理器 */
    private var layoutManager: RecyclerView.LayoutManager? = null

    /* 所有item view的父容器 */
    protected val mRecyclerView = RecyclerView(context)

    /**
     * 所有被移除的设置项及其位置，首次使用时创建。
     */
    private val mStashsedPropertyItems: SparseArray<Pair<Int, T>> by lazy { SparseArray<Pair<Int, T>>() }

    //适配器
    private var adapter: ItemSelectableAdapter<T>
    /**
     * Stays false while the LinearLayout constructor runs. A setOrientation call from there then
     * skips mRecyclerView, which is not yet initialised.
     */
    private var recyclerViewEnabled = false

    init {
        adapter = createAdapter()
        // addView gives the RecyclerView default LinearLayout.LayoutParams, which the cast in
        // setRecyclerViewOrientation depends on, so this must come before that call.
        addView(mRecyclerView)
        recyclerViewEnabled = true
        //获取自定义view参数
        val isItemSelectEnable = if (attrs != null) {
            val ta = context.obtainStyledAttributes(attrs, R.styleable.BasePropertyLayout)
            //获取是否可选的标志位
            val enable = ta.getBoolean(R.styleable.BasePropertyLayout_item_select_enable, false)
            ta.recycle()
            enable
        } else false

        //设置属性
        mRecyclerView.apply {
            overScrollMode = this@BasePropertyLayout.overScrollMode
            isHorizontalScrollBarEnabled = this@BasePropertyLayout.isHorizontalScrollBarEnabled
            isVerticalScrollBarEnabled = this@BasePropertyLayout.isVerticalScrollBarEnabled
            // With no item animator, notifyItemChanged rebinds in place without a change
            // animation.
            itemAnimator = null
            clipChildren = false
            clipToPadding = false
            // Uses the orientation already set on this LinearLayout, e.g. from XML.
            setRecyclerViewOrientation(orientation)
        }

        adapter.apply {
            selectable = isItemSelectEnable
            mRecyclerView.adapter = this
        }

        initListeners()
        PropertyItemClickTracker.attach(this, mRecyclerView)
    }

    protected val recyclerViewOrientation: Int
        get() = (if (orientation == LinearLayout.HORIZONTAL) RecyclerView.HORIZONTAL else RecyclerView.VERTICAL)

    private fun initListeners() {

        //设置各种监听器
        adapter.setOnItemClickListener { _, view, position ->
            PropertyItemClickTracker.onItemClick(this@BasePropertyLayout, mRecyclerView)
            // getItemType returns -1 when the adapter has no item at the position.
            clickListener?.onClick(view!!, getItemType(position), position)
        }

        adapter.setOnItemLongPressListener(object : PropertyTabView.OnItemLongPressListener {

            override fun onItemLongPressed(view: View, absolutePosition: Int, relativePosition: Int) {
                longPressListener?.onItemLongPressed(view, absolutePosition, relativePosition)
            }

            override fun onItemLongPressReleased(view: View, absolutePosition: Int, relativePosition: Int) {
                longPressListener?.onItemLongPressReleased(view, absolutePosition, relativePosition)
            }
        })

        adapter.setOnItemSelectChangedListener(object : ItemSelectableAdapter.OnItemSelectChangedListener {
            override fun onItemSelected(v: View, absolutePosition: Int) {
                selectChangedListener?.onItemSelected(v, getItemType(absolutePosition), absolutePosition)
            }

            override fun onItemDeselected(v: View, absolutePosition: Int) {
                selectChangedListener?.onItemDeselected(v, getItemType(absolutePosition), absolutePosition)
            }

            override fun onSelectionChanged(lastSelectedPosition: Int, selectedPosition: Int) {
                // Both positions are translated separately, so a position with no item reports -1
                // as its type.
                selectChangedListener?.onSelectionChanged(getItemType(lastSelectedPosition), getItemType(selectedPosition), lastSelectedPosition, selectedPosition)
            }
        })
    }

    /**
     * 根据当前的方向，设置recycler view的方向
     *
     * @param orientation 当前布局方式
     */
    private fun setRecyclerViewOrientation(@OrientationMode orientation: Int) {
        mRecyclerView.apply {
            // A manager created here is not stored in the field, so each orientation change builds
            // a new one unless setLayoutManager supplied one.
            this.layoutManager = this@BasePropertyLayout.layoutManager ?: createLayoutManager()
            val recyclerViewParams = layoutParams as LinearLayout.LayoutParams

            //根据布局模式，设置recycler view的宽高
            if (orientation == LinearLayout.VERTICAL) {
                //纵向排列.
                recyclerViewParams.width = LinearLayout.LayoutParams.MATCH_PARENT
                // Zero height plus weight 1 makes the RecyclerView take all leftover height in a
                // vertical layout; width is handled the same way horizontally.
                recyclerViewParams.height = 0

            } else {
                //横向排列.
                recyclerViewParams.width = 0
                recyclerViewParams.height = LinearLayout.LayoutParams.MATCH_PARENT
            }
            recyclerViewParams.weight = 1f
            layoutParams = recyclerViewParams
            requestLayout()
        }

    }

    /**
     * 创建item需要的adapter
     *
     */
    protected abstract fun createAdapter(): ItemSelectableAdapter<T>


    /**
     * 创建排列item的LayoutManager
     *
     */
    protected abstract fun createLayoutManager(): RecyclerView.LayoutManager


    /**
     * Replaces only when the new item keeps the old item's type; absolutePosition must be a valid
     * index into the data list.
     */
    override fun replaceItemAt(absolutePosition: Int, item: T): Boolean {
        if (getItemData()[absolutePosition].type == item.type) {
            getItemData()[absolutePosition] = item
            adapter.notifyItemChanged(absolutePosition)
            return true
        }
        return false
    }

    /**
     * 通过设置项的类型替换对应的设置项。
     *
     * @param itemType 需要替换的设置项类型
     * @return 是否替换成功。当指定类型的设置项不存在的时候，返回false。否则，返回true。
     */
    override fun replaceItemByType(itemType: Int, item: T): Boolean {
        // The new item's type is not checked, so replacing type 3 with an item of type 5 leaves no
        // type-3 entry.
        val position = getItemData().indexOfFirst { it.type == itemType }
        if (position >= 0) {
            getItemData()[position] = item
            adapter.notifyItemChanged(position)
            return true
        }
        return false
    }

    /**
     * The item and its index are kept under its type; stashing the same type again overwrites the
     * earlier entry. Nothing happens if the type is absent.
     */
    override fun stashItem(itemType: Int) {
        val itemPos = adapter.data.indexOfFirst { it.type == itemType }
        if (itemPos >= 0) {
            val itemClass = getItemData()[itemPos]
            mStashsedPropertyItems.put(itemType, Pair(itemPos, itemClass))
            adapter.remove(itemPos)
        }
    }

    /**
     * Returns the adapter's own list, so writes through it need an adapter notify, as the replace
     * methods do.
     */
    override fun getItemData(): MutableList<T> {
        return adapter.data
    }

    /**
     * 获取当前已选中的项
     *
     */
    open fun getSelectedType(): Int {
        // -1 when nothing is selected and getItem gives null.
        return adapter.getItem(adapter.selectedPosition)?.type ?: -1
    }

    /**
     * 释放当前已选中的项
     *
     */
    open fun clearSelection() {
        adapter.deselectCurrent()
    }

    /**
     * 通过设置项类型获取item view，返回的是当前已布局的view。
     *
     * @return 如果对应的类型的没有被找到，则返回null
     */
    open fun getViewByItemType(itemType: Int): View? {
        // Only items that currently have a laid-out view holder are found; an item scrolled
        // off-screen gives null even though its type exists.
        val itemPosition = adapter.data.indexOfFirst { it.type == itemType }
        if (itemPosition >= 0) {
            return mRecyclerView.findViewHolderForLayoutPosition(itemPosition)?.itemView
        }
        return null
    }

    /**
     * dp―>px
     *
     */
    protected fun dpToPx(dp: Float): Float {
        // Uses the system display metrics rather than this view's context.
        return TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP, dp,
            Resources.getSystem().displayMetrics
        )
    }

    /**
     * dp―>px
     *
     */
    protected fun dpToPxInt(dp: Int): Int {
        // The result is truncated, e.g. 3dp at density 1.5 gives 4.5 and returns 4.
        return dpToPx(dp.toFloat()).toInt()
    }

    fun getItemType(position: Int): Int {
        return adapter.getItem(position)?.type ?: -1
    }

    /**
     * 将指定项置于可见区域。
     * @param absPosition 需要滚动到的item的position
     * @param needAnim 是否需要平滑滚动
     */
    fun scrollToPosition(absPosition: Int, needAnim: Boolean = false) {
        // Out-of-range positions, including any position on empty data, are ignored.
        if (absPosition < 0 || absPosition >= adapter.data.size) {
            return
        }
        if (needAnim) {
            mRecyclerView.smoothScrollToPosition(absPosition)
        } else {
            // Rebinds every item before the jump.
            adapter.notifyDataSetChanged()
            mRecyclerView.scrollToPosition(absPosition)
        }
    }

    /**
     * 通过设置项类型恢复指定的被删除设置项。原始位置存储于[mStashsedPropertyItems]中。
     *
     * @param itemType 需要恢复的设置项类型
     */
    open fun restoreStashedItem(itemType: Int) {
        if (mStashsedPropertyItems.indexOfKey(itemType) < 0) {
            return
        }
        // Reinserts at the stored index, e.g. an item stashed from index 2 goes back to index 2,
        // and then drops the entry so it can't be restored twice.
        mStashsedPropertyItems[itemType].let {
            mStashsedPropertyItems.remove(itemType)
            adapter.addData(it.first, it.second)
        }
    }

    /**
     * 设置适配器
     *
     * @param adapter 指定适配器
     */
    open fun setAdapter(adapter: ItemSelectableAdapter<T>) {
        // The new adapter inherits the old one's selectable flag. It gets the listener wiring
        // again through initListeners, and it takes over the old data when it has none of its own.
        val origAdapter = this.adapter
        this.adapter = adapter
        adapter.apply {
            selectable = origAdapter.selectable
            mRecyclerView.adapter = this
        }
        initListeners()
        //新adapter没有数据时，沿用原adapter的数据
        if (adapter.data.isEmpty()
            && !origAdapter.data.isEmpty()
        ) {
            setItemData(origAdapter.data)
        }
    }

    override fun setItemData(data: List<T>) {
        adapter.setNewData(data)
    }

    /**
     * 将传入的item type项设置为选中状态
     *
     * @param type 需要设置为选中项的item type
     */
    open fun setItemSelected(type: Int) {
        // Selects the first item with this type; an unknown type leaves the selection unchanged.
        val position = adapter.data.indexOfFirst { it.type == type }
        if (position >= 0) {
            adapter.selectPosition(position)
        }
    }

    override fun refreshItem(itemType: Int) {
        val position = adapter.data.indexOfFirst { it.type == itemType }
        if (position >= 0) {
            adapter.notifyItemChanged(position)
        }
    }

    /**
     * 传入当前子item的布局方式
     *
     * @param manager 布局参数
     */
    open fun setLayoutManager(manager: RecyclerView.LayoutManager) {
        // Stored so that later orientation changes reuse this manager instead of creating one.
        this.layoutManager = manager
        mRecyclerView.layoutManager = manager
    }

    override fun setOnItemClickListener(listener: PropertyTabView.OnItemClickListener?) {
        this.clickListener = listener
    }

    override fun setOnItemLongPressListener(listener: PropertyTabView.OnItemLongPressListener?) {
        this.longPressListener = listener
    }

    override fun setOnItemSelectedChangedListener(listener: PropertyTabView.OnItemSelectedChangedListener?) {
        this.selectChangedListener = listener
    }

    override fun setOrientation(newOrientation: Int) {
        // Repeating the current orientation does nothing; the RecyclerView is reconfigured only
        // after init has run.
        if (orientation != newOrientation) {
            super.setOrientation(newOrientation)
            if (recyclerViewEnabled) {
                setRecyclerViewOrientation(newOrientation)
            }
        }
    }

    /**
     * 设置item是否可选
     *
     * @param flag true时表示可以可选。false时，所有的item都不能选中
     */
    open fun setSelectEnable(flag: Boolean) {
        // Takes effect on the current adapter only; setAdapter copies it onto a replacement.
        adapter.selectable = flag
    }

}
