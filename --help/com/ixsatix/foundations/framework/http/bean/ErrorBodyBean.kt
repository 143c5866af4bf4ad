package com.ixsatix.foundations.framework.http.bean

import java.io.Serializable

/**
 * 错误res的bean
 *
 */
data class ErrorBodyBean(
        val code: Int =0,
        val message: String = ""
) : Serializable
