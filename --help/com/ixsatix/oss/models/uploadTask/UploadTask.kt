package com.ixsatix.oss.models.uploadTask

import com.alibaba.sdk.android.oss.ClientException
import com.alibaba.sdk.android.oss.OSSClient
import com.alibaba.sdk.android.oss.ServiceException
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback
import com.alibaba.sdk.android.oss.internal.OSSAsyncTask
import com.alibaba.sdk.android.oss.model.PutObjectRequest
import com.alibaba.sdk.android.oss.model.PutObjectResult
import com.ixsatix.gdstorage.db.oss.OssFileHolder
import com.ixsatix.oss.models.GDOSSBaseTask
import events.RawDataUploadSuccessEvent
import org.greenrobot.eventbus.EventBus

/**
 * Uploads one local file (localUrl) to bucketName/objectName. On success the file is remembered
 * as cached under finalUrl, and RawDataUploadSuccessEvent tells DAMFS which items are uploaded.
 */
class UploadTask(
    private val client: OSSClient,
    private val bucketName: String,
    private val objectName: String,
    val localUrl: String,
    private val finalUrl: String
) : GDOSSBaseTask() {

    private var ossTask: OSSAsyncTask<PutObjectResult>? = null

    init {
        taskIdentifier = "$bucketName/$objectName"
    }

    override fun execute() {
        state = GDOSSTaskState.EXECUTING
        val request = PutObjectRequest(bucketName, objectName, localUrl)
        request.setProgressCallback { _, currentSize, totalSize ->
            if (totalSize > 0) {
                notifyProgress(currentSize.toFloat() / totalSize)
            }
        }
        ossTask = client.asyncPutObject(request, object : OSSCompletedCallback<PutObjectRequest, PutObjectResult> {
            override fun onSuccess(request: PutObjectRequest, result: PutObjectResult) {
                OssFileHolder.save(localUrl, finalUrl, null)
                EventBus.getDefault().post(RawDataUploadSuccessEvent(localUrl, finalUrl))
                notifyProgress(1f)
                state = GDOSSTaskState.SUCCESSFUL
                notifyCompletion()
            }

            override fun onFailure(
                request: PutObjectRequest,
                clientException: ClientException?,
                serviceException: ServiceException?
            ) {
                if (state == GDOSSTaskState.CANCELED) return
                errorMessage = clientException?.message ?: serviceException?.message
                state = GDOSSTaskState.FAILED
                notifyCompletion()
            }
        })
    }

    fun cancel() {
        ossTask?.cancel()
        state = GDOSSTaskState.CANCELED
        notifyCompletion()
    }
}
