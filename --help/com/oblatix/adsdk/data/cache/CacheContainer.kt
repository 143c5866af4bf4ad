package com.oblatix.adsdk.data.cache

import com.tencent.mmkv.MMKV
import java.util.concurrent.ConcurrentHashMap

/**
 * Holds one memory map and one MMKV store per module.
 */
class CacheContainer(private val moduleName: String) {
    val moduleMemoryCache: MutableMap<String, Any> by lazy {
        ConcurrentHashMap<String, Any>()
    }
    /**
     * Opened on first use; module "ad" maps to MMKV id "ad_module".
     */
    val modulePersistStorage: MMKV by lazy {
        MMKV.mmkvWithID("${moduleName}_module")
    }
}
