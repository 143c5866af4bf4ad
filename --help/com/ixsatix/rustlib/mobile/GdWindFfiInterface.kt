package com.ixsatix.rustlib.mobile

/**
 * Implemented by GdWindFfi, where every method except getUtm may throw GdWindException.
 */
interface GdWindFfiInterface {
    fun `init`(`config`: com.ixsatix.rustlib.platform.GdWindInitConfig)
    fun `commit`(`requestModel`: com.ixsatix.rustlib.platform.GdWindRequestModel)
    fun `flush`()
    fun `getUtm`(): Map<kotlin.String, kotlin.String>?
    fun `setUtm`(`utm`: Map<kotlin.String, kotlin.String>)

    companion object
}
