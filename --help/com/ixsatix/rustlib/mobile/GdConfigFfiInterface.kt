package com.ixsatix.rustlib.mobile

/**
 * Holds the app configuration (hosts, device and channel) that the other components read.
 */
public interface GdConfigFfiInterface {
    
    fun `init`(`config`: com.ixsatix.rustlib.platform.GdConfig): Boolean
    
    companion object
}
