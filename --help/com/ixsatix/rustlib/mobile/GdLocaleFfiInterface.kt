package com.ixsatix.rustlib.mobile

/**
 * Strings are read from the Rust locale object on every call.
 */
public interface GdLocaleFfiInterface {
    
    fun getLanguage(): String
    
    fun getLegalRegion(): String
    
    fun getLocale(): String
    
    fun getMarket(): String
    
    /**
     * May be null when no region is set.
     */
    fun getRegion(): String?
    
    fun getScript(): String?
    
    /**
     * Initializes with a locale string
     */
    fun `init`(`locale`: String): Boolean
    
    /**
     * Updates the locale
     */
    fun `updateLocale`(`locale`: String): Boolean
    
    companion object
}
