package com.ixsatix.module.ttxs.imageedit.bean

import com.google.gson.annotations.SerializedName

/**
 * Only ids is nullable; check it before use, unlike filterNodes.
 */
data class FilterListBean(val ids:List<Int>?,val depth:Int,@SerializedName("filter_nodes") val filterNodes:List<FilterNodeBean>)
