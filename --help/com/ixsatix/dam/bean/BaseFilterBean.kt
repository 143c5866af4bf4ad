package com.ixsatix.dam.bean

import com.chad.library.adapter.base.entity.AbstractExpandableItem
import com.google.gson.annotations.SerializedName

open class BaseFilterBean<T>(
    @SerializedName("id")
    val id: Long,
    @SerializedName("name")
    var name: String,
    var isSelected: Boolean = false,
    var index: Int = -1
) : AbstractExpandableItem<T>() {
    /**
     * Kept out of Gson serialization.
     */
    @Transient
    var trackData: Any? = null
    /**
     * Always top level; subclasses override this to nest.
     */
    override fun getLevel(): Int {
        return 0
    }
}
