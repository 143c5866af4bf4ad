package com.ixsatix.rustlib.mobile

/**
 * Declares the methods of GdXmpFfi, so callers can depend on this interface.
 */
interface GdXmpFfiInterface {
    fun `getProperty`(`id`: String, `path`: String) : String
    fun `hasProperty`(`id`: String, `path`: String) : Boolean
    fun `init`(`config`: GdXmpConfig) 
    fun `setProperty`(`id`: String, `srcPath`: String, `dstPath`: String, `value`: String) 

    companion object
}
