package com.ixsatix.analytics.android.sdk.analyticsa

/**
 * Each method sends one log under module "GDStorage" with a fixed log type. The payload travels
 * only in the attributes, because the message is always "-".
 */
object GDStorageWindLogUtils {
    fun gdstorageRustError(
        module: String?,
        function: String?,
        message: String?
    ) {
        // The map holds only non-null values, so a null argument leaves its key out of the log
        // entirely rather than recording it as null.
        val attributes = mutableMapOf<String, Any>().apply {
            module?.let { put("module", it) }
            function?.let { put("function", it) }
            message?.let { put("message", it) }
        }
        // The rust error, compare and storage error logs go to the "sls" back store. The reduce
        // and file cache logs go to "elk".
        GdLogDataWrapper.newWrapper()
            .setBackStore("sls")
            .module("GDStorage")
            .logType("gdstorage_rust_error")
            .message("-")
            .level("INFO")
            .attributes(attributes)
            .onTrackLog()
    }

    /**
     * The two durations are always recorded, even when zero. The four string fields are present
     * only when non-null.
     */
    fun gdstorageRustGetCompare(
        module: String?,
        key: String?,
        nValue: String?,
        rValue: String?,
        nDuration: Int,
        rDuration: Int,
        function: String?,
        equal_result: String?
    ) {
        val attributes = mutableMapOf<String, Any>().apply {
            module?.let { put("module", it) }
            key?.let { put("key", it) }
            nValue?.let { put("nValue", it) }
            rValue?.let { put("rValue", it) }
            put("nDuration", nDuration)
            put("rDuration", rDuration)
            function?.let { put("function", it) }
            equal_result?.let { put("equal_result", it) }
        }
        GdLogDataWrapper.newWrapper()
            .setBackStore("sls")
            .module("GDStorage")
            .logType("gdstorage_rust_get_compare")
            .message("-")
            .level("INFO")
            .attributes(attributes)
            .onTrackLog()
    }

    /**
     * The durations and len are always recorded. Only module, key and function can be absent.
     */
    fun gdstorageRustSetCompare(
        module: String?,
        key: String?,
        nDuration: Int,
        rDuration: Int,
        function: String?,
        len: Int
    ) {
        val attributes = mutableMapOf<String, Any>().apply {
            module?.let { put("module", it) }
            key?.let { put("key", it) }
            put("nDuration", nDuration)
            put("rDuration", rDuration)
            function?.let { put("function", it) }
            put("len", len)
        }
        GdLogDataWrapper.newWrapper()
            .setBackStore("sls")
            .module("GDStorage")
            .logType("gdstorage_rust_set_compare")
            .message("-")
            .level("INFO")
            .attributes(attributes)
            .onTrackLog()
    }

    /**
     * All five values are primitives, so every key is always present in this log.
     */
    fun reduceGdstorageSuccess(
        beforeFileSizeMB: Double,
        durationMilliseconds: Long,
        totalDiskSizeMB: Double,
        validDiskSizeMB: Double,
        isExternal: Boolean
    ) {
        val attributes = mutableMapOf<String, Any>().apply {
            put("beforeFileSizeMB", beforeFileSizeMB)
            put("durationMilliseconds", durationMilliseconds)
            put("totalDiskSizeMB", totalDiskSizeMB)
            put("validDiskSizeMB", validDiskSizeMB)
            put("isExternal", isExternal)
        }
        GdLogDataWrapper.newWrapper()
            .setBackStore("elk")
            .module("GDStorage")
            .logType("reduce_gdstorage_success")
            .message("-")
            .level("INFO")
            .attributes(attributes)
            .onTrackLog()
    }

    /**
     * failReason is dropped when null. Duration and both disk sizes are always recorded.
     */
    fun reduceGdstorageFailed(
        failReason: String?,
        durationMilliseconds: Long,
        totalDiskSizeMB: Double,
        validDiskSizeMB: Double
    ) {
        val attributes = mutableMapOf<String, Any>().apply {
            failReason?.let { put("failReason", it) }
            put("durationMilliseconds", durationMilliseconds)
            put("totalDiskSizeMB", totalDiskSizeMB)
            put("validDiskSizeMB", validDiskSizeMB)
        }
        GdLogDataWrapper.newWrapper()
            .setBackStore("elk")
            .module("GDStorage")
            .logType("reduce_gdstorage_failed")
            .message("-")
            .level("INFO")
            .attributes(attributes)
            .onTrackLog()
    }

    /**
     * This logs at ERROR and uses the same five keys as rustStorageError. Only the log type tells
     * the two apart.
     */
    fun datastoreStorageError(
        method: String?,
        error_message: String?,
        module: String?,
        key: String?,
        value: String?
    ) {
        val attributes = mutableMapOf<String, Any>().apply {
            method?.let { put("method", it) }
            error_message?.let { put("error_message", it) }
            module?.let { put("module", it) }
            key?.let { put("key", it) }
            value?.let { put("value", it) }
        }
        GdLogDataWrapper.newWrapper()
            .setBackStore("sls")
            .module("GDStorage")
            .logType("datastore_storage_error")
            .message("-")
            .level("ERROR")
            .attributes(attributes)
            .onTrackLog()
    }

    fun rustStorageError(
        method: String?,
        error_message: String?,
        module: String?,
        key: String?,
        value: String?
    ) {
        val attributes = mutableMapOf<String, Any>().apply {
            method?.let { put("method", it) }
            error_message?.let { put("error_message", it) }
            module?.let { put("module", it) }
            key?.let { put("key", it) }
            value?.let { put("value", it) }
        }
        GdLogDataWrapper.newWrapper()
            .setBackStore("sls")
            .module("GDStorage")
            .logType("rust_storage_error")
            .message("-")
            .level("ERROR")
            .attributes(attributes)
            .onTrackLog()
    }

    /**
     * This logs at WARN, while its success counterpart logs at INFO.
     */
    @Deprecated("LogDefine deprecated")
    fun sumFileCacheFailed(
        folderPath: String?,
        errorMsg: String?,
        durationMilliseconds: Long
    ) {
        val attributes = mutableMapOf<String, Any>().apply {
            folderPath?.let { put("folderPath", it) }
            errorMsg?.let { put("errorMsg", it) }
            put("durationMilliseconds", durationMilliseconds)
        }
        GdLogDataWrapper.newWrapper()
            .setBackStore("elk")
            .module("GDStorage")
            .logType("sum_file_cache_failed")
            .message("-")
            .level("WARN")
            .attributes(attributes)
            .onTrackLog()
    }

    @Deprecated("LogDefine deprecated")
    fun sumFileCacheSuccess(
        folderPath: String?,
        totalSize: Long,
        totalNum: Long,
        durationMilliseconds: Long
    ) {
        val attributes = mutableMapOf<String, Any>().apply {
            folderPath?.let { put("folderPath", it) }
            put("totalSize", totalSize)
            put("totalNum", totalNum)
            put("durationMilliseconds", durationMilliseconds)
        }
        GdLogDataWrapper.newWrapper()
            .setBackStore("elk")
            .module("GDStorage")
            .logType("sum_file_cache_success")
            .message("-")
            .level("INFO")
            .attributes(attributes)
            .onTrackLog()
    }
}
