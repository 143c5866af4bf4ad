package com.ixsatix.app.platform.shadow

/**
 * Every field defaults to null, so GDCoordinateConfig() with no arguments is valid.
 */
data class GDCoordinateConfig(
    val xBusinessId: String? = null,
    val xChannelId: String? = null,
    val xBizCode: String? = null,
    val xEndpoint: String? = null,
    val xRegionId: String? = null,
    val channel: String? = null,
)
