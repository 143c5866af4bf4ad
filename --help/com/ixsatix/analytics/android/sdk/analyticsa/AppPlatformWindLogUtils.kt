package com.ixsatix.analytics.android.sdk.analyticsa

/**
 * Upgrade records, all sent to "sls". The four functions take the same version, URL, path and
 * trace_id fields, so records of one upgrade share a shape. Only the failure record adds
 * error_msg.
 */
public object AppPlatformWindLogUtils {

    fun appUpgradeBegin(from_version: String?, to_version: String?, is_force_upgrade: Boolean, apk_url: String?, local_path: String?, trace_id: String?,)  {
        val map = mutableMapOf<String, Any>()

        if (from_version != null) {
            map["from_version"] = from_version
        }
        
        if (to_version != null) {
            map["to_version"] = to_version
        }
        
        // Boolean, so it is always present, even when every string field is null.
        map["is_force_upgrade"] = is_force_upgrade
        
        if (apk_url != null) {
            map["apk_url"] = apk_url
        }
        
        if (local_path != null) {
            map["local_path"] = local_path
        }
        
        if (trace_id != null) {
            map["trace_id"] = trace_id
        }
        
        GdLogDataWrapper.newWrapper()
        .setBackStore("sls")
        .module("AppPlatform")
        .logType("app_upgrade_begin")
        .message("-")
        .level("INFO")
        .attributes(map)
        .onTrackLog()

    }

    /**
     * The only upgrade event sent at ERROR. The warn record uses WARN and the others use INFO.
     */
    fun appUpgradeDownloadFailed(from_version: String?, to_version: String?, is_force_upgrade: Boolean, apk_url: String?, local_path: String?, error_msg: String?, trace_id: String?,)  {
        val map = mutableMapOf<String, Any>()

        if (from_version != null) {
            map["from_version"] = from_version
        }
        
        if (to_version != null) {
            map["to_version"] = to_version
        }
        
        map["is_force_upgrade"] = is_force_upgrade
        
        if (apk_url != null) {
            map["apk_url"] = apk_url
        }
        
        if (local_path != null) {
            map["local_path"] = local_path
        }
        
        if (error_msg != null) {
            map["error_msg"] = error_msg
        }
        
        if (trace_id != null) {
            map["trace_id"] = trace_id
        }
        
        // Same store and module as the other upgrade records; only the log type and level differ.
        GdLogDataWrapper.newWrapper()
        .setBackStore("sls")
        .module("AppPlatform")
        .logType("app_upgrade_download_failed")
        .message("-")
        .level("ERROR")
        .attributes(map)
        .onTrackLog()

    }

    fun appUpgradeDownloadSuccess(from_version: String?, to_version: String?, is_force_upgrade: Boolean, apk_url: String?, local_path: String?, trace_id: String?,)  {
        val map = mutableMapOf<String, Any>()

        if (from_version != null) {
            map["from_version"] = from_version
        }
        
        if (to_version != null) {
            map["to_version"] = to_version
        }
        
        map["is_force_upgrade"] = is_force_upgrade
        
        if (apk_url != null) {
            map["apk_url"] = apk_url
        }
        
        if (local_path != null) {
            map["local_path"] = local_path
        }
        
        if (trace_id != null) {
            map["trace_id"] = trace_id
        }
        
        GdLogDataWrapper.newWrapper()
        .setBackStore("sls")
        .module("AppPlatform")
        .logType("app_upgrade_download_success")
        .message("-")
        .level("INFO")
        .attributes(map)
        .onTrackLog()

    }

    /**
     * Carries no message field, unlike the failure record, so the WARN level and log type are all
     * that separate it from a success record.
     */
    fun appUpgradeDownloadWarn(from_version: String?, to_version: String?, is_force_upgrade: Boolean, apk_url: String?, local_path: String?, trace_id: String?,)  {
        val map = mutableMapOf<String, Any>()

        if (from_version != null) {
            map["from_version"] = from_version
        }
        
        if (to_version != null) {
            map["to_version"] = to_version
        }
        
        map["is_force_upgrade"] = is_force_upgrade
        
        if (apk_url != null) {
            map["apk_url"] = apk_url
        }
        
        if (local_path != null) {
            map["local_path"] = local_path
        }
        
        if (trace_id != null) {
            map["trace_id"] = trace_id
        }
        
        GdLogDataWrapper.newWrapper()
        .setBackStore("sls")
        .module("AppPlatform")
        .logType("app_upgrade_download_warn")
        .message("-")
        .level("WARN")
        .attributes(map)
        .onTrackLog()

    }

}
