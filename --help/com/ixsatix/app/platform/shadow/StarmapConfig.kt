package com.ixsatix.app.platform.shadow

/**
 * Only api is mutable; key, secret and interfaceId stay fixed after construction.
 */
data class StarmapConfig(
    var api: String = "",
    val key: String = "",
    val secret: String = "",
    val interfaceId: String = ""
)
