package app.bridge3

import app.callback.ResultCallback
import json.JsonUtils.buildResponse

class FileDownloadHandler : ScanBridge {
    private var handler: ListenerBridge? = null

    override fun startScan(map: Map<String, Any?>, callback: ResultCallback) {
        // Throws when "fileUrl" is missing or not a string.
        var fileUrl = map.get("fileUrl") as String
        // With no module set, nothing is downloaded and the callback is never called.
        getHandler()?.onToast(fileUrl) { filePath, bridgeReply ->
            val data = HashMap<String, Any?>()
            data["filePath"] = filePath
            val response = buildResponse(data, bridgeReply)
            callback(response)
        }
    }

    fun getHandler(): ListenerBridge? {
        return handler
    }

    override fun setCallback(module: ListenerBridge) {
        handler = module
    }
}
