package com.ixsatix.rustlib

import com.ixsatix.rustlib.mobile.GdHttpGlobalConfig

object RustHttpManager {

    /**
     * The global settings of the native HTTP client: no headers beyond those each request sets.
     */
    @JvmStatic
    fun globalConfig(): GdHttpGlobalConfig {
        return GdHttpGlobalConfig(headers = emptyMap())
    }
}
