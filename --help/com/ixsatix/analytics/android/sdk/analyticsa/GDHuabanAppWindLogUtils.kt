package com.ixsatix.analytics.android.sdk.analyticsa

public object GDHuabanAppWindLogUtils {

    /**
     * error_code is a String here, not a number. Every field is optional, so an all-null call
     * still sends a record with empty attributes.
     */
    fun huabanPreviewImageDownload(download_url: String?, step: String?, msg: String?, error_code: String?,)  {
        val map = mutableMapOf<String, Any>()

        if (download_url != null) {
            map["download_url"] = download_url
        }
        
        if (step != null) {
            map["step"] = step
        }
        
        if (msg != null) {
            map["msg"] = msg
        }
        
        if (error_code != null) {
            map["error_code"] = error_code
        }
        
        GdLogDataWrapper.newWrapper()
        .setBackStore("sls")
        .module("GDHuabanApp")
        .logType("huaban_preview_image_download")
        .message("-")
        .level("INFO")
        .attributes(map)
        .onTrackLog()

    }

}
