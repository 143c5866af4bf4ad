package com.ixsatix.rustlib

import com.ixsatix.rustlib.mobile.GdXmpConfig

object RustXmpManager {

    /**
     * The XMP core starts with no extra namespaces registered; the standard ones are built in.
     */
    @JvmStatic
    fun defaultConfig(): GdXmpConfig {
        return GdXmpConfig(namespaces = emptyMap())
    }
}
