package com.ixsatix.analytics.android.sdk.analyticsa

import java.util.LinkedHashMap

/**
 * Holds no state. Each method builds a fresh wrapper and attribute map, then sends one event to
 * the "elk" store under module CollageEditor.
 */
object CollageEditorWindLogUtils {
    /**
     * 拼图上传作品失败
     *
     */
    fun collageWorksUploadFailure(lastFailReason: String?, failReason: String?) {
        GdLogDataWrapper.newWrapper().setBackStore("elk")
            .module("CollageEditor")
            .logType("collage_works_upload_failure")
            .message("-")
            .level("INFO")
            .attributes(LinkedHashMap<String, Any?>().apply {
                // A null reason is left out of the map rather than sent as null, so the event can
                // carry no attributes at all.
                lastFailReason?.let {
                    put("last_fail_reason", it)
                }
                failReason?.let {
                    put("fail_reason", it)
                }
            }).onTrackLog()
    }

    /**
     * （拼图）作品上传 获取用户id失败
     *
     */
    fun collageWorksUploadGetUserIdError(failReason: String?) {
        GdLogDataWrapper.newWrapper().setBackStore("elk")
            .module("CollageEditor")
            .logType("collage_works_upload_getUserId_error")
            .message("-")
            .level("INFO")
            .attributes(LinkedHashMap<String, Any?>().apply {
                failReason?.let {
                    // The key here is failReason, while collageWorksUploadFailure uses
                    // fail_reason.
                    put("failReason", it)
                }
            }).onTrackLog()
    }
}
