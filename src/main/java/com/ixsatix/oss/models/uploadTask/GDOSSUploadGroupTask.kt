/*
 * Runs upload tasks one after another as a single task, blocking the calling thread on a semaphore
 * until each child completes. Child progress is scaled into one overall fraction. The loop stops
 * at the first failed or cancelled child, and the group takes the state of the last child it ran.
 */
package com.ixsatix.oss.models.uploadTask

import com.ixsatix.foundations.sdk.core.StringHashUtils
import com.ixsatix.oss.models.GDOSSBaseTask
import com.ixsatix.oss.models.GDOSSBaseTask.GDOSSTaskState
import java.util.concurrent.Semaphore

/**
 * 任务异步队列聚合
 */
internal class GDOSSUploadGroupTask(private var taskList: List<UploadTask>) : GDOSSBaseTask() {

    init {
        val builder = StringBuilder()
        taskList.forEach {
            builder.append(it.taskIdentifier)
        }
        // Hashes the children's identifiers joined in list order, so each child needs its
        // identifier before the group is built.
        taskIdentifier = StringHashUtils.hash(builder.toString())

    }

    private fun uploadAll() {
        // A second call while running returns at once.
        if (state == GDOSSTaskState.EXECUTING) {
            return
        }
        state = GDOSSTaskState.EXECUTING

        // An empty list completes successfully at once.
        if (taskList.isEmpty()) {
            state = GDOSSTaskState.SUCCESSFUL
            notifyCompletion()
            return
        }

        var currentSingleTaskState = GDOSSTaskState.SUCCESSFUL
        val semaphore = Semaphore(0)
        for ((index, uploadTask) in taskList.withIndex()) {
            uploadTask.apply {
                setCompleteCallback {
                    // Inside apply, state and this refer to the child, so every child, successful
                    // ones included, overwrites the group's error message.
                    currentSingleTaskState = state
                    this@GDOSSUploadGroupTask.errorMessage = this.errorMessage
                    // A release before acquire is kept as a permit, so a child that completes
                    // inside execute does not block the loop.
                    semaphore.release()
                }
                setProgressCallback { singleProgress ->
                    val totalProgress: Float =
                        (singleProgress + index) / taskList.size
                    this@GDOSSUploadGroupTask.notifyProgress(totalProgress)
                }
                execute()
            }

            try {
                semaphore.acquire()
            } catch (e: InterruptedException) {
                e.printStackTrace()
            }

            if (currentSingleTaskState == GDOSSTaskState.FAILED || currentSingleTaskState == GDOSSTaskState.CANCELED) {
                break
            }
        }
        state = currentSingleTaskState
        notifyCompletion()
    }


    override fun execute() {
        uploadAll()
    }

    fun cancel() {
        taskList.forEach {
            it.cancel()
        }
        // The completed flag set here suppresses the notifyCompletion at the end of uploadAll,
        // because only PENDING clears it.
        state = GDOSSTaskState.CANCELED
        notifyCompletion()
    }
}
