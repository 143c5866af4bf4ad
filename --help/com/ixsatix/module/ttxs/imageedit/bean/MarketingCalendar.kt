package com.ixsatix.module.ttxs.imageedit.bean

import java.io.Serializable

/**
 * The marketing calendar
 **/
data class MarketingCalendar(
    val id:String,
    val type:String,
    val title:String,
    val title_color:String,
    val festival_time:String,
    val festival_end_time:String,
    val jump_link:String,
    val preview:String,
    val top_priority:Int,
    val extra:Extra?
): Serializable
