package com.ixsatix.analytics.android.sdk.analyticsa

/**
 * All logs here use module "ModuleCommon". The fetchAccessUrl logs go to "sls", and the
 * fetchAllowAccessUrl logs go to "elk".
 */
object ModuleCommonWindLogUtils {
    /**
     * is_hit is always present, and url only when non-null.
     */
    fun fetchAccessUrlStart(url: String?, is_hit: Boolean) {
        val attributes = mutableMapOf<String, Any>().apply {
            url?.let { put("url", it) }
            put("is_hit", is_hit)
        }
        GdLogDataWrapper.newWrapper()
            .setBackStore("sls")
            .module("ModuleCommon")
            .logType("fetch_access_url_start")
            .message("-")
            .level("INFO")
            .attributes(attributes)
            .onTrackLog()
    }

    /**
     * has_cache and is_request are always present. auth_key is recorded as passed whenever it is
     * non-null.
     */
    fun fetchAccessUrlEnd(
        url: String?,
        auth_key: String?,
        has_cache: Boolean,
        is_request: Boolean
    ) {
        val attributes = mutableMapOf<String, Any>().apply {
            url?.let { put("url", it) }
            auth_key?.let { put("auth_key", it) }
            put("has_cache", has_cache)
            put("is_request", is_request)
        }
        GdLogDataWrapper.newWrapper()
            .setBackStore("sls")
            .module("ModuleCommon")
            .logType("fetch_access_url_end")
            .message("-")
            .level("INFO")
            .attributes(attributes)
            .onTrackLog()
    }

    fun fetchAllowAccessUrl(url: String?, is_hit: Boolean) {
        val attributes = mutableMapOf<String, Any>().apply {
            url?.let { put("url", it) }
            put("is_hit", is_hit)
        }
        GdLogDataWrapper.newWrapper()
            .setBackStore("elk")
            .module("ModuleCommon")
            .logType("fetch_allow_access_url")
            .message("-")
            .level("INFO")
            .attributes(attributes)
            .onTrackLog()
    }

    /**
     * is_login is always present. url and ab_value are dropped when null.
     */
    fun fetchAllowAccessUrlStart(url: String?, ab_value: String?, is_login: Boolean) {
        val attributes = mutableMapOf<String, Any>().apply {
            url?.let { put("url", it) }
            ab_value?.let { put("ab_value", it) }
            put("is_login", is_login)
        }
        GdLogDataWrapper.newWrapper()
            .setBackStore("elk")
            .module("ModuleCommon")
            .logType("fetch_allow_access_url_start")
            .message("-")
            .level("INFO")
            .attributes(attributes)
            .onTrackLog()
    }

    /**
     * This uses the same keys as fetchAccessUrlEnd. Only the back store and log type differ.
     */
    fun fetchAllowAccessUrlEnd(
        url: String?,
        auth_key: String?,
        has_cache: Boolean,
        is_request: Boolean
    ) {
        val attributes = mutableMapOf<String, Any>().apply {
            url?.let { put("url", it) }
            auth_key?.let { put("auth_key", it) }
            put("has_cache", has_cache)
            put("is_request", is_request)
        }
        GdLogDataWrapper.newWrapper()
            .setBackStore("elk")
            .module("ModuleCommon")
            .logType("fetch_allow_access_url_end")
            .message("-")
            .level("INFO")
            .attributes(attributes)
            .onTrackLog()
    }
}
