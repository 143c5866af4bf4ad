package com.ixsatix.module.ttxs.imageedit.view.property.adapter

import android.view.View
import androidx.annotation.CallSuper
import androidx.annotation.LayoutRes
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.ixsatix.module.ttxs.imageedit.view.property.PropertyTabView

/**
 * 可选项的 recyclerview 适配器，适配了点击事件，点击后更新选中状态
 * <p>
 * 子类通过 [convertItem] 加载数据，选中状态变化的回调由 [convert] 统一处理
 */
abstract class ItemSelectableAdapter<T>(
    @LayoutRes layoutResId: Int,
    data: List<T> = ArrayList<T>()
) : BaseQuickAdapter<T, BaseViewHolder>(layoutResId, data) {

    /**
     * 选择状态改变的监听器
     */
    private var onItemSelectChangedListener: OnItemSelectChangedListener? = null

    /**
     * 点击事件监听器，子类不需要关注点击事件，只需关注 [convertItem]
     */
    private var onItemClickListener: BaseQuickAdapter.OnItemClickListener? = null

    private var onItemLongPressListener: PropertyTabView.OnItemLongPressListener? = null

    /**
     * 长按监听器
     */
    val itemLongPressListener: PropertyTabView.OnItemLongPressListener?
        get() = onItemLongPressListener

    /**
     * 是否可选择，默认不可选
     */
    var selectable = false

    /**
     * 当前选择的位置
     *
     */
    var selectedPosition = -1

    /**
     * 上一个选择的位置
     *
     */
    var previousPosition = -1
        private set

    private var notifyCount = 0

    init {
        // 注册点击事件
        super.setOnItemClickListener { adapter, view, position ->
            selectPosition(position)
            onItemClickListener?.onItemClick(adapter, view, position)
        }
    }

    /**
     * 只负责设置 selectedPosition 和调用 onItemSelectChangedListener 的回调，并刷新新旧两个位置，而 convert 方法则负责选择的样式变化
     *
     * @param position
     */
    private fun updateSelectedPosition(position: Int) {
        // Tapping the selected item again is a no-op, with no callback and no refresh.
        if (selectedPosition == position) {
            return
        }
        previousPosition = selectedPosition
        selectedPosition = position
        // Both positions are already updated when the listener runs. previousPosition is -1 if
        // nothing was selected before.
        onItemSelectChangedListener?.onSelectionChanged(position, previousPosition)

        // Counts the rebinds this change triggers, at most two. The posted callbacks in convert
        // use up one each, so ordinary rebinds while scrolling fire no selected or deselected
        // callbacks.
        notifyCount = 0
        if (selectedPosition != -1) {
            ++notifyCount
            notifyItemChanged(selectedPosition)
        }
        if (previousPosition != -1) {
            ++notifyCount
            notifyItemChanged(previousPosition)
        }
    }

    /**
     * {@link BaseQuickAdapter#setOnItemClickListener(OnItemClickListener)}
     */
    override fun setOnItemClickListener(listener: BaseQuickAdapter.OnItemClickListener?) {
        // Does not call super, so the internal handler registered in init stays in place.
        onItemClickListener = listener
    }

    fun setOnItemLongPressListener(listener: PropertyTabView.OnItemLongPressListener){
        this.onItemLongPressListener = listener
    }

    open fun setOnItemSelectChangedListener(listener: OnItemSelectChangedListener?) {
        onItemSelectChangedListener = listener
    }

    /**
     * 判断当前的元素是否被选中
     *
     * @param position
     * @return
     */
    fun isSelected2(position: Int): Boolean {
        // When selectable is false this is always false, whatever selectedPosition holds.
        return selectable && selectedPosition == position
    }

    private fun isValidPosition(position: Int): Boolean {
        return position >= 0 && position < data.size
    }

    /**
     * 将指定位置的元素选中
     *
     * @param position
     */
    @CallSuper
    open fun selectPosition(position: Int) {
        // Ignored when the adapter is not selectable or the position is outside data.
        if (selectable && isValidPosition(position)) {
            updateSelectedPosition(position)
        }
    }

    /**
     * 取消选中的元素
     */
    fun deselectCurrent() {
        if (selectable && isValidPosition(selectedPosition)) {
            updateSelectedPosition(-1)
        }
    }

    /**
     * 重置选择状态，用于列表切换之前
     */
    fun clearSelection() {
        // Because selectedPosition is already -1, the next call returns at once. No listener
        // callback, no row refresh and no change to previousPosition happen here.
        selectedPosition = -1
        updateSelectedPosition(-1)
    }

    /**
     * 用户通过这个回调来实现 convert 的功能，我们的目的是为了减少继承类的代码量，为他们在 convert 中处理选中逻辑
     *
     * @param helper
     * @param item
     * @param position 最新的位置
     */
    abstract fun convertItem(helper: BaseViewHolder, item: T, position: Int)

    /**
     * 先交给 [convertItem] 绑定数据，再通过 post 在视图布局完成后回调选中和取消选中
     */
    final override fun convert(helper: BaseViewHolder?, item: T?) {
        if (helper != null) {
            if (item != null) {
                convertItem(helper, item, helper.layoutPosition)
            }
            // Posted so the callbacks get a view that has been laid out. layoutPosition is read
            // when the post runs, not at bind time.
            helper.itemView.post {
                if (selectable) {
                    if (selectedPosition == helper.layoutPosition && notifyCount > 0) {
                        onItemSelectChangedListener?.onItemSelected(helper.itemView, helper.layoutPosition)
                        --notifyCount
                    }
                    if (previousPosition == helper.layoutPosition && notifyCount > 0) {
                        onItemSelectChangedListener?.onItemDeselected(helper.itemView, helper.layoutPosition)
                        --notifyCount
                    }
                }
            }
        }
    }

    /**
     * 监听选项的切换
     */
    interface OnItemSelectChangedListener {
        fun onItemSelected(view: View, position: Int)
        fun onItemDeselected(view: View, position: Int) {}
        fun onSelectionChanged(position: Int, previousPosition: Int) {}
    }

    /**
     * [OnItemSelectChangedListener] 的空实现
     */
    abstract class SimpleOnItemSelectChangedListener : OnItemSelectChangedListener {
        override fun onItemSelected(view: View, position: Int) {}

        override fun onItemDeselected(view: View, position: Int) {}

        override fun onSelectionChanged(position: Int, previousPosition: Int) {}
    }

    companion object
}
