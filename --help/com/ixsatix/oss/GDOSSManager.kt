package com.ixsatix.oss

import androidx.annotation.FloatRange
import com.ixsatix.oss.models.GDOSSBaseTask
import com.ixsatix.oss.models.uploadTask.GDOSSUploadGroupTask
import com.ixsatix.oss.models.uploadTask.UploadTask
import kotlin.jvm.JvmStatic
import download.BatchDownloadTask
import download.DownloadTask

/**
 * OSS任务入口管理类
 */
object GDOSSManager {

    interface TaskListener {
        fun onProgress(@FloatRange(from = 0.0, to = 1.0) progress: Float)
        fun onSuccess()
        fun onError(message: String?)
        fun onCancel()
    }

    interface TaskObserver {
        fun onDownloadProgress(taskIdentifier: String, @FloatRange(from = 0.0, to = 1.0) progress: Float)
        fun onUploadProgress(taskIdentifier: String, @FloatRange(from = 0.0, to = 1.0) progress: Float)
        fun onDownloadComplete(taskIdentifier: String, error: String?)
        fun onUploadComplete(taskIdentifier: String, error: String?)
    }

    /**
     * 判断当前taskIdentifier是否在下载过程中
     */
    fun isTaskRunning(taskIdentifier: String) : Boolean {
        // Only the download matcher is consulted, so an upload task's identifier is not looked up
        // here.
        return downloadMatcher.isRunning(taskIdentifier)
    }

    private val downloadMatcher = object: TaskMatcher {
        override fun matches(task: GDOSSBaseTask): Boolean {
            return task is DownloadTask || task is BatchDownloadTask
        }
    }

    private val uploadMatcher = object: TaskMatcher {
        override fun matches(task: GDOSSBaseTask): Boolean {
            return task is UploadTask || task is GDOSSUploadGroupTask
        }
    }

    @JvmStatic
    fun createDownloadTask(remoteURL: String, localPath: String): DownloadTask {
        return DownloadTask(remoteURL, localPath)
    }

    /**
     * Runs the task through its matcher without attaching any callbacks; use startTask to get
     * listener and observer events.
     */
    fun execute(task: GDOSSBaseTask) {
        selectMatcher(task).run(task)
    }

    /**
     * Replaces any completion and progress callbacks already set on the task. The listener hears
     * each event before the registered observers do.
     */
    fun startTask(task: GDOSSBaseTask, listener: TaskListener) {
        if (downloadMatcher.matches(task)) {
            task.setCompleteCallback {
                // Any final state other than SUCCESSFUL or CANCELED, including FAILED, is reported
                // as an error.
                when (task.state) {
                    GDOSSBaseTask.GDOSSTaskState.SUCCESSFUL -> listener.onSuccess()
                    GDOSSBaseTask.GDOSSTaskState.CANCELED -> listener.onCancel()
                    else -> listener.onError(task.errorMessage)
                }
                // Observers always receive task.errorMessage, whatever the final state was.
                dispatchDownloadComplete(task.taskIdentifier ,task.errorMessage)
            }
            task.setProgressCallback { progress ->
                listener.onProgress(progress)
                dispatchDownloadProgress(task.taskIdentifier, progress)
            }

            downloadMatcher.start(task)
            return
        }

        if (uploadMatcher.matches(task)) {
            task.setCompleteCallback {
                when (task.state) {
                    GDOSSBaseTask.GDOSSTaskState.SUCCESSFUL -> listener.onSuccess()
                    GDOSSBaseTask.GDOSSTaskState.CANCELED -> listener.onCancel()
                    else -> listener.onError(task.errorMessage)
                }
                dispatchUploadComplete(task.taskIdentifier, task.errorMessage)
            }
            task.setProgressCallback { progress ->
                listener.onProgress(progress)
                dispatchUploadProgress(task.taskIdentifier, progress)
            }

            uploadMatcher.start(task)
            return
        }
        // Reached only when neither the download matcher nor the upload matcher accepts the task.
        throw Exception("Unknown Task Type")
    }

    /**
     * Observers are notified in list order, on whichever thread fires the task callback.
     */
    private val listeners = mutableListOf<TaskObserver>()

    private fun dispatchUploadProgress(taskIdentifier: String, progress: Float) {
        listeners.forEach {
            it.onUploadProgress(taskIdentifier, progress)
        }
    }

    private fun dispatchDownloadComplete(taskIdentifier: String, error: String?) {
        listeners.forEach {
            it.onDownloadComplete(taskIdentifier, error)
        }
    }

    private fun dispatchDownloadProgress(taskIdentifier: String, progress: Float) {
        listeners.forEach {
            it.onDownloadProgress(taskIdentifier, progress)
        }
    }

    private fun dispatchUploadComplete(taskIdentifier: String, error: String?) {
        listeners.forEach {
            it.onUploadComplete(taskIdentifier, error)
        }
    }

    private fun selectMatcher(task: GDOSSBaseTask): TaskMatcher {
        return when {
            // Download is checked first, so a type accepted by both matchers is treated as a
            // download.
            downloadMatcher.matches(task) -> downloadMatcher
            uploadMatcher.matches(task) -> uploadMatcher
            else -> throw Exception("Unknown Task Type")
        }
    }
}
