package com.ixsatix.module.imagepicker.data

import entity.ItemTypeProvider

data class SelectImageEntity(
    var mediaFile: MediaFile,
    val type: Int
) : ItemTypeProvider {

    /**
     * The item type is the constructor's type value, fixed for this entity's lifetime.
     */
    override fun getItemType(): Int = type

}
