package com.ixsatix.sidecar.account

/**
 * Holds the one CancelHttpRequestHandle that cancels requests on login and logout.
 */
object AccountRequestManager {
    private val cancelHttpRequestHandle = CancelHttpRequestHandle()

    @JvmStatic
    fun getCancelHttpRequestHandle(): CancelHttpRequestHandle = cancelHttpRequestHandle
}
