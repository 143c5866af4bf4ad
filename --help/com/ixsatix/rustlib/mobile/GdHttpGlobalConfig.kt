package com.ixsatix.rustlib.mobile

/**
 * Settings that every request of the native HTTP client carries: the headers added to each call.
 */
data class GdHttpGlobalConfig (
    var headers: Map<String, String>
) {
    companion object
}
