package com.ixsatix.rustlib.mobile

import com.ixsatix.rustlib.platform.GdOssResponseFailedModel
import com.ixsatix.rustlib.platform.GdOssResponseProgressModel
import com.ixsatix.rustlib.platform.GdOssResponseSuccessModel

/**
 * Every callback suspends. onCancel receives only the task id, not a response model.
 */
interface GdossCallback {
    // 成功回调
    suspend fun onSuccess(responseModel: GdOssResponseSuccessModel)
    // 失败回调
    suspend fun onFailed(failedModel: GdOssResponseFailedModel)
    // 取消回调
    suspend fun onCancel(taskId: String)
    // 进度回调
     suspend fun onProgress(progressModel: GdOssResponseProgressModel)

    companion object
}
