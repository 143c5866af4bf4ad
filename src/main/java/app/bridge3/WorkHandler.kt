package app.bridge3

import app.callback.ResultCallback
import com.ixsatix.foundations.sdk.json.JsonHelper
import com.ixsatix.gnb.models.GNBTemplateInfoModel
import org.greenrobot.eventbus.EventBus
import app.event.EventMessage
import org.json.JSONObject

class WorkHandler : ContentBridge {
    fun getHandler(): WorkModule? {
        return null
    }

    override fun getContent(map: Map<String, Any?>, callback: ResultCallback) {
        val extra = map.get("extra")
        val extraJson = JsonHelper.getInstance().toJson(extra)
        // "extra" is serialized and then run through the JSON helper's parser. The parsed value is
        // not kept.
        JsonHelper.getInstance().parse(extraJson)
        getHandler()
    }

    override fun setContent(map: Map<String, Any?>, callback: ResultCallback) {
        // Throws if "workId" is missing or not a string.
        val workId = map.get("workId") as String
        getHandler()
    }

    override fun loadContent(map: Map<String, Any?>, callback: ResultCallback) {
        getHandler()
    }

    override fun saveContent(map: Map<String, Any?>, callback: ResultCallback) {
        val workId = map.get("workId") as String
        getHandler()
    }

    override fun deleteContent(map: Map<String, Any?>, callback: ResultCallback) {
        getHandler()
    }

    override fun shareContent(map: Map<String, Any?>, callback: ResultCallback) {
        val templateId = map.get("templateId") as String
        // Both "templateId" and "modifiedAt" must be strings, and either one missing throws.
        val modifiedAt = map.get("modifiedAt") as String
        getHandler()
    }

    override fun previewContent(map: Map<String, Any?>, callback: ResultCallback) {
        val workRecord = map.get("workRecord")
        val workRecordAdapter = JsonHelper.getInstance().toJson(workRecord)
        val workRecordModel =
            JsonHelper.getInstance().fromJson(workRecordAdapter, GNBTemplateInfoModel::class.java)!!
        // Nullable cast: a missing flag reads as null, but a non-boolean value throws.
        var isWaitingRawDataUpload = map.get("isWaitingRawDataUpload") as Boolean?
        getHandler()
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
