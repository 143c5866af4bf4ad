package com.ixsatix.foundations.framework.filters

import androidx.annotation.Keep

import java.io.Serializable

/**
 * No field has a default, so name, label and value must all be supplied.
 */
@Keep
data class FilterDataBean(val name: String, val label: String, val value: Int) : Serializable
