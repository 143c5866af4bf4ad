package com.ixsatix.rustlib.platform

/**
 * Equality and hashCode cover every var, so mutating one breaks lookups where an instance is a
 * hash key.
 */
data class GdConfig(
    var env: GdEnv,
    var runningMode: GdRunningMode,
    var abHost: String,
    var umsHost: String,
    var damHost: String,
    var ssoHost: String,
    var apiHost: String,
    var windHost: String,
    var windCheckHost: String,
    var baseFilesDir: String,
    var xChannelId: String,
    var xBusinessId: String,
    var xBizCode: String,
    var xEndpoint: String,
    var xRegionId: String,
    var deviceId: String,
    var osVer: String,
    var osName: String,
    var projectVer: String,
    var deviceType: String,
    var manufacturer: String,
    var productModel: String,
    var channelCode: String,
    var project: String,
    var screenWidth: Int,
    var screenHeight: Int,
) {

    /**
     * Empty, yet lets extensions be declared on GdConfig.Companion.
     */
    companion object {}
}
