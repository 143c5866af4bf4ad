package app.bridge3

import callback.ResultCallback
import json.buildResponse

class FileDownloadHandler : ScanBridge {
    private var handler: FileDownloadModule? = null

    override fun startScan(map: Map<String?, Any?>, callback: ResultCallback) {
        // Throws when "fileUrl" is missing or not a string.
        var fileUrl = map.get("fileUrl") as String
        // With no module set, nothing is downloaded and the callback is never called.
        getHandler()?.downloadFile(fileUrl) { filePath, bridgeReply ->
            val data = HashMap<String, Any?>()
            data["filePath"] = filePath
            val response = buildResponse(data, bridgeReply)
            callback(response)
        }
    }

    fun getHandler(): FileDownloadModule? {
        return handler
    }

    override fun setCallback(module: FileDownloadModule) {
        handler = module
    }
}
