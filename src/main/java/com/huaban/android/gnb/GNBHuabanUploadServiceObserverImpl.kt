/*
 * Bridges upload requests to HuaBanUploadManager, with each param becoming an UploadItem. Progress
 * and per-item errors are posted as task-state events through the upload service from ServiceHub.
 * The final result is flattened into one list of result models. Cancelling calls cancelAll and
 * then reports true.
 */
package com.huaban.android.gnb

import com.ixsatix.gnb.models.GNBHuaBanUploadParamsModel
import com.ixsatix.gnb.models.GNBHuaBanUploadResultModel
import com.ixsatix.gnb.services.Uploader
import com.huaban.android.manager.HuaBanUploadManager
import com.huaban.android.manager.UploadItem
import o2.JsonUtils
import p3.ServiceHub
import q3.BridgeError

class GNBHuabanUploadServiceObserverImpl : Uploader {
    override fun huabanUploadProviderDidUploadFiles(
        params: List<GNBHuaBanUploadParamsModel>,
        callback: (List<GNBHuaBanUploadResultModel>?, BridgeError?) -> Unit
    ) {
        val items = params.map { UploadItem(it.assetId, it.path) }
        // The progress map is serialized to JSON as the event payload. Error events instead send
        // "{}" and use a default message when the throwable has none.
        HuaBanUploadManager.upload(
            items = items,
            callback = { result ->
                val success = result.successes.map {
                    // Successes carry status 0 and the URL as addr. Failures carry status 1 and
                    // the error message. In the combined list, all successes come before all
                    // failures.
                    GNBHuaBanUploadResultModel(
                        assetId = it.item.assetId,
                        status = 0,
                        addr = it.url
                    )
                }
                val failure = result.failures.map {
                    GNBHuaBanUploadResultModel(
                        assetId = it.item.assetId,
                        status = 1,
                        message = it.error.message
                    )
                }
                callback(success + failure, null)
            },
            publishProgress = { item, data: Map<String, Any> ->
                ServiceHub.getHuabanUploadService()
                    .postHuabanUploadTaskStateChangedEvent(
                        item.assetId, 2, 0, "", JsonUtils.getInstance().toJsonString(data)
                    )
            },
            publishError = { item, error: Throwable ->
                ServiceHub.getHuabanUploadService()
                    .postHuabanUploadTaskStateChangedEvent(
                        item.assetId, 3, 0, error.message ?: "上传失败", "{}"
                    )
            }
        )
    }

    /**
     * The callback fires as soon as cancelAll returns, without waiting for any upload callback.
     */
    override fun huabanUploadProviderDidCancelUploads(callback: (Boolean?, BridgeError?) -> Unit) {
        HuaBanUploadManager.cancelAll()
        callback(true, null)
    }
}
