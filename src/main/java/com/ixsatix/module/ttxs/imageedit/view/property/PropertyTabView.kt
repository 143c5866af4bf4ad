package com.ixsatix.module.ttxs.imageedit.view.property

import android.view.View

/**
 * A bar of property tabs (BasePropertyLayout and its subclasses). Items are matched by their
 * type; positions are absolute positions in the item data.
 */
interface PropertyTabView<T : PropertyTabView.PropertyTabViewItem> {

    fun replaceItemAt(absolutePosition: Int, item: T): Boolean

    fun replaceItemByType(itemType: Int, item: T): Boolean

    fun stashItem(itemType: Int)

    /** The item of that type drawn again (its badge, text or state changed). */
    fun refreshItem(itemType: Int)

    fun getItemData(): MutableList<T>

    fun setItemData(data: List<T>)

    fun setOnItemClickListener(listener: OnItemClickListener?)

    fun setOnItemLongPressListener(listener: OnItemLongPressListener?)

    fun setOnItemSelectedChangedListener(listener: OnItemSelectedChangedListener?)

    interface PropertyTabViewItem {
        val type: Int
    }

    fun interface OnItemClickListener {
        fun onClick(view: View, itemType: Int, position: Int)
    }

    interface OnItemLongPressListener {
        fun onItemLongPressed(view: View, absolutePosition: Int, relativePosition: Int)

        fun onItemLongPressReleased(view: View, absolutePosition: Int, relativePosition: Int)
    }

    fun interface OnItemSelectedChangedListener {
        fun onItemSelected(view: View, itemType: Int, position: Int)

        fun onItemDeselected(view: View, itemType: Int, position: Int) {}

        fun onSelectionChanged(lastItemType: Int, itemType: Int, lastPosition: Int, position: Int) {}
    }

    companion object {
        /**
         * Replaces the first item of [itemType] by what [update] returns for it. Returns false when
         * the bar holds no item of that type.
         */
        @JvmStatic
        fun <T : PropertyTabViewItem> updateItem(view: PropertyTabView<T>, itemType: Int, update: (T) -> T): Boolean {
            val item = view.getItemData().firstOrNull { it.type == itemType } ?: return false
            return view.replaceItemByType(itemType, update(item))
        }
    }
}
