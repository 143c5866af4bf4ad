package com.huaban.android.media.capture

import android.app.job.JobParameters
import android.app.job.JobService
import android.util.Log
import kotlin.concurrent.thread

class WebMediaCaptureJobService : JobService() {
    override fun onStartJob(params: JobParameters): Boolean {
        // A job without a taskId extra is refused; returning false means no work runs and no
        // thread starts.
        val taskId = params.extras.getString("taskId") ?: return false
        // Work runs off the main thread; returning true keeps the job open until jobFinished is
        // called.
        thread(
            isDaemon = true,
            name = "huaban-web-media-job"
        ) {
            val coordinator = WebMediaCaptureProvider.getInstance(applicationContext)
            runCatching {
                coordinator.executeTask(taskId)
            }.onFailure { throwable ->
                if (throwable is WebMediaCaptureRemuxCancelledException) return@onFailure
                val current = coordinator.repository.getTaskModel(taskId)
                if (current?.state == "cancelled") return@onFailure
                if (throwable.message?.contains("already executing") == true) return@onFailure
                if ((applicationContext.applicationInfo.flags and android.content.pm.ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
                    // Diagnostics are only gathered in debuggable builds.
                    throwable.message
                    Log.getStackTraceString(throwable)
                }
                // A failure while recording the failure is swallowed so jobFinished still runs.
                runCatching {
                    coordinator.failTask(
                        taskId = taskId,
                        errorCode = "CHAIN_EXECUTION_FAILED",
                        errorStage = "execute",
                        errorMessage = throwable::class.java.simpleName
                    )
                }
            }
            // False: the job is never rescheduled, even after a failure.
            jobFinished(params, false)
        }
        return true
    }

    /**
     * The worker thread is not interrupted here; it keeps running until it finishes.
     */
    override fun onStopJob(params: JobParameters): Boolean = false
}
