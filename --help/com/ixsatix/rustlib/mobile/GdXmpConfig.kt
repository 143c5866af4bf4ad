package com.ixsatix.rustlib.mobile

/**
 * namespaces is a var, so the map can be replaced after construction.
 */
data class GdXmpConfig (
    var `namespaces`: Map<kotlin.String, GdXmpNsConfig>
) {
    companion object
}
