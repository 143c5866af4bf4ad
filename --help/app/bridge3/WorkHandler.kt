package app.bridge3

import app.callback.ResultCallback
import com.ixsatix.foundations.sdk.json.JsonHelper
import com.ixsatix.gnb.models.GNBTemplateInfoModel
import org.greenrobot.eventbus.EventBus
import app.event.EventMessage
import json.JsonUtils
import org.json.JSONObject

class WorkHandler : ContentBridge {
    private var handler: WorkModule? = null

    fun setCallback(handler: WorkModule) {
        this.handler = handler
    }

    fun getHandler(): WorkModule? {
        return handler
    }

    override fun getContent(map: Map<String, Any?>, callback: ResultCallback) {
        val extra = map.get("extra")
        val extraJson = JsonHelper.getInstance().toJson(extra)
        // "extra" is serialized and then run through the JSON helper's parser. The parsed value is
        // not kept.
        val extraMap = JsonHelper.getInstance().parse(extraJson) as? Map<String, Any>
        getHandler()?.editorDamProviderDidNotifyNeedUpdate(extraMap) { error ->
            callback(JsonUtils.buildResponse(HashMap(), error))
        }
    }

    override fun setContent(map: Map<String, Any?>, callback: ResultCallback) {
        // Throws if "workId" is missing or not a string.
        val workId = map.get("workId") as String
        getHandler()?.editorDamProviderDidIsWorkRecordInLocalDAMFS(workId) { isLocal, error ->
            callback(JsonUtils.buildResponse(hashMapOf("isLocal" to isLocal), error))
        }
    }

    override fun loadContent(map: Map<String, Any?>, callback: ResultCallback) {
        getHandler()?.editorDamProviderDidFetchPersonalRepositoryId { repositoryId, error ->
            callback(JsonUtils.buildResponse(hashMapOf("repositoryId" to repositoryId), error))
        }
    }

    override fun saveContent(map: Map<String, Any?>, callback: ResultCallback) {
        val workId = map.get("workId") as String
        getHandler()?.editorDamProviderDidFetchWorkRecord(workId) { model, error ->
            callback(JsonUtils.buildResponse(hashMapOf("template" to JsonUtils.toMap(model)), error))
        }
    }

    override fun deleteContent(map: Map<String, Any?>, callback: ResultCallback) {
        getHandler()?.editorDamProviderDidCreateAssetId { assetId, error ->
            callback(JsonUtils.buildResponse(hashMapOf("assetId" to assetId), error))
        }
    }

    override fun shareContent(map: Map<String, Any?>, callback: ResultCallback) {
        val templateId = map.get("templateId") as String
        // Both "templateId" and "modifiedAt" must be strings, and either one missing throws.
        val modifiedAt = map.get("modifiedAt") as String
        getHandler()?.editorDamProviderDidFetchTemplate(templateId, modifiedAt) { model, error ->
            callback(JsonUtils.buildResponse(hashMapOf("template" to JsonUtils.toMap(model)), error))
        }
    }

    override fun previewContent(map: Map<String, Any?>, callback: ResultCallback) {
        val workRecord = map.get("workRecord")
        val workRecordAdapter = JsonHelper.getInstance().toJson(workRecord)
        val workRecordModel =
            JsonHelper.getInstance().fromJson(workRecordAdapter, GNBTemplateInfoModel::class.java)!!
        // Nullable cast: a missing flag reads as null, but a non-boolean value throws.
        var isWaitingRawDataUpload = map.get("isWaitingRawDataUpload") as Boolean?
        getHandler()?.editorDamProviderDidSaveWorkRecord(workRecordModel, isWaitingRawDataUpload) { model, error ->
            callback(JsonUtils.buildResponse(hashMapOf("template" to JsonUtils.toMap(model)), error))
        }
    }

    override fun postContentDidChangeEvent(extra: Map<String, Any>) {
        val data = JSONObject()
        // "extra" is converted by the JSON helper's mapToJson before it is put under "data".
        data.put("extra", JsonHelper.getInstance().mapToJson(extra))
        val event = JSONObject()
        event.put("eventName", "editorDam.contentDidChange")
        event.put("data", data)
        EventBus.getDefault().post(EventMessage(event.toString()))
    }
}
