package app.bridge3

import app.callback.ResultCallback
import org.greenrobot.eventbus.EventBus
import app.event.EventMessage
import json.JsonUtils
import org.json.JSONObject
import app.reply.BridgeReply

/**
 * Forwards upload calls to the MediaBridge handler and publishes task state changes as events.
 */
class UploadModule : UploadBridge {

    /**
     * This stays null until setCallback runs. While it is null, requests are dropped and their
     * callbacks never fire.
     */
    private var handler: MediaBridge? = null
    override fun startUpload(args: Map<String, Any?>, callback: ResultCallback) {
        val taskId = args["taskId"] as String
        this.getHandler()?.deleteMedia(taskId) { reply ->
            this.invokeEmpty(callback, reply)
        }

    }

    override fun cancelUpload(args: Map<String, Any?>, callback: ResultCallback) {
        // filePath and fileKey are required casts. contentIdRequired and contentId may be absent
        // and arrive as null.
        val filePath = args["filePath"] as String
        val fileName = args["fileKey"] as String
        val params = args["contentIdRequired"] as Boolean?
        val path = args["contentId"] as String?
        this.getHandler()?.saveMedia(filePath, fileName, params, path) { value, reply ->
            this.invokeWithTaskId(callback, value, reply)
        }

    }

    override fun setCallback(handler: MediaBridge) {
        this.handler = handler
    }

    override fun retryUpload(args: Map<String, Any?>, callback: ResultCallback) {
        val filePath = args["filePath"] as String
        val fileName = args["fileKey"] as String
        val params = args["contentIdRequired"] as Boolean?
        val path = args["contentId"] as String?
        this.getHandler()?.uploadProviderDidUploadFile(filePath, fileName, params, path) { url, reply ->
            this.invokeWithFileUrl(callback, url, reply)
        }
    }

    fun getHandler(): MediaBridge? {
        return this.handler
    }

    override fun postUploadTaskStateChangedEvent(
        taskId: String,
        state: Number,
        progress: Number,
        remoteUrl: String,
        failReason: String
    ) {
        // The event body is {"eventName": "upload.uploadTaskStateChanged", "data": {taskId, state,
        // progress, remoteUrl, failReason}}, sent serialized as a string.
        val data = JSONObject()
        data.put("taskId", taskId)
        data.put("state", state)
        data.put("progress", progress)
        data.put("remoteUrl", remoteUrl)
        data.put("failReason", failReason)
        val params = JSONObject()
        params.put("eventName", "upload.uploadTaskStateChanged")
        params.put("data", data)
        // The whole event travels as one JSON string, so listeners must parse it themselves.
        EventBus.getDefault().post(EventMessage(params.toString()))
    }

    private fun invokeWithTaskId(callback: ResultCallback, taskId: String?, reply: BridgeReply?) {
        callback.invoke(JsonUtils.buildResponse(hashMapOf("taskId" to taskId), reply))
    }

    private fun invokeEmpty(callback: ResultCallback, reply: BridgeReply?) {
        callback.invoke(JsonUtils.buildResponse(hashMapOf(), reply))
    }

    private fun invokeWithFileUrl(callback: ResultCallback, fileUrl: String?, reply: BridgeReply?) {
        callback.invoke(JsonUtils.buildResponse(hashMapOf("fileUrl" to fileUrl), reply))
    }
}
