package app.bridge3

import app.callback.ResultCallback
import app.reply.BridgeReply
import json.JsonUtils.buildResponse

/**
 * Each call forwards to the DownloadBridge given through setService. Until then the call is
 * skipped and the callback is never invoked.
 */
class ToastHandler : JsToastHandler {
    private var service: DownloadBridge? = null


    override fun hideToast(args: Map<String, Any?>, callback: ResultCallback) {
        service?.uiProviderDidHideLoading { error ->
            callbackGnbTip(error, callback)
        }
    }

    override fun showToastForDuration(args: Map<String, Any?>, callback: ResultCallback) {
        // Throws if "text" is missing or not a String, before the service is touched.
        val message =  args["text"] as String
        val duration = args["duration"] as Number

        service?.uiProviderDidShowCustomToast(message, duration) { error ->
            callbackGnbShowToastResultModel(error, callback)
        }
    }

    override fun showMessage(args: Map<String, Any?>, callback: ResultCallback) {
        // Nullable cast: a missing "text" is passed on as null instead of throwing.
        val message = args["text"] as String?

        service?.uiProviderDidShowLoading(message) { error ->
            callbackGnbShowToastForDurationResultModel(error, callback)
        }
    }

    override fun showToast(args: Map<String, Any?>, callback: ResultCallback) {
        val message =  args["text"] as String

        service?.uiProviderDidShowToast(message) { error ->
            callbackGnbShowDialogResultModel(error, callback)
        }
    }


    override fun setService(service: DownloadBridge) {
        this.service = service
    }

    fun getDownloadBridge(): DownloadBridge? {
        return service
    }

    /**
     * All four reply helpers send an empty result map, so the reply carries only the error, if
     * any.
     */
    private fun callbackGnbTip(error: BridgeReply?, callback: ResultCallback) {
        val result = hashMapOf<String, Any?>()

        val response = buildResponse(result,error)
        callback.invoke(response)
    }

    private fun callbackGnbShowToastResultModel(error: BridgeReply?, callback: ResultCallback) {
        val result = hashMapOf<String, Any?>()

        val response = buildResponse(result,error)
        callback.invoke(response)
    }

    private fun callbackGnbShowToastForDurationResultModel(error: BridgeReply?, callback: ResultCallback) {
        val result = hashMapOf<String, Any?>()

        val response = buildResponse(result,error)
        callback.invoke(response)
    }

    private fun callbackGnbShowDialogResultModel(error: BridgeReply?, callback: ResultCallback) {
        val result = hashMapOf<String, Any?>()
        val response = buildResponse(result,error)
        callback.invoke(response)
    }
}
