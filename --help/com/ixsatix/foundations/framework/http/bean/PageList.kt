package com.ixsatix.foundations.framework.http.bean

/**
 * Only num can be reassigned; size, total and list stay fixed once the page is built.
 */
data class PageList<T>(
    var num: Int,
    val size: Int,
    val total: Int,
    val list: List<T>
)
