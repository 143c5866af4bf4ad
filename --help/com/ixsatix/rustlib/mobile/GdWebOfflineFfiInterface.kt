package com.ixsatix.rustlib.mobile

/**
 * The web offline packages: the latest downloaded version and its path.
 */
public interface GdWebOfflineFfiInterface {
    
    fun `getLatestVersion`(): String
    
    fun `getLatestVersionPath`(): String
    
    fun `init`(`config`: com.ixsatix.rustlib.platform.GdWebOfflineConfig)
    
    fun `start`()
    
    companion object
}
