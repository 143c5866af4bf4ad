package download

import com.ixsatix.oss.models.GDOSSBaseTask

/**
 * Downloads its tasks one after another. A failed item is marked on its task (isFailed) and the
 * batch goes on; the batch succeeds unless it is cancelled. When waitForRawData is set, an item
 * that fails is tried once more after the others, since its raw data may still have been
 * uploading.
 */
class BatchDownloadTask(
    private val tasks: List<DownloadTask>,
    private val waitForRawData: Boolean
) : GDOSSBaseTask() {

    init {
        taskIdentifier = tasks.joinToString(",") { it.taskIdentifier }
    }

    override fun execute() {
        state = GDOSSTaskState.EXECUTING
        for ((index, task) in tasks.withIndex()) {
            if (state == GDOSSTaskState.CANCELED) return
            task.setProgressCallback { progress -> notifyProgress((index + progress) / tasks.size) }
            task.execute()
        }
        if (waitForRawData) {
            for (task in tasks.filter { it.isFailed }) {
                if (state == GDOSSTaskState.CANCELED) return
                task.state = GDOSSTaskState.PENDING
                task.execute()
            }
        }
        if (state == GDOSSTaskState.CANCELED) return
        state = GDOSSTaskState.SUCCESSFUL
        notifyCompletion()
    }

    fun cancel() {
        tasks.forEach { it.cancel() }
        state = GDOSSTaskState.CANCELED
        notifyCompletion()
    }
}
