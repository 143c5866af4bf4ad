package com.ixsatix.webeditor.gnb.services

import com.ixsatix.dam.api.DAMApiSource
import com.ixsatix.dam.manager.RepoType
import com.ixsatix.foundations.framework.http.ApiException
import com.ixsatix.gnb.models.GNBPreviewInfoModel
import com.ixsatix.gnb.models.GNBTemplateInfoModel
import app.bridge3.WorkModule as TextAnimationCapability
import com.ixsatix.module.common.api.bean.AssetIdModel
import com.ixsatix.module.common.manager.FoundationApiManager
import com.ixsatix.module.ttxs.photoedit.shadow.ShadowPhotoEditBridge
import com.ixsatix.shadowinterface.manager.ShadowManager
import convert.ExportTypeChecker
import app.reply.BridgeReply as CallbackError
import callback.ApiCallback
import com.ixsatix.foundations.sdk.json.JsonHelper as JsonUtils
import app.activity.TopActivityManager as AnimationCapability

class GNBEditorDamServiceObserverImpl : TextAnimationCapability {

    private fun parseTemplateInfo(
        data: Map<String, Any>?,
        loadFromLocal: Boolean,
        callback: (GNBTemplateInfoModel?, CallbackError?) -> Unit
    ) {
        // An empty map is rejected the same way as null.
        if (data.isNullOrEmpty()) {
            callback.invoke(null, CallbackError("返回数据为空"))
            return
        }

        // 解析preview信息
        val previewMap = data["preview"] as? Map<String, Any>
        // Missing preview fields default to an empty url and 0 width and height.
        val previewModel = GNBPreviewInfoModel(
            (previewMap?.get("url") ?: "") as String,
            ExportTypeChecker.parseInt(previewMap?.get("width") ?: 0),
            ExportTypeChecker.parseInt(previewMap?.get("height") ?: 0)
        )

        // 获取各字段
        val sourceId = data["source_id"]?.toString()
        val id = data["id"]?.toString()
        val type = data["type"]?.toString()
        val title = data["title"]?.toString()
        val content = data["content"]?.toString()
        val updatedAt = ExportTypeChecker.parseLong(data["updated_at"])
        val designCategoryId = ExportTypeChecker.parseInt(data["design_category_id"])
        val channelCategoryId = ExportTypeChecker.parseInt(data["channel_category_id"])
        val userId = data["user_id"]?.toString()
        val client = data["client"]?.toString()

        val repositoryType = data["repository_type"]?.toString()
        val repositoryId = data["repository_id"]?.toString()
        val folderId = data["folder_id"]?.toString()
        val contentId = data["content_id"]?.toString()
        val contentHash = data["content_hash"]?.toString()

        // 根据loadFromLocal决定是否使用sourceId
        val templateInfo = GNBTemplateInfoModel(
            id = id,
            sourceId = if (loadFromLocal) sourceId else null,
            type = type,
            title = title,
            content = content,
            updatedAt = if (updatedAt != null) updatedAt else null,
            preview = previewModel,
            designCategoryId = if (designCategoryId != null) designCategoryId else null,
            channelCategoryId = if (channelCategoryId != null) channelCategoryId else null,
            userId = userId,
            client = client,
            repositoryType = repositoryType,
            repositoryId = repositoryId,
            folderId = folderId,
            contentId = contentId,
            contentHash = contentHash
        )

        callback.invoke(templateInfo, null)
    }

    override fun editorDamProviderDidSaveWorkRecord(
        workRecord: GNBTemplateInfoModel,
        isSave2Cloud: Boolean?,
        callback: (record: GNBTemplateInfoModel?, error: CallbackError?) -> Unit
    ) {
        // Records without content are rejected before reaching the bridge.
        if (workRecord.content.isNullOrEmpty()) {
            callback.invoke(null, CallbackError("保存记录为空"))
            return
        }

        // The record is serialized to JSON and read back to get the map the bridge expects. The
        // map keys follow the serializer's field names.
        val jsonWorkRecord = JsonUtils.getInstance().toJson(workRecord)
        val recordMap = JsonUtils.getInstance().fromJsonToMap(jsonWorkRecord)


        // A null isSave2Cloud is treated as false.
        ShadowManager.getPhotoEditBridge().saveWorkRecord(recordMap, isSave2Cloud ?: false, object :
            ShadowPhotoEditBridge.OnBridgeLoadTemplateListener {
            override fun onSuccess(data: Map<String, Any>?) {
                parseTemplateInfo(data, true, callback)
            }

            override fun onFail(code: Int, error: String?) {
                // This code gets a fixed message asking the user to exit and re-enter. Other codes
                // keep the bridge's message, and a null message becomes an empty string.
                val errorMessage = when (code) {
                    36004001 -> "作品已被他人修改，请退出重进"
                    else -> error
                }
                callback.invoke(null, CallbackError(errorMessage ?: "", code))
            }
        })
    }

    override fun editorDamProviderDidNotifyNeedUpdate(map: Map<String, Any>?, callback: (error: CallbackError?) -> Unit) {
    }

    override fun editorDamProviderDidIsWorkRecordInLocalDAMFS(workId: String, callback: (success: Boolean?, error: CallbackError?) -> Unit) {
        // Only the upload status is reported. The error argument is always null.
        ShadowManager.getDAMFSBridge().getUploadStatus(workId) { isUploaded: Boolean ->
            callback.invoke(isUploaded, null)
        }
    }

    override fun editorDamProviderDidFetchPersonalRepositoryId(callback: (id: String?, error: CallbackError?) -> Unit) {
        DAMApiSource.getRepoId(RepoType.PERSONAL_REPO)
            .subscribe(DamIdCallback(callback))
    }

    override fun editorDamProviderDidCreateAssetId(callback: (id: String?, error: CallbackError?) -> Unit) {
        val observable = FoundationApiManager.getInstance().createOrgAssetId()
        observable.subscribe(OrgAssetIdCallback(callback))
    }

    override fun editorDamProviderDidFetchWorkRecord(
        workId: String,
        callback: (workRecord: GNBTemplateInfoModel?, error: CallbackError?) -> Unit
    ) {
        // Only emptiness is checked. Callers must pass a numeric id for toLong.
        if (workId.isEmpty()) {
            callback.invoke(null, CallbackError("记录id为空"))
            return
        }

        ShadowManager.getPhotoEditBridge().fetchWorkRecordDataWithRecordId(
            workId.toLong(),
            object : ShadowPhotoEditBridge.OnBridgeLoadTemplateListener {
                override fun onSuccess(data: Map<String, Any>?) {
                    parseTemplateInfo(data, true, callback)
                }

                override fun onFail(code: Int, error: String?) {
                    callback.invoke(null, CallbackError(error ?: "", code))
                }
            }
        )
    }


    override fun editorDamProviderDidFetchTemplate(
        templateId: String,
        modifiedAt: String,
        callback: (record: GNBTemplateInfoModel?, error: CallbackError?) -> Unit
    ) {
        if (templateId.isEmpty()) {
            callback.invoke(null, CallbackError("模板id为空"))
            return
        }

        // The template bridge call needs a live activity, so a missing or finishing one is
        // reported as an error.
        val activity = AnimationCapability.getTopActivity()
        if (activity == null || activity.isFinishing) {
            callback.invoke(null, CallbackError("当前页面为空或已销毁"))
            return
        }

        ShadowManager.getPhotoEditBridge().fetchImageTemplateDataWithTemplateId(
            activity,
            templateId.toLong(),
            object : ShadowPhotoEditBridge.OnBridgeLoadTemplateListener {
                override fun onSuccess(data: Map<String, Any>?) {
                    parseTemplateInfo(data, false, callback)
                }

                override fun onFail(code: Int, error: String?) {
                    callback.invoke(null, CallbackError(error ?: "", code))
                }
            }
        )
    }

    /**
     * Numeric ids are passed through Long before becoming strings, so 12.0 is reported as "12".
     */
    class DamIdCallback(val callback: (id: String?, error: CallbackError?) -> Unit) :
        ApiCallback<Number?>() {
        override fun onFailure(apiException: ApiException?) {
            callback.invoke(null, CallbackError(apiException?.message ?: "", apiException?.code ?: -1))
        }

        override fun onSuccess(data: Number?) {
            onIdReceived(data!!.toLong())
        }

        fun onIdReceived(id: Long) {
            callback.invoke(id.toString(), null)
        }
    }

    class OrgAssetIdCallback(val callback: (id: String?, error: CallbackError?) -> Unit) :
        ApiCallback<AssetIdModel>() {
        override fun onFailure(apiException: ApiException?) {
            callback.invoke(null, CallbackError(apiException?.message ?: "", apiException?.code ?: -1))
        }

        /**
         * The id is forwarded exactly as the model holds it.
         */
        override fun onSuccess(data: AssetIdModel?) {
            callback.invoke(data?.id, null)
        }
    }
}
