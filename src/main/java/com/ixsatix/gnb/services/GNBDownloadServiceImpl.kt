/*
 * Passes download requests on to the DownloadProvider held in observer. The map form returns the
 * downloaded file path as a map. If no observer is set, nothing runs and the callback is never
 * called.
 */
package com.ixsatix.gnb.services

import com.ixsatix.gnb.error.CallbackError
import com.ixsatix.gnb.utils.ResultUtils
import java.util.HashMap

class GNBDownloadServiceImpl : DownloadService2 {

    override var observer : DownloadProvider? = null

    override fun downloadFile(
        fileUrl: String,
        callback: (String?, CallbackError?) -> Unit
    ) {
        observer?.downloadProviderDidDownloadFile(fileUrl, callback)
    }

    override fun downloadFileWithMap(map: Map<String, Any?>, callback: (Map<String, Any?>) -> Unit) {
        // This throws if "fileUrl" is missing or is not a String, before the provider is reached.
        val fileUrl = map["fileUrl"] as String
        observer?.downloadProviderDidDownloadFile(
            fileUrl,
            { filePath: String?, error: CallbackError? ->
                callback(ResultUtils.resultWithData(HashMap<String, Any?>().apply {
                    put("filePath", filePath)
                }, error))
            }
        )
    }

}
