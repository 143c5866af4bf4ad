package com.ixsatix.module.imagepicker.data

import com.chad.library.adapter.base.entity.MultiItemEntity

data class SelectImageEntity(
    var mediaFile: MediaFile,
    val type: Int
) : MultiItemEntity {

    /**
     * The item type is the constructor's type value, fixed for this entity's lifetime.
     */
    override fun getItemType(): Int = type

}
