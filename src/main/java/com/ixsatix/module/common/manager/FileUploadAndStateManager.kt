/*
 * Uploads a local file through AliCloud. It first asks FoundationApiManager for an upload token,
 * converts it with AliyunTokenConverter, then starts the upload under a random UUID task id.
 * Running uploads are kept in cloudTasks by id so that cancelUploadTask can stop them. Each state
 * change (waiting, uploading, completed, failed) is passed to every registered listener. The
 * listener list and task map are shared by all callers and by the upload callbacks.
 */
package com.ixsatix.module.common.manager

import android.util.Log
import com.ixsatix.foundations.framework.callback.UploadCallback
import com.ixsatix.foundations.framework.oss.aliCloud.AliCloud
import com.ixsatix.module.common.api.bean.CloudStorage
import java.io.File
import java.util.UUID
import kotlinx.coroutines.rx2.awaitFirst

object FileUploadAndStateManager{

    private const val TAG = "FileUploadAndState"

    /**
     * Maps each task id to the AliCloud instance doing its upload; entries are removed on success,
     * failure or cancel.
     */
    private val cloudTasks: HashMap<String, AliCloud> by lazy { hashMapOf<String, AliCloud>() }

    /**
     * Listeners are called in registration order. Adding the same listener twice makes it notified
     * twice, and remove drops only the first copy.
     */
    private val listeners: MutableList<OnUploadTaskStateChanged> by lazy { mutableListOf<OnUploadTaskStateChanged>() }

    fun addOnUploadTaskStateChanged(changed: OnUploadTaskStateChanged) {
        listeners.add(changed)
    }

    fun removeOnUploadTaskStateChanged(changed: OnUploadTaskStateChanged) {
        listeners.remove(changed)
    }

    /**
     * Returns the new task id once the upload has started, or null if fetching the token or
     * starting the upload throws. The upload's outcome arrives later through the listeners, not
     * through this value.
     */
    suspend fun startUploadTask(
            filePath: String,
            fileKey: String,
            contentIdRequired: Boolean,
            contentId: String?
    ): String? {
        val resource = try {
            //urlname没有去除特殊字符
            val file = File(filePath)
            // Takes the text after the last slash, so "/sdcard/a/b.jpg" gives "b.jpg". With no
            // slash, lastIndexOf gives -1 and the whole path is used.
            val urlname = filePath.substring(filePath.lastIndexOf("/") + 1)
            val rBody = CloudStorage.CloudStorageRequest(fileKey, file.name, contentIdRequired, contentId)
            // Suspends until the token request's first emission; an error or an empty completion
            // throws and returns null.
            FoundationApiManager.getInstance().postAliyunToken(urlname, rBody).awaitFirst()
        } catch (e:Exception){
            Log.e(TAG, e.toString())
            e.printStackTrace()
            return null
        }
        try {
            // 拿到token 实例化 AliCloud，并发起上传请求
            val aliCloudData = AliyunTokenConverter.getAliCloudData(resource)
            val aliCloud = AliCloud()
            aliCloud.init(aliCloudData)
            val taskId = UUID.randomUUID().toString()
            aliCloud.uploadFile(filePath, object : UploadCallback {
                override fun onFailure(error: String) {
                    notifyFailed(taskId, error)
                    cloudTasks.remove(taskId)
                }

                override fun onProgress(progress: Float) {
                    notifyProgress(taskId, progress)
                }

                override fun onSuccess(url: String) {
                    // Reports aliCloudData.finalUrl, not the url passed to onSuccess.
                    notifyCompleted(taskId, aliCloudData.finalUrl)
                    cloudTasks.remove(taskId)
                }
            })
            cloudTasks[taskId] = aliCloud
            notifyWaiting(taskId)
            return taskId
        } catch (e:Exception){
            Log.e(TAG, e.toString())
            e.printStackTrace()
            return null
        }
    }


    /**
     * An unknown or finished id finds no entry, so nothing happens. Listeners are not told of a
     * cancel.
     */
    fun cancelUploadTask(taskId: String) {
        cloudTasks[taskId]?.cancelUpload()
        cloudTasks.remove(taskId)
    }

    private fun notifyWaiting(taskId: String) {
        listeners.forEach {
            it.uploadTaskStateChanged(taskId, OnUploadTaskStateChanged.UploadTaskState.waiting, 0.0f)
        }
    }

    internal fun notifyProgress(taskId: String, progress: Float) {
        listeners.forEach {
            it.uploadTaskStateChanged(taskId, OnUploadTaskStateChanged.UploadTaskState.uploading, progress)
        }
    }

    internal fun notifyFailed(taskId: String, errorMessage: String) {
        listeners.forEach {
            it.uploadTaskStateChanged(taskId, OnUploadTaskStateChanged.UploadTaskState.failed, 0.0f, null, errorMessage)
        }
    }

    internal fun notifyCompleted(taskId: String, finalUrl: String) {
        listeners.forEach {
            it.uploadTaskStateChanged(taskId, OnUploadTaskStateChanged.UploadTaskState.completed, 1.0f, finalUrl)
        }
    }

    /**
     * Progress is 0 for waiting and failed, 1 for completed, and the upload's value while
     * uploading. remoteUrl is set only on completed.
     */
    interface OnUploadTaskStateChanged {

        /**
         * @param failReason 失败时回传失败原因，其他情况传入null
         */
        fun uploadTaskStateChanged(taskId: String, state: UploadTaskState, progress: Float, remoteUrl: String? = null, failReason: String? = null)

        enum class UploadTaskState {
            waiting,
            uploading,
            completed,
            failed
        }
    }

}
