package com.ixsatix.module.ttxs.imageedit.bean

/**
 * When Gson finds no id or type key, the field stays 0.
 */
data class FilterNodeBean(val id:Int,val type :Int)
