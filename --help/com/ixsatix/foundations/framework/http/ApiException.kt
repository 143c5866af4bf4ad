package com.ixsatix.foundations.framework.http

/**
 * A failed API call: the server's error code (-1 when there is none) and its message.
 */
class ApiException(val code: Int, val msg: String?) : Exception(msg) {

    constructor(msg: String?) : this(-1, msg)
}
