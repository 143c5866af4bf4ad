package com.ixsatix.foundations.framework.http.bean

/**
 * The code and message of an API answer's JSON body.
 */
data class HttpResponseBean(val code: Int? = null, val message: String? = null)
