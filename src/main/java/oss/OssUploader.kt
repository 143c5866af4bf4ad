/*
 * Puts one local file to Alibaba Cloud OSS using STS credentials, bucket, object key and endpoint
 * from the AliCloudData set beforehand. The listener gets progress as a fraction, then the object
 * key or an error message.
 */
package oss

import com.alibaba.sdk.android.oss.ClientException
import com.alibaba.sdk.android.oss.OSSClient
import com.alibaba.sdk.android.oss.ServiceException
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback
import com.alibaba.sdk.android.oss.common.auth.OSSStsTokenCredentialProvider
import com.alibaba.sdk.android.oss.model.PutObjectRequest
import com.alibaba.sdk.android.oss.model.PutObjectResult
import com.ixsatix.foundations.framework.application.IxsatixApplication
import com.ixsatix.foundations.framework.oss.aliCloud.AliCloudData
import download.callback.DownloadListener

/**
 * Puts one local file to OSS under the bucket and object key of the token data (STS credentials);
 * the listener gets the share sent so far, then the object key, or the OSS error message.
 */
class OssUploader {

    private lateinit var cloudData: AliCloudData

    /**
     * This must run before upload, or reading the unset lateinit field throws.
     */
    fun setCloudData(data: AliCloudData) {
        cloudData = data
    }

    fun upload(filePath: String, listener: DownloadListener) {
        // The data is held in a local, so the callbacks report the object key this upload started
        // with, even if setCloudData runs again.
        val data = cloudData
        val provider = OSSStsTokenCredentialProvider(data.accessKeyId, data.secretKeyId, data.securityToken)
        val request = PutObjectRequest(data.bucket, data.objectKey, filePath)
        // For example, 512 of 2048 bytes sent gives 0.25.
        request.setProgressCallback { _, current, total -> listener.onProgress(current.toFloat() / total) }
        OSSClient(IxsatixApplication.getContext(), data.endpoint, provider).asyncPutObject(
            request,
            object : OSSCompletedCallback<PutObjectRequest, PutObjectResult> {
                override fun onSuccess(request: PutObjectRequest, result: PutObjectResult) {
                    listener.onSuccess(data.objectKey)
                }

                override fun onFailure(request: PutObjectRequest, clientException: ClientException?, serviceException: ServiceException?) {
                    // The client exception is preferred over the service one. With neither, or no
                    // message, the listener gets "".
                    listener.onError((clientException ?: serviceException)?.message ?: "")
                }
            })
    }
}
