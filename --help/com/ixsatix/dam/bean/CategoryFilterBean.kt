package com.ixsatix.dam.bean

import com.google.gson.annotations.SerializedName

class CategoryFilterBean(
    id: Long,
    name: String,
    @SerializedName("parent_id")
    var parentId: String?,
    @SerializedName("content_count")
    var contentCount: Long,
    @Transient
    var parent: CategoryFilterBean?,
    var depth: Int
) : BaseFilterBean<CategoryFilterBean>(id, name) {
    /**
     * Uses depth instead of the base class's fixed level 0.
     */
    override fun getLevel(): Int {
        return depth
    }

    /**
     * Exact, case-sensitive match; with no sub items nothing counts as a duplicate.
     */
    private fun hasSameName(name: String): Boolean {
        return subItems?.any {
            name == it.name
        } ?: false
    }

    fun addChild(bean: CategoryFilterBean?): Boolean {
        // A null bean is checked as an empty name.
        val hasSameName = hasSameName(bean?.name ?: "")
        if (!hasSameName) {
            super.addSubItem(bean)
            return true
        }
        return false
    }

    fun addChild(position: Int, bean: CategoryFilterBean?): Boolean {
        val hasSameName = hasSameName(bean?.name ?: "")
        if (!hasSameName) {
            super.addSubItem(position, bean)
            return true
        }
        return false
    }

    /**
     * True when there are no sub items, or when none of them has children.
     */
    fun allSubItemHasNoChild(): Boolean {
        if (subItems == null || mSubItems.isEmpty()) {
            return true
        }
        for (item in subItems) {
            if (item.hasSubItem()) {
                return false
            }
        }
        return true
    }
}
