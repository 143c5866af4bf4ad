package com.ixsatix.shadowinterface.bridge

import com.ixsatix.rustlib.mobile.GdXmpFfiInterface

/**
 * Reads and writes a media file's AIGC label: the XMP property that China's AIGC labelling standard
 * names (TC260:AIGC), through the native core's XMP module.
 */
class RustAigcXmpBridge(private val xmp: GdXmpFfiInterface) {

    /** The label's text, as the file holds it. */
    fun getProperty(path: String): String = xmp.getProperty(PROPERTY_ID, path)

    /** Writes the label into the file at srcPath, saved to dstPath (the same path edits in place). */
    fun setProperty(srcPath: String, dstPath: String, value: String) = xmp.setProperty(PROPERTY_ID, srcPath, dstPath, value)

    companion object {
        const val PROPERTY_ID = "TC260:AIGC"
    }
}
