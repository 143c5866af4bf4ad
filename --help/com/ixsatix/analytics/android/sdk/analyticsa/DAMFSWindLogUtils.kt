package com.ixsatix.analytics.android.sdk.analyticsa

import java.util.LinkedHashMap

/**
 * Every method sends one event to the "elk" store under module DAMFS with message "-". Nullable
 * arguments are left out of the attributes rather than sent as null. LinkedHashMap keeps keys in
 * the order they are put. Several events have two methods: a deprecated overload and a newer one
 * with the same log type that sends extra keys.
 */
object DAMFSWindLogUtils {

    /**
     * Same log type as the three-argument overload below. Events from both land together, but
     * these never carry associateId. Kotlin chooses the overload by argument count, so a call with
     * two arguments still reaches this one.
     */
    @Deprecated("LogDefine deprecated")
    fun damossCanceled(fileId: String?, callMethod: String?) {
        GdLogDataWrapper.newWrapper().setBackStore("elk").module("DAMFS")
                .logType("damoss_canceled")
                .message("-").level("INFO")
                .attributes(LinkedHashMap<String, Any?>().apply {
                    fileId?.let {
                        put("fileID", it)
                    }
                    callMethod?.let {
                        put("callMethod", callMethod)
                    }
                }).onTrackLog()
    }

    /**
     * The log type spells "OSStoken" with a lowercase t, unlike get_OSSToken_success and
     * get_OSSToken_failed. Changing its case gives a different log type. Unlike the overload
     * below, this one has no isRetry.
     */
    fun getOSStokenBegin(fileId: Long, fileToken: String?) {
        GdLogDataWrapper.newWrapper().setBackStore("elk").module("DAMFS")
                .logType("get_OSStoken_begin")
                .message("-").level("INFO")
                .attributes(LinkedHashMap<String, Any>().apply {
                    // fileID is a Long here and in the upload and metadata methods. It is a String
                    // in damossCanceled, parseLocalPathNotFound and uploadRawDataLinkFailed, so
                    // the same key carries both types.
                    put("fileID", fileId)
                    fileToken?.let {
                        put("fileToken", it)
                    }
                }).onTrackLog()
    }

    fun getOSSTokenFailed(
            fileId: Long,
            requestDuration: Long,
            failReason: String?,
            fileToken: String?,
    ) {
        // Logged at WARN, while the begin and success events for the token are INFO.
        GdLogDataWrapper.newWrapper().setBackStore("elk")
                .module("DAMFS")
                .logType("get_OSSToken_failed")
                .message("-")
                .level("WARN")
                .attributes(LinkedHashMap<String, Any?>().apply {
                    put("fileID", fileId)
                    // The value is stored as passed, with no unit conversion, so callers must
                    // measure in milliseconds. For example, a 1.5 s request gives 1500.
                    put("durationMilliseconds", requestDuration)
                    failReason?.let {
                        put("failReason", it)
                    }
                    fileToken?.let {
                        put("fileToken", it)
                    }
                }).onTrackLog()
    }

    /**
     * Shares its log type with the four-argument overload, which adds isRetry.
     */
    fun getOSSTokenSuccess(fileId: Long, requestDuration: Long, fileToken: String?) {
        GdLogDataWrapper.newWrapper().setBackStore("elk").module("DAMFS")
                .logType("get_OSSToken_success")
                .message("-")
                .level("INFO")
                .attributes(LinkedHashMap<String, Any?>().apply {
                    put("fileID", fileId)
                    put("durationMilliseconds", requestDuration)
                    fileToken?.let {
                        put("fileToken", it)
                    }
                }).onTrackLog()
    }

    /**
     * Only nullable strings here, so all keys may be absent.
     */
    fun parseLocalPathNotFound(fileId: String?, filePath: String?) {
        GdLogDataWrapper.newWrapper().setBackStore("elk").module("DAMFS")
                .logType("parse_local_path_not_found")
                .message("-")
                .level("WARN")
                .attributes(LinkedHashMap<String, Any?>().apply {
                    fileId?.let {
                        put("fileID", it)
                    }
                    filePath?.let {
                        // filePath is sent under key localPath, the same key
                        // getFileExtensionFailed uses.
                        put("localPath", it)
                    }
                })
                .onTrackLog()
    }

    @Deprecated("LogDefine deprecated")
    fun uploadRawDataFailed(fileId: Long, fileSize: Long, failReason: String?, isRetry: Boolean) {
        GdLogDataWrapper.newWrapper().setBackStore("elk").module("DAMFS")
                .logType("upload_rawData_failed")
                .message("-")
                .level("WARN")
                .attributes(LinkedHashMap<String, Any?>().apply {
                    // fileID, fileSize and isRetry are always sent. Only failReason can be
                    // missing.
                    put("fileID", fileId)
                    put("fileSize", fileSize)
                    failReason?.let {
                        put("failReason", it)
                    }
                    put("isRetry", isRetry)
                })
                .onTrackLog()
    }

    /**
     * Logged at INFO, although the other failure events here use WARN or ERROR.
     */
    fun uploadRawDataLinkFailed(fileId: String?, failReason: String?, isRetry: Boolean) {
        GdLogDataWrapper.newWrapper().setBackStore("elk").module("DAMFS")
                .logType("upload_rawData_link_failed")
                .message("-")
                .level("INFO")
                .attributes(LinkedHashMap<String, Any?>().apply {
                    fileId?.let {
                        put("fileID", it)
                    }
                    failReason?.let {
                        put("failReason", it)
                    }
                    put("isRetry", isRetry)
                }).onTrackLog()
    }

    /**
     * Deprecated. The four-argument overload with associateId sends the same log type.
     */
    @Deprecated("LogDefine deprecated")
    fun uploadRawDataSuccess(fileId: Long, fileSize: Long, isRetry: Boolean) {
        GdLogDataWrapper.newWrapper().setBackStore("elk").module("DAMFS")
                .logType("upload_rawData_success")
                .message("-")
                .level("INFO")
                .attributes(LinkedHashMap<String, Any>().apply {
                    put("fileID", fileId)
                    put("fileSize", fileSize)
                    put("isRetry", isRetry)
                }).onTrackLog()
    }

    /**
     * Deprecated in favour of the overload that adds associateId.
     */
    @Deprecated("LogDefine deprecated")
    fun uploadStatusSuccess(fileId: Long, uploadStatus: Int, isRetry: Boolean) {
        GdLogDataWrapper.newWrapper().setBackStore("elk").module("DAMFS")
                .logType("upload_status_success")
                .message("-")
                .level("INFO")
                .attributes(LinkedHashMap<String, Any>().apply {
                    put("fileID", fileId)
                    put("uploadStatus", uploadStatus)
                    put("isRetry", isRetry)
                }).onTrackLog()
    }

    /**
     * Deprecated. The newer overload sends the same three keys plus associateId when it is
     * non-null.
     */
    @Deprecated("LogDefine deprecated")
    fun uploadRawDataBegin(fileId: Long, fileSize: Long, isRetry: Boolean) {
        GdLogDataWrapper.newWrapper().setBackStore("elk").module("DAMFS")
                .logType("upload_rawData_begin")
                .message("-")
                .level("INFO")
                .attributes(LinkedHashMap<String, Any>().apply {
                    put("fileID", fileId)
                    put("fileSize", fileSize)
                    put("isRetry", isRetry)
                }).onTrackLog()
    }

    /**
     * Deprecated in favour of the overload that adds associateId.
     */
    @Deprecated("LogDefine deprecated")
    fun uploadStatusBegin(fileId: Long, uploadStatus: Int, isRetry: Boolean) {
        GdLogDataWrapper.newWrapper().setBackStore("elk").module("DAMFS")
                .logType("upload_status_begin")
                .message("-")
                .level("INFO")
                .attributes(LinkedHashMap<String, Any>().apply {
                    put("fileID", fileId)
                    put("uploadStatus", uploadStatus)
                    put("isRetry", isRetry)
                }).onTrackLog()
    }

    /**
     * Deprecated. Later events under upload_status_failed may also carry associateId.
     */
    @Deprecated("LogDefine deprecated")
    fun uploadStatusFailed(fileId: Long, uploadStatus: Int, failReason: String?, isRetry: Boolean) {
        GdLogDataWrapper.newWrapper().setBackStore("elk").module("DAMFS")
                .logType("upload_status_failed")
                .message("-")
                .level("WARN")
                .attributes(LinkedHashMap<String, Any?>().apply {
                    put("fileID", fileId)
                    put("uploadStatus", uploadStatus)
                    failReason?.let {
                        put("failReason", it)
                    }
                    put("isRetry", isRetry)
                }).onTrackLog()
    }

    /**
     * Both strings are put whole, with no length limit applied here.
     */
    fun sqliteLockedException(errorMessage: String?, stackTrace: String?) {
        GdLogDataWrapper.newWrapper().setBackStore("elk").module("DAMFS")
                .logType("sqlite_locked_exception")
                .message("-")
                .level("INFO")
                .attributes(LinkedHashMap<String, Any?>().apply {
                    errorMessage?.let {
                        put("error_message", it)
                    }
                    stackTrace?.let {
                        put("stack_trace", it)
                    }
                }).onTrackLog()
    }

    /**
     * 服务端未返回fileId
     */
    fun serverNotResponseFileId(responseInfo: String?) {
        // ERROR level, as are checkRemoteUrlFailed and copyFileFailed.
        GdLogDataWrapper.newWrapper().setBackStore("elk").module("DAMFS")
                .logType("server_not_response_file_id")
                .message("-").level("ERROR")
                .attributes(LinkedHashMap<String, Any?>().apply {
                    responseInfo?.let {
                        put("responseInfo", it)
                    }
                }).onTrackLog()
    }

    /**
     * There is no fileID, so this event cannot be tied to a file by its attributes alone.
     */
    fun calculateMd5Success(fileSize: Long, requestDuration: Long) {
        GdLogDataWrapper.newWrapper().setBackStore("elk")
                .module("DAMFS")
                .logType("calculate_md5_success")
                .message("-")
                .level("INFO")
                .attributes(LinkedHashMap<String, Any>().apply {
                    put("fileSize", fileSize)
                    put("durationMilliseconds", requestDuration)
                }).onTrackLog()
    }

    /**
     * Parameter names differ from the keys: size goes to fileSize and count to fileCount. For
     * example, size 2097152, requestDuration 40 and count 3 give {fileSize=2097152,
     * durationMilliseconds=40, fileCount=3}.
     */
    fun copyRawDataSuccess(size: Long, requestDuration: Long, count: Int) {
        GdLogDataWrapper.newWrapper().setBackStore("elk")
                .module("DAMFS")
                .logType("copy_rawData_success")
                .message("-")
                .level("INFO")
                .attributes(LinkedHashMap<String, Any>().apply {
                    put("fileSize", size)
                    put("durationMilliseconds", requestDuration)
                    put("fileCount", count)
                }).onTrackLog()
    }

    fun checkRemoteUrlFailed(md5: String?, remoteUrl: String?) {
        GdLogDataWrapper.newWrapper().setBackStore("elk")
                .module("DAMFS")
                .logType("check_remote_url_failed")
                .message("-")
                .level("ERROR")
                .attributes(LinkedHashMap<String, Any?>().apply {
                    // Either key can be missing, so an event may hold only md5, only remoteUrl, or
                    // neither.
                    md5?.let {
                        put("md5", it)
                    }
                    remoteUrl?.let {
                        put("remoteUrl", remoteUrl)
                    }
                }).onTrackLog()
    }

    fun copyFileFailed(filePath: String?, errorMessage: String?) {
        GdLogDataWrapper.newWrapper().setBackStore("elk")
                .module("DAMFS")
                .logType("copy_file_failed")
                .message("-")
                .level("ERROR")
                .attributes(LinkedHashMap<String, Any?>().apply {
                    filePath?.let {
                        put("filePath", it)
                    }
                    errorMessage?.let {
                        put("errorMessage", it)
                    }
                }).onTrackLog()
    }

    /**
     * fileExists is always sent. An event without localPath still records whether the file
     * existed.
     */
    fun getFileExtensionFailed(localPath: String?, exists: Boolean) {
        GdLogDataWrapper.newWrapper().setBackStore("elk")
                .module("DAMFS")
                .logType("get_file_extension_failed")
                .message("-")
                .level("WARN")
                .attributes(LinkedHashMap<String, Any?>().apply {
                    localPath?.let {
                        put("localPath", it)
                    }
                    put("fileExists", exists)
                }).onTrackLog()
    }

    /**
     * metadataSize is a Double and is always sent, including 0.0.
     */
    fun postMetadataBegin(fileId: Long, fileToken: String?, metadataSize: Double) {
        GdLogDataWrapper.newWrapper().setBackStore("elk")
                .module("DAMFS")
                .logType("post_metadata_begin")
                .message("-")
                .level("INFO")
                .attributes(LinkedHashMap<String, Any?>().apply {
                    put("fileID", fileId)
                    fileToken?.let {
                        put("fileToken", it)
                    }
                    put("metadataSize", metadataSize)
                }).onTrackLog()
    }

    /**
     * Same keys as postMetadataBegin plus durationMilliseconds and failReason.
     */
    fun postMetadataFailed(fileId: Long, requestDuration: Long, failReason: String?, fileToken: String?, metadataSize: Double) {
        GdLogDataWrapper.newWrapper().setBackStore("elk")
                .module("DAMFS")
                .logType("post_metadata_failed")
                .message("-")
                .level("WARN")
                .attributes(LinkedHashMap<String, Any?>().apply {
                    put("fileID", fileId)
                    put("durationMilliseconds", requestDuration)
                    failReason?.let {
                        put("failReason", it)
                    }
                    fileToken?.let {
                        put("fileToken", it)
                    }
                    put("metadataSize", metadataSize)
                }).onTrackLog()
    }

    /**
     * The key is metaDataSize with a capital D, while postMetadataBegin and postMetadataFailed use
     * metadataSize. The two spellings are stored as separate keys.
     */
    fun postMetadataSuccess(fileId: Long, requestDuration: Long, fileToken: String?, metaDataSize: Double) {
        GdLogDataWrapper.newWrapper().setBackStore("elk")
                .module("DAMFS")
                .logType("post_metadata_success")
                .message("-")
                .level("INFO")
                .attributes(LinkedHashMap<String, Any?>().apply {
                    put("fileID", fileId)
                    put("durationMilliseconds", requestDuration)
                    fileToken?.let {
                        put("fileToken", it)
                    }
                    put("metaDataSize", metaDataSize)
                }).onTrackLog()
    }

    /**
     * The newer form of the deprecated two-argument damossCanceled, with the same log type plus
     * associateId.
     */
    fun damossCanceled(fileId: String?, callMethod: String?, associateId: String?) {
        GdLogDataWrapper.newWrapper().setBackStore("elk").module("DAMFS")
                .logType("damoss_canceled")
                .message("-").level("INFO")
                .attributes(LinkedHashMap<String, Any?>().apply {
                    fileId?.let {
                        put("fileID", it)
                    }
                    callMethod?.let {
                        put("callMethod", callMethod)
                    }
                    associateId?.let {
                        put("associateId", it)
                    }
                }).onTrackLog()
    }

    /**
     * The newer form of the two-argument getOSStokenBegin. It keeps the same lowercase-t log type
     * and always adds isRetry.
     */
    fun getOSStokenBegin(fileId: Long, fileToken: String?, isRetry: Boolean) {
        GdLogDataWrapper.newWrapper().setBackStore("elk").module("DAMFS")
                .logType("get_OSStoken_begin")
                .message("-").level("INFO")
                .attributes(LinkedHashMap<String, Any?>().apply {
                    put("fileID", fileId)
                    fileToken?.let {
                        put("fileToken", it)
                    }
                    put("isRetry", isRetry)
                }).onTrackLog()
    }

    /**
     * duration is sent as durationMilliseconds, the same key the other overload fills from
     * requestDuration.
     */
    fun getOSSTokenSuccess(fileId: Long, duration: Long, fileToken: String?, isRetry: Boolean) {
        GdLogDataWrapper.newWrapper().setBackStore("elk").module("DAMFS")
                .logType("get_OSSToken_success")
                .message("-")
                .level("INFO")
                .attributes(LinkedHashMap<String, Any?>().apply {
                    put("fileID", fileId)
                    put("durationMilliseconds", duration)
                    fileToken?.let {
                        put("fileToken", it)
                    }
                    put("isRetry", isRetry)
                }).onTrackLog()
    }

    /**
     * associateId is put last, after isRetry, and is omitted when null.
     */
    fun uploadRawDataBegin(fileId: Long, fileSize: Long, isRetry: Boolean, associateId: String?) {
        GdLogDataWrapper.newWrapper().setBackStore("elk").module("DAMFS")
                .logType("upload_rawData_begin")
                .message("-")
                .level("INFO")
                .attributes(LinkedHashMap<String, Any?>().apply {
                    put("fileID", fileId)
                    put("fileSize", fileSize)
                    put("isRetry", isRetry)
                    associateId?.let {
                        put("associateId", it)
                    }
                }).onTrackLog()
    }

    fun uploadRawDataSuccess(fileId: Long, fileSize: Long, isRetry: Boolean, associateId: String?) {
        GdLogDataWrapper.newWrapper().setBackStore("elk").module("DAMFS")
                .logType("upload_rawData_success")
                .message("-")
                .level("INFO")
                .attributes(LinkedHashMap<String, Any?>().apply {
                    put("fileID", fileId)
                    put("fileSize", fileSize)
                    put("isRetry", isRetry)
                    associateId?.let {
                        put("associateId", it)
                    }
                }).onTrackLog()
    }

    fun uploadStatusBegin(fileId: Long, uploadStatus: Int, isRetry: Boolean, associateId: String?) {
        GdLogDataWrapper.newWrapper().setBackStore("elk").module("DAMFS")
                .logType("upload_status_begin")
                .message("-")
                .level("INFO")
                .attributes(LinkedHashMap<String, Any?>().apply {
                    put("fileID", fileId)
                    put("uploadStatus", uploadStatus)
                    put("isRetry", isRetry)
                    associateId?.let {
                        put("associateId", it)
                    }
                }).onTrackLog()
    }

    fun uploadStatusSuccess(fileId: Long, uploadStatus: Int, isRetry: Boolean, associateId: String?) {
        GdLogDataWrapper.newWrapper().setBackStore("elk").module("DAMFS")
                .logType("upload_status_success")
                .message("-")
                .level("INFO")
                .attributes(LinkedHashMap<String, Any?>().apply {
                    put("fileID", fileId)
                    put("uploadStatus", uploadStatus)
                    put("isRetry", isRetry)
                    associateId?.let {
                        put("associateId", it)
                    }
                }).onTrackLog()
    }

    /**
     * Same keys as the four-argument overload, plus isRetry, which is always sent.
     */
    fun getOSSTokenFailed(fileId: Long, durationMilliseconds: Long, failReason: String?, fileToken: String?, isRetry: Boolean) {
        GdLogDataWrapper.newWrapper().setBackStore("elk")
                .module("DAMFS")
                .logType("get_OSSToken_failed")
                .message("-")
                .level("WARN")
                .attributes(LinkedHashMap<String, Any?>().apply {
                    put("fileID", fileId)
                    put("durationMilliseconds", durationMilliseconds)
                    failReason?.let {
                        put("failReason", it)
                    }
                    fileToken?.let {
                        put("fileToken", it)
                    }
                    put("isRetry", isRetry)
                }).onTrackLog()
    }

    /**
     * The order is fileID, fileSize, failReason, isRetry, then associateId. Either nullable key
     * may be absent.
     */
    fun uploadRawDataFailed(fileId: Long, fileSize: Long, failReason: String?, isRetry: Boolean, associateId: String?) {
        GdLogDataWrapper.newWrapper().setBackStore("elk").module("DAMFS")
                .logType("upload_rawData_failed")
                .message("-")
                .level("WARN")
                .attributes(LinkedHashMap<String, Any?>().apply {
                    put("fileID", fileId)
                    put("fileSize", fileSize)
                    failReason?.let {
                        put("failReason", it)
                    }
                    put("isRetry", isRetry)
                    associateId?.let {
                        put("associateId", it)
                    }
                }).onTrackLog()
    }

    /**
     * Failure counterpart of uploadStatusBegin and uploadStatusSuccess, at WARN instead of INFO.
     */
    fun uploadStatusFailed(fileId: Long, uploadStatus: Int, failReason: String?, isRetry: Boolean, associateId: String?) {
        GdLogDataWrapper.newWrapper().setBackStore("elk").module("DAMFS")
                .logType("upload_status_failed")
                .message("-")
                .level("WARN")
                .attributes(LinkedHashMap<String, Any?>().apply {
                    put("fileID", fileId)
                    put("uploadStatus", uploadStatus)
                    failReason?.let {
                        put("failReason", it)
                    }
                    put("isRetry", isRetry)
                    associateId?.let {
                        put("associateId", it)
                    }
                }).onTrackLog()
    }
}
