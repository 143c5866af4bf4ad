package com.ixsatix.rustlib.mobile

/**
 * AIGC labels in image metadata; failures come back as GdAigcException.
 */
public interface GdAigcFfiInterface {
    
    fun `composeAigc`(`inputPath`: String, `outputPath`: String, `aigcType`: Int, `aigcJson`: String)
    
    fun `copyMetadata`(`srcPath`: String, `dstPath`: String)
    
    fun `init`()
    
    fun `readMetadata`(`path`: String): GdAigcMetadata
    
    fun `writeMetadata`(`path`: String, `metadata`: GdAigcMetadata)
    
    companion object
}
