/*
 * Adapts map-based calls to an injected Uploader and also sends task updates back out as events.
 * An upload turns the "params" entry, by a JSON round trip, into a list of upload models.
 * Cancellation reads nothing from its map. In both calls the Uploader's result and error are
 * folded into one map by ResultMapper before reaching the callback. A task state change goes the
 * other way, packed into a named JSON envelope and posted as a JsEventMessage.
 */
package com.ixsatix.gnb.services

import com.ixsatix.gnb.models.GNBHuaBanUploadParamsModel
import event.JsEventMessage
import json.JsonUtils
import mapper.ResultMapper
import org.json.JSONObject

class GNBHuabanUploadServiceImpl : HuabanUploadService {
    private var uploader: Uploader? = null

    override fun setUploader(uploader: Uploader?) {
        this.uploader = uploader
    }

    fun getUploader(): Uploader? {
        return uploader
    }

    override fun uploadFilesWithMap(map: Map<String, Any>, callback: (Map<String, Any>) -> Unit){
        // "params" is re-serialized to JSON and parsed into a list of params models
        val paramsJson = JsonUtils.getInstance().toJson(map["params"])
        val paramsListModel = JsonUtils.getInstance().fromJsonList(paramsJson, GNBHuaBanUploadParamsModel::class.java)
        // A null parsed list throws NullPointerException at !!, while a missing uploader skips the
        // upload and leaves the callback uncalled.
        getUploader()?.upload(paramsListModel!!) { result, error ->
            val resultMap = hashMapOf<String, Any?>(
                "result" to ResultMapper.listToResult(result))
            callback.invoke(ResultMapper.mapToResult(resultMap, error))
        }
    }

    override fun cancelAllUploadTasksWithMap(map: Map<String, Any>, callback: (Map<String, Any>) -> Unit){
        getUploader()?.cancelAllUploadTasks { result, error ->
            val resultMap = hashMapOf<String, Any?>(
                "result" to result)
            callback.invoke(ResultMapper.mapToResult(resultMap, error))
        }
    }

    override fun postHuabanUploadTaskStateChangedEvent(
        assetId: String,
        state: Number,
        progress: Number,
        failReason: String,
        extra: String,
    ) {
        // The five task fields sit in a nested "data" object, beside the event name, in the outer
        // envelope.
        var json = JSONObject()
        json.put("assetId", assetId)
        json.put("state", state)
        json.put("progress", progress)
        json.put("failReason", failReason)
        json.put("extra", extra)

        var data = JSONObject()
        data.put("eventName", "huabanUpload.huabanUploadTaskStateChanged")
        data.put("data", json)
        // post the event message on the event bus
        fi.c.c().l(JsEventMessage(data.toString()))
    }

}
