/*
 * Bridges upload requests to an UploadProvider observer and reports task progress to the web side
 * over the default EventBus. The start, upload and cancel actions each have a typed form that
 * hands the callback straight to the provider. Each also has a map form that casts arguments from
 * string keys and packs the provider's reply into a result map via ResultUtils.resultWithData.
 * State-change events do not touch the observer at all, so they are posted even when none is set.
 */
package com.ixsatix.gnb.services

import com.ixsatix.gnb.model.CallbackError
import com.ixsatix.gnb.utils.ResultUtils
import com.ixsatix.module.common.events.web.NativeToWebEvent
import org.greenrobot.eventbus.EventBus
import org.json.JSONException
import org.json.JSONObject

internal class GNBUploadServiceImpl : GNBUploadService {
    /**
     * While null, the start, upload and cancel calls do nothing and never invoke their callbacks.
     */
    override var observer: UploadProvider? = null

    override fun cancelUploadTask(taskId: String, callback: (error: CallbackError?) -> Unit) {
        observer?.uploadProviderDidCancelUploadTask(taskId, callback)
    }

    override fun cancelUploadTaskWithMap(map: Map<String, Any>, callback: (result: Map<String, Any?>) -> Unit) {
        // A missing or non-string "taskId" throws here, before the observer is consulted.
        val taskId = map["taskId"] as String
        observer?.uploadProviderDidCancelUploadTask(taskId) { error ->
            val result = HashMap<String, Any?>()
            callback(ResultUtils.resultWithData(result, error))
        }
    }

    /**
     * Builds a JSON envelope for the web layer, for example
     * {"eventName":"upload.uploadTaskStateChanged","data":{"taskId":"t1","state":2,"progress":50,"remoteUrl":"","failReason":""}},
     * and posts it as one string.
     */
    @Throws(JSONException::class)
    override fun postUploadTaskStateChangedEvent(taskId: String, state: Number, progress: Number, remoteUrl: String, failReason: String) {
        val dataJson = JSONObject()
        dataJson.put("taskId", taskId)
        dataJson.put("state", state)
        dataJson.put("progress", progress)
        dataJson.put("remoteUrl", remoteUrl)
        dataJson.put("failReason", failReason)
        val json = JSONObject()
        json.put("eventName", "upload.uploadTaskStateChanged")
        json.put("data", dataJson)
        val jsonStr = json.toString()
        // Delivery depends on subscribers registered for NativeToWebEvent on the default bus; if
        // none are registered, the event is lost.
        EventBus.getDefault().post(NativeToWebEvent(jsonStr))
    }

    override fun startUploadTask(filePath: String, fileKey: String, contentIdRequired: Boolean?, contentId: String?, callback: (taskId: String?, error: CallbackError?) -> Unit) {
        observer?.uploadProviderDidStartUploadTask(filePath, fileKey, contentIdRequired, contentId, callback)
    }

    override fun startUploadTaskWithMap(map: Map<String, Any>, callback: (result: Map<String, Any?>) -> Unit) {
        val filePath = map["filePath"] as String
        val fileKey = map["fileKey"] as String
        // The two content-id values may be absent and then stay null; "filePath" and "fileKey"
        // must be present strings or the casts throw.
        val contentIdRequired = map["contentIdRequired"] as Boolean?
        val contentId = map["contentId"] as String?
        observer?.uploadProviderDidStartUploadTask(filePath, fileKey, contentIdRequired, contentId) { taskId, error ->
            val result = HashMap<String, Any?>()
            // The key is stored even when the provider returns a null taskId, so the result always
            // has a "taskId" entry.
            result["taskId"] = taskId
            callback(ResultUtils.resultWithData(result, error))
        }
    }

    override fun uploadFile(filePath: String, fileKey: String, contentIdRequired: Boolean?, contentId: String?, callback: (fileUrl: String?, error: CallbackError?) -> Unit) {
        observer?.uploadProviderDidUploadFile(filePath, fileKey, contentIdRequired, contentId, callback)
    }

    override fun uploadFileWithMap(map: Map<String, Any>, callback: (result: Map<String, Any?>) -> Unit) {
        val filePath = map["filePath"] as String
        val fileKey = map["fileKey"] as String
        val contentIdRequired = map["contentIdRequired"] as Boolean?
        val contentId = map["contentId"] as String?
        observer?.uploadProviderDidUploadFile(filePath, fileKey, contentIdRequired, contentId) { fileUrl, error ->
            val result = HashMap<String, Any?>()
            // As with "taskId", "fileUrl" is put in the map even when null, typically alongside an
            // error.
            result["fileUrl"] = fileUrl
            callback(ResultUtils.resultWithData(result, error))
        }
    }
}
