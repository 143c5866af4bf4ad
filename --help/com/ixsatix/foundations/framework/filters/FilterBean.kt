package com.ixsatix.foundations.framework.filters

import androidx.annotation.Keep

import java.io.Serializable

/**
 * Recursive tree: children nests further FilterBeans and may be null as well as empty.
 */
@Keep
data class FilterBean(
    val id: Long = 0,
    val name: String? = null,
    val config: ConfigBean? = null,
    val children: List<FilterBean>? = null
) : Serializable
