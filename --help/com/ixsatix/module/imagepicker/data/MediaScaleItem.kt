package com.ixsatix.module.imagepicker.data

/**
 * isSelected is mutable and part of equals, so toggling it changes equality and hashCode.
 */
data class MediaScaleItem(
    val title: String,
    val normalResouceId: Int,
    val selectedResouceId: Int,
    //是否是选择的
    var isSelected: Boolean = false,
)
