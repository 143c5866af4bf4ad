package com.ixsatix.foundations.sdk.http

import okhttp3.Request

/**
 * Callbacks are Kotlin interfaces, so implementers must override both methods.
 */
interface RetryCallback {

    fun onException(exception: Exception, request: Request, retryCount: Int, ipAddress: Boolean, needDNSResolver: Boolean)

    /**
     * ip is nullable, so implementations must accept a host with no address.
     */
    fun onDnsResult(host: String, ip: String?)
}
