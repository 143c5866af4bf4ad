/*
 * Adapts OssUploader's listener events to the emitter created in
 * FileUploadManager.createUploadObservable. Progress goes to the optional callback, success emits
 * one CloudStorage and then completes, and failure ends the stream with an ApiException.
 */
package com.ixsatix.module.common.manager

import download.callback.DownloadListener
import com.ixsatix.foundations.framework.application.IxsatixApplication
import com.ixsatix.foundations.framework.http.ApiException
import com.ixsatix.foundations.framework.oss.aliCloud.AliCloudData
import com.ixsatix.module.common.R
import com.ixsatix.module.common.api.bean.AliyunTokenResource
import com.ixsatix.module.common.api.bean.CloudStorage
import com.ixsatix.module.common.manager.FileUploadManager.UploadCallback
import io.reactivex.ObservableEmitter
import app.common.log.AppLogger

/**
 * @describe： OSS上传回调
 */
class OssUploadCallback internal constructor(
    private val callback: UploadCallback?,
    private val file: String,
    private val data: AliCloudData,
    private val tokenRes: AliyunTokenResource,
    private val subscriber: ObservableEmitter<CloudStorage>
) : DownloadListener {

    /**
     * Progress goes to the caller's callback, not to the subscriber.
     */
    override fun onProgress(progress: Float) {
        callback?.onProgress(progress)
    }

    /**
     * The url argument is not used; the result's file URL is the token's finalUrl, stored together
     * with the local path and contentId.
     */
    override fun onSuccess(url: String) {
        val storage: CloudStorage = FileUploadManager.toCloudStorage(file, data, tokenRes.contentId)
        subscriber.onNext(storage)
        subscriber.onComplete()
    }

    override fun onError(message: String) {
        AppLogger.verbose("FileUploadManager", "oss onFailure ： $message")
        // Uses code 0 and a localized message that embeds the OSS error text.
        subscriber.onError(ApiException(0, IxsatixApplication.getContext().getString(R.string.oss_upload_file_error, message)))
    }


}
