package app.bridge3

import app.callback.ResultCallback
import app.reply.BridgeReply
import json.JsonUtils.buildResponse

class DocumentSaveHandler : ThemeReader {
    override fun getTheme(args: Map<String, Any?>, callback: ResultCallback) {
        // Both arguments are type-checked before the casts, so bad input gets the -46001 reply
        // rather than an exception.
        if (args["filePath"] is String && args["fileName"] is String) {
            val filePath = args["filePath"] as String
            val fileName = args["fileName"] as String
            saveDocument(filePath, fileName) { bool, error ->
                callbackCanceled(bool, error, callback)
            }
            // Returning here keeps the callback from also receiving the INVALID_ARGUMENT reply.
            return
        }
        callback.invoke(
            buildResponse(
                hashMapOf(),
                BridgeReply("INVALID_ARGUMENT", -46001)
            )
        )
    }

    private fun callbackCanceled(
        canceled: Boolean?,
        error: BridgeReply?,
        callback: ResultCallback
    ) {
        callback.invoke(buildResponse(hashMapOf("canceled" to canceled), error))
    }

    fun getDocumentService(): DocumentService? {
        return null
    }

    /**
     * Always replies once, synchronously, with a null "canceled" and the -46005 error.
     */
    fun saveDocument(filePath: String, fileName: String, callback: (Boolean?, BridgeReply?) -> Unit) {
        getDocumentService()

        callback.invoke(
            null,
            BridgeReply("UNSUPPORTED: document save is unavailable", -46005)
        )
    }

}
