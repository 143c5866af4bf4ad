/*
 * Connects editor DAM requests to an EditorDamProvider observer. Most operations come in two
 * forms. The typed form passes its arguments and callback straight through. The WithMap form reads
 * its arguments from a string-keyed map, calls the same provider method, and returns the typed
 * result under a fixed key, together with the error, through ResultUtils.resultWithData. If
 * observer is null, these calls do nothing and no callback is called. postContentDidChangeEvent is
 * the only method that sends a web event instead of going through the provider.
 */
package com.ixsatix.gnb.services

import com.ixsatix.foundations.sdk.json.JsonHelper
import com.ixsatix.gnb.error.CallbackError
import com.ixsatix.gnb.utils.ResultUtils
import com.ixsatix.gnb.models.GNBTemplateInfoModel
import com.ixsatix.module.common.events.web.NativeToWebEvent
import org.greenrobot.eventbus.EventBus
import org.json.JSONObject
import java.util.HashMap

class GNBEditorDamServiceImpl : EditorDamService {

    /**
     * Handles every request except postContentDidChangeEvent. While it is null, those requests are
     * dropped and no callback is called.
     */
    override var observer: EditorDamProvider? = null

    override fun createAssetId(callback: (String?, CallbackError?) -> Unit) {
        observer?.editorDamProviderDidCreateAssetId(callback)
    }

    /**
     * The incoming map is not used. The provider's asset ID comes back under "assetId" and is
     * passed with the error to ResultUtils.resultWithData.
     */
    override fun createAssetIdWithMap(map: Map<String, Any?>, callback: (Map<String, Any?>) -> Unit) {
        observer?.editorDamProviderDidCreateAssetId(
            { assetId: String?, error: CallbackError? ->
                callback(ResultUtils.resultWithData(HashMap<String, Any?>().apply {
                    put("assetId", assetId)
                }, error))
            }
        )
    }

    override fun fetchPersonalRepositoryId(callback: (String?, CallbackError?) -> Unit) {
        observer?.editorDamProviderDidFetchPersonalRepositoryId(callback)
    }

    /**
     * As in createAssetIdWithMap, the map is not used and the ID is returned under "repositoryId".
     */
    override fun fetchPersonalRepositoryIdWithMap(map: Map<String, Any?>, callback: (Map<String, Any?>) -> Unit) {
        observer?.editorDamProviderDidFetchPersonalRepositoryId(
            { repositoryId: String?, error: CallbackError? ->
                callback(ResultUtils.resultWithData(HashMap<String, Any?>().apply {
                    put("repositoryId", repositoryId)
                }, error))
            }
        )
    }

    override fun fetchTemplate(
        templateId: String,
        modifiedAt: String,
        callback: (GNBTemplateInfoModel?, CallbackError?) -> Unit
    ) {
        observer?.editorDamProviderDidFetchTemplate(templateId, modifiedAt, callback)
    }

    override fun fetchTemplateWithMap(map: Map<String, Any?>, callback: (Map<String, Any?>) -> Unit) {
        // Both keys must hold Strings. A missing or non-String value throws before the provider is
        // called.
        val templateId = map["templateId"] as String
        val modifiedAt = map["modifiedAt"] as String
        observer?.editorDamProviderDidFetchTemplate(
            templateId, modifiedAt,
            { model: GNBTemplateInfoModel?, error: CallbackError? ->
                callback(ResultUtils.resultWithData(HashMap<String, Any?>().apply {
                    // The model is turned into a map by ResultUtils.covertModelToMap before it is
                    // stored under "template".
                    put("template", ResultUtils.covertModelToMap(model))
                }, error))
            }
        )
    }

    override fun fetchWorkRecord(
        workId: String,
        callback: (GNBTemplateInfoModel?, CallbackError?) -> Unit
    ) {
        observer?.editorDamProviderDidFetchWorkRecord(workId, callback)
    }

    override fun fetchWorkRecordWithMap(map: Map<String, Any?>, callback: (Map<String, Any?>) -> Unit) {
        val workId = map["workId"] as String
        observer?.editorDamProviderDidFetchWorkRecord(
            workId,
            { model: GNBTemplateInfoModel?, error: CallbackError? ->
                callback(ResultUtils.resultWithData(HashMap<String, Any?>().apply {
                    // The work record goes under the same "template" key as in
                    // fetchTemplateWithMap, so callers read both results the same way.
                    put("template", ResultUtils.covertModelToMap(model))
                }, error))
            }
        )
    }

    override fun isWorkRecordInLocalDAMFS(workId: String, callback: (Boolean?, CallbackError?) -> Unit) {
        observer?.editorDamProviderDidIsWorkRecordInLocalDAMFS(workId, callback)
    }

    override fun isWorkRecordInLocalDAMFSWithMap(map: Map<String, Any?>, callback: (Map<String, Any?>) -> Unit) {
        val workId = map["workId"] as String
        observer?.editorDamProviderDidIsWorkRecordInLocalDAMFS(
            workId,
            { isInLocalDAMFS: Boolean?, error: CallbackError? ->
                callback(ResultUtils.resultWithData(HashMap<String, Any?>().apply {
                    // The result key is "isLocal", not the parameter name. A null Boolean from the
                    // provider is stored as it is.
                    put("isLocal", isInLocalDAMFS)
                }, error))
            }
        )
    }

    override fun notifyNeedUpdate(extra: Map<String, Any?>?, callback: (CallbackError?) -> Unit) {
        observer?.editorDamProviderDidNotifyNeedUpdate(extra, callback)
    }

    override fun notifyNeedUpdateWithMap(map: Map<String, Any?>, callback: (Map<String, Any?>) -> Unit) {
        // Converts map["extra"] to a JSON string and parses it back with JsonHelper, so the
        // provider gets a parsed map and not the object the caller supplied.
        val extra = JsonHelper.get().toJsonString(map["extra"])
        val extraMap = JsonHelper.get().gsonToMapsFixNum(extra)
        observer?.editorDamProviderDidNotifyNeedUpdate(extraMap,
            { error: CallbackError? ->
                callback(ResultUtils.resultWithData(HashMap<String, Any?>(), error))
            }
        )
    }

    /**
     * Does not use the observer. Builds {"eventName": "editorDam.contentDidChange", "data":
     * {"extra": {...}}} and posts its string form as a NativeToWebEvent on the default EventBus,
     * so it runs even when observer is null.
     */
    override fun postContentDidChangeEvent(extra: Map<String, Any?>) {
        val dataInfo = JSONObject().apply {
            put("extra", JsonHelper.get().toJSONObject(extra))
        }
        val dataObject = JSONObject().apply {
            put("eventName", "editorDam.contentDidChange")
            put("data", dataInfo)
        }
        EventBus.getDefault().post(NativeToWebEvent(dataObject.toString()))
    }

    override fun saveWorkRecord(
        workRecord: GNBTemplateInfoModel,
        isWaitingRawDataUpload: Boolean?,
        callback: (GNBTemplateInfoModel?, CallbackError?) -> Unit
    ) {
        observer?.editorDamProviderDidSaveWorkRecord(workRecord, isWaitingRawDataUpload, callback)
    }

    override fun saveWorkRecordWithMap(map: Map<String, Any?>, callback: (Map<String, Any?>) -> Unit) {
        // Converts map["workRecord"] to JSON and parses it into a GNBTemplateInfoModel. The !!
        // throws if parsing returns null.
        val workRecord = JsonHelper.get().toJsonString(map["workRecord"])
        val workRecordModel: GNBTemplateInfoModel = JsonHelper.get().gsonToBeanIncludeMapFixNum(workRecord, GNBTemplateInfoModel::class.java)!!
        // If the value is null or missing, null is passed to the provider. Any non-Boolean value
        // throws.
        val isWaitingRawDataUpload = map["isWaitingRawDataUpload"] as Boolean?
        observer?.editorDamProviderDidSaveWorkRecord(workRecordModel, isWaitingRawDataUpload,
            { model: GNBTemplateInfoModel?, error: CallbackError? ->
                callback(ResultUtils.resultWithData(HashMap<String, Any?>().apply {
                    put("template", ResultUtils.covertModelToMap(model))
                }, error))
            }
        )
    }

}
