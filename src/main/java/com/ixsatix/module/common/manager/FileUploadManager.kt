/*
 * Uploads a local file to Alibaba Cloud OSS as an RxJava Observable. requestUploadToken asks the
 * server for an upload token named after the file, then flatMaps on the io scheduler into
 * createUploadObservable. That turns the token into AliCloudData and starts OssUploader, and
 * OssUploadCallback emits one CloudStorage or an error. The callback also uses toCloudStorage to
 * build that result.
 */
package com.ixsatix.module.common.manager

import com.ixsatix.foundations.framework.http.ApiException
import com.ixsatix.foundations.framework.oss.aliCloud.AliCloudData
import com.ixsatix.module.common.api.bean.AliyunTokenResource
import com.ixsatix.module.common.api.bean.CloudStorage
import io.reactivex.Observable
import app.common.log.AppLogger
import oss.OssUploader
import io.reactivex.schedulers.Schedulers

/**
 * @explain:上传文件管理类 初始化上传、上传
 */
object FileUploadManager {

    /**
     * 上传文件回调
     */
    interface UploadCallback {
        /** The share of the file sent so far, 0 to 1. */
        fun onProgress(progress: Float)
    }

    //alibaba token -> oss data
    fun toAliCloudData(tokenRes: AliyunTokenResource): AliCloudData {
        val alyData = AliCloudData()
        val rule = tokenRes.upload_rule
        alyData.endpoint = rule.endpoint
        alyData.securityToken = tokenRes.token_info.security_token
        alyData.accessKeyId = tokenRes.token_info.access_key_id
        alyData.secretKeyId = tokenRes.token_info.access_key_secret
        alyData.bucket = rule.bucket
        alyData.objectKey = rule.save_path
        alyData.finalUrl = rule.final_url
        return alyData
    }

    //oss data -> cloud storage
    fun toCloudStorage(filePath: String, tokenRes: AliCloudData, contentId: String?): CloudStorage {
        val cloudStorage = CloudStorage()
        // The URL comes only from finalUrl; baseUrl is left empty.
        cloudStorage.baseUrl = ""
        cloudStorage.fileUrl = tokenRes.finalUrl
        cloudStorage.savePath = filePath
        cloudStorage.token = tokenRes.securityToken
        cloudStorage.contentId = contentId
        return cloudStorage
    }

    /**
     * 获取上传token
     */
    fun requestUploadToken(
        file: String?,
        request: CloudStorage.CloudStorageRequest,
        callback: UploadCallback?
    ): Observable<CloudStorage> {
        return if (file != null && file.isNotEmpty()) {
            // Keeps the text after the last slash: "/sdcard/a/b.jpg" gives "b.jpg", and a path
            // with no slash gives -1 + 1 = 0, the whole string.
            val index = file.lastIndexOf("/") + 1
            val url = file.substring(index)
            // observeOn(io) moves the flatMap, and so the start of the upload, onto the io
            // scheduler once the token arrives.
            FoundationApiManager.getInstance()
                .postAliyunToken(url, request)
                .observeOn(Schedulers.io())
                .flatMap { aliyunTokenResource: AliyunTokenResource ->
                    createUploadObservable(file, aliyunTokenResource, callback)
                }
        } else {
            // A null or empty path fails at once, with no network call.
            Observable.error(ApiException("upload#file is empty"))
        }
    }

    // 上传文件到OSS，结果通过emitter回传
    fun createUploadObservable(
        filePath: String,
        tokenRes: AliyunTokenResource,
        callback: UploadCallback?
    ): Observable<CloudStorage> {
        // Each subscription starts its own upload; the emitter is handed to the callback, which
        // ends the stream.
        return Observable.create { subscriber ->
            val alyData = toAliCloudData(tokenRes)
            val uploader = OssUploader()
            uploader.setCloudData(alyData)
            try {
                uploader.upload(
                    filePath,
                    OssUploadCallback(callback, filePath, alyData, tokenRes, subscriber)
                )
            } catch (e: Throwable) {
                AppLogger.verbose("FileUploadManager", e.localizedMessage)
                // Only failures thrown synchronously by upload() land here; later failures arrive
                // through OssUploadCallback.onError.
                subscriber.onError(e)
            }
        }
    }
}
