package app.bridge

import app.bridge2.BridgeDispatcher
import app.bridge3.ListBridge
import app.reply.BridgeReply
import com.ixsatix.foundations.sdk.json.JsonHelper as JsonUtils
import com.ixsatix.gnb.models.GNBHuaBanUploadParamsModel
import com.ixsatix.gnb.models.GNBHuaBanUploadResultModel
import com.huaban.android.manager.FileUploadItem
import com.huaban.android.manager.FileUploadResult
import com.huaban.android.manager.HuaBanUploadManager

/**
 * Bridges upload commands to HuaBanUploadManager.
 */
class HuaBanUploader : ListBridge {

    /**
     * Every in-flight upload is cancelled before ready is reported, so a new session starts with
     * none running. The callback always reports true.
     */
    override fun onReady(callback: (Boolean?, BridgeReply?) -> Unit) {
        HuaBanUploadManager.cancelAllUploads()
        callback(true, null)
    }

    override fun submitList(
        params: List<GNBHuaBanUploadParamsModel>,
        callback: (List<GNBHuaBanUploadResultModel>?, BridgeReply?) -> Unit,
    ) {
        val payload = params.map {
            FileUploadItem(
                assetId = it.assetId,
                path = it.path,
                mimeType = it.type,
            )
        }
        // Each file posts its own state event as it finishes; the aggregated list is sent once
        // through onAllComplete.
        HuaBanUploadManager.startConcurrentUploads(
            fileUploadItems = payload,
            onAllComplete = { result -> buildUploadResults(callback, result) },
            onSingleSuccess = { item, data -> notifyUploadSuccess(item, data) },
            onSingleFailed = { item, error -> notifyUploadFailure(item, error) },
        )
    }

    private fun buildUploadResults(
        callback: (List<GNBHuaBanUploadResultModel>?, BridgeReply?) -> Unit,
        result: FileUploadResult,
    ) {
        // The output lists all successes (state 0) before all failures (state 1), not in input
        // order.
        val output = mutableListOf<GNBHuaBanUploadResultModel>()
        result.successes.mapTo(output) { uploadData ->
            GNBHuaBanUploadResultModel(
                assetId = uploadData.item.assetId,
                state = 0,
                extra = uploadData.data,
            )
        }
        result.failures.mapTo(output) { failure ->
            GNBHuaBanUploadResultModel(
                assetId = failure.item.assetId,
                state = 1,
                failReason = failure.error.message,
            )
        }
        callback(output, null)
    }

    private fun notifyUploadSuccess(item: FileUploadItem, data: Map<String, Any?>) {
        // The task id is the assetId. Progress is always 0 here; the upload data is sent as JSON.
        BridgeDispatcher.huabanUpload.postHuabanUploadTaskStateChangedEvent(
            assetId = item.assetId,
            state = 2,
            progress = 0,
            failReason = "",
            extra = JsonUtils.getInstance().toJsonString(data)
        )
    }

    private fun notifyUploadFailure(item: FileUploadItem, error: Throwable) {
        // A null error message is replaced by a fixed text, and ossData is an empty JSON object.
        BridgeDispatcher.huabanUpload.postHuabanUploadTaskStateChangedEvent(
            assetId = item.assetId,
            state = 3,
            progress = 0,
            failReason = error.message ?: "上传失败",
            extra = "{}"
        )
    }
}
