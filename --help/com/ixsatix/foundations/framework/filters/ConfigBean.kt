package com.ixsatix.foundations.framework.filters

import androidx.annotation.Keep

import java.io.Serializable

@Keep
data class ConfigBean(val type: String? = null) : Serializable
