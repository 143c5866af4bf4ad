package com.ixsatix.rustlib.platform

data class GdWindInitConfig (
    var dbDir: String, 
    var uploadLimit: Int, 
    var uploadIntervalSecs: Int
) {
    /**
     * Empty, so extensions can be declared on GdWindInitConfig.Companion.
     */
    companion object
}
