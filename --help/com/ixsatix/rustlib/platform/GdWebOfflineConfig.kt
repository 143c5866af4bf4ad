package com.ixsatix.rustlib.platform

data class GdWebOfflineConfig (
    var webOfflinePackageRootPath: String, 
    var businessId: String, 
    var appName: String, 
    var appVersion: String, 
    var runningMode: String, 
    var defaultPackageVersion: String, 
    var defaultPackagePath: String
) {
    /**
     * Empty, but lets extension functions be declared on GdWebOfflineConfig.Companion.
     */
    companion object
}
