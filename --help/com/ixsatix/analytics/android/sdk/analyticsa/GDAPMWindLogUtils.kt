package com.ixsatix.analytics.android.sdk.analyticsa

import java.util.LinkedHashMap

/**
 * Sends events under module GDAPM with message "-". Null arguments are left out of the attributes.
 */
object GDAPMWindLogUtils {

    /**
     * Deprecated. isBlank is the only attribute that is always sent.
     */
    @Deprecated("LogDefine deprecated")
    fun webviewBlankMonitor(
        sourceUrl: String?,
        currentUrl: String?,
        historyUrls: String?,
        isBlank: Boolean,
        createTime: String?
    ) {
        GdLogDataWrapper.newWrapper().setBackStore("elk")
                .module("GDAPM")
                .logType("webview_blank_monitor")
                .message("-")
                .level("INFO")
                .attributes(LinkedHashMap<String, Any?>().apply {
                    sourceUrl?.let {
                        put("source_url", it)
                    }

                    currentUrl?.let {
                        put("current_url", it)
                    }

                    historyUrls?.let {
                        put("history_urls", it)
                    }

                    put("is_blank", isBlank)

                    // createTime is stored under key association_id, not under a time key.
                    createTime?.let {
                        put("association_id", it)
                    }
                }).onTrackLog()
    }

    /**
     * Unlike every other event in these objects, this one goes to the "sls" store.
     */
    fun appDiskInfoCollect(
            module: String?,
            logType: String?,
            state: String?,
            deviceDiskTotalSpace: String?,
            deviceDiskTotalSpaceDuration: String?,
            deviceDiskFreeSpace: String?,
            deviceDiskFreeSpaceDuration: String?,
            appExternalStorageSpace: String?,
            appExternalStorageSpaceDuration: String?,
            appDataStorageSpace: String?,
            appDataStorageSpaceDuration: String?,
    ) {
        GdLogDataWrapper.newWrapper().setBackStore("sls")
                .module("GDAPM")
                .logType("app_disk_info_collect")
                .message("-")
                .level("INFO")
                .attributes(LinkedHashMap<String, Any?>().apply {
                    // module and logType are put only as attributes named module and log_type. The
                    // wrapper keeps module GDAPM and log type app_disk_info_collect.
                    module?.let {
                        put("module", it)
                    }
                    logType?.let {
                        put("log_type", it)
                    }
                    state?.let {
                        put("state", it)
                    }
                    // All sizes and durations are strings, sent as given with no parsing or units
                    // added.
                    deviceDiskTotalSpace?.let {
                        put("device_disk_total_space", it)
                    }
                    deviceDiskTotalSpaceDuration?.let {
                        put("device_disk_total_space_duration", it)
                    }
                    deviceDiskFreeSpace?.let {
                        put("device_disk_free_space", it)
                    }
                    deviceDiskFreeSpaceDuration?.let {
                        put("device_disk_free_space_duration", it)
                    }
                    appExternalStorageSpace?.let {
                        put("app_external_storage_space", it)
                    }
                    appExternalStorageSpaceDuration?.let {
                        put("app_external_storage_space_duration", it)
                    }
                    appDataStorageSpace?.let {
                        put("app_data_storage_space", it)
                    }
                    appDataStorageSpaceDuration?.let {
                        put("app_data_storage_space_duration", it)
                    }
                }).onTrackLog()
    }
}
