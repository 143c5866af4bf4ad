package app.bridge3

import app.callback.ResultCallback
import org.greenrobot.eventbus.EventBus
import app.event.EventMessage
import json.JsonUtils
import org.json.JSONObject
import app.reply.BridgeReply

/**
 * 下载模块实现
 * 处理文件下载相关的桥接功能
 */
class DownloadModule : DownloadTaskBridge {
    /**
     * This stays null until setCallback runs. While it is null, every task call is dropped and its
     * callback never fires.
     */
    private var handler: FileUploadBridge? = null
    override fun startTask(args: Map<String, Any?>, callback: ResultCallback) {
        // fileUrl is required. mediaType may be omitted and arrives as null.
        val fileUrl = args["fileUrl"] as String
        val mediaType = args["mediaType"] as String?
        getHandler()?.uploadFile(fileUrl, mediaType) { filePath, reply ->
            this.invokeWithFilePath(callback, filePath, reply)
        }
    }

    override fun pauseTask(args: Map<String, Any?>, callback: ResultCallback) {
        val fileUrl = args["fileUrl"] as String
        val mediaType = args["mediaType"] as String?
        this.getHandler()?.downloadFile(fileUrl, mediaType) { taskId, reply ->
            this.invokeWithTaskId(callback, taskId, reply)
        }
    }

    override fun resumeTask(args: Map<String, Any?>, callback: ResultCallback) {
        // taskId is required. The reply carries an empty payload.
        val taskId = args["taskId"] as String
        this.getHandler()?.deleteFile(taskId) { reply ->
            this.invokeEmpty(callback, reply)
        }
    }

    override fun setCallback(handler: FileUploadBridge) {
        this.handler = handler
    }

    fun getHandler(): FileUploadBridge? {
        return this.handler
    }

    override fun postDownloadTaskStateChangedEvent(
        taskId: String,
        state: Number,
        localPath: String,
        error: String
    ) {
        // The event body is {"eventName": "huabanDownload.downloadTaskStateChanged", "data":
        // {taskId, state, filePath, failReason}}. Unlike the upload event, it has filePath and no
        // progress.
        val data = JSONObject()
        data.put("taskId", taskId)
        data.put("state", state)
        data.put("filePath", localPath)
        data.put("failReason", error)
        val params = JSONObject()
        params.put("eventName", "huabanDownload.downloadTaskStateChanged")
        params.put("data", data)
        // The event is posted as a serialized JSON string wrapped in an EventMessage.
        EventBus.getDefault().post(EventMessage(params.toString()))
    }

    private fun invokeWithFilePath(callback: ResultCallback, filePath: String?, reply: BridgeReply?) {
        callback.invoke(JsonUtils.buildResponse(hashMapOf("filePath" to filePath), reply))
    }

    private fun invokeWithTaskId(callback: ResultCallback, taskId: String?, reply: BridgeReply?) {
        callback.invoke(JsonUtils.buildResponse(hashMapOf("taskId" to taskId), reply))
    }

    private fun invokeEmpty(callback: ResultCallback, reply: BridgeReply?) {
        callback.invoke(JsonUtils.buildResponse(hashMapOf(), reply))
    }
}
