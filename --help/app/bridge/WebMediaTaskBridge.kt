package app.bridge

import app.bridge3.AuthBridge
import app.reply.BridgeReply
import com.ixsatix.gnb.models.GNBHuaBanWebMediaTaskModel
import com.huaban.android.media.capture.WebMediaCaptureProvider.WebMediaCaptureCoordinator
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

class WebMediaTaskBridge(private val runtimeProvider: () -> Any?) : AuthBridge {

    /**
     * A single thread runs every call one at a time in submission order, off the caller's thread.
     * Daemon threads do not keep the process alive.
     */
    private val executor: ExecutorService = Executors.newSingleThreadExecutor { runnable ->
        Thread(runnable, "huaban-web-media-gnb").apply {
            isDaemon = true
        }
    }

    override fun authenticate(taskId: String, callback: (Boolean?, BridgeReply?) -> Unit) {
        executor.execute { checkTaskValid(callback, taskId) }
    }

    override fun register(taskId: String, callback: (Boolean?, BridgeReply?) -> Unit) {
        executor.execute { removeTask(callback, taskId) }
    }

    override fun resetPassword(taskId: String, callback: (GNBHuaBanWebMediaTaskModel?, BridgeReply?) -> Unit) {
        executor.execute { fetchTaskDetail(callback, taskId) }
    }

    override fun setCallback(callback: (List<GNBHuaBanWebMediaTaskModel>?, BridgeReply?) -> Unit) {
        executor.execute { fetchAllTasks(callback) }
    }

    private fun checkTaskValid(callback: (Boolean?, BridgeReply?) -> Unit, taskId: String) {
        // If the provider returns null or something other than a coordinator, the cast throws and
        // the result becomes false. The reply is always null.
        val cancelled = runCatching {
            (runtimeProvider() as WebMediaCaptureCoordinator).cancelTask(taskId)
        }.getOrDefault(false)
        callback(cancelled, null)
    }

    private fun fetchTaskDetail(callback: (GNBHuaBanWebMediaTaskModel?, BridgeReply?) -> Unit, taskId: String) {
        // An unknown id or a cast failure gives a null task rather than an error reply.
        val task = runCatching {
            (runtimeProvider() as WebMediaCaptureCoordinator).let { coordinator ->
                coordinator.resolveTask(taskId)
            }
        }.getOrNull()
        callback(task, null)
    }

    private fun fetchAllTasks(callback: (List<GNBHuaBanWebMediaTaskModel>?, BridgeReply?) -> Unit) {
        val tasks = runCatching {
            (runtimeProvider() as WebMediaCaptureCoordinator).run {
                // Ready tasks are enriched; when resolution returns null, the stored task is kept.
                repository.getTaskModels().map { task ->
                    if (task.state == "ready") resolveTask(task.taskId) ?: task else task
                }
            }
        }.getOrNull()
        callback(tasks, null)
    }

    private fun removeTask(callback: (Boolean?, BridgeReply?) -> Unit, taskId: String) {
        val removed = runCatching {
            (runtimeProvider() as WebMediaCaptureCoordinator).repository.isRetained(taskId)
        }.getOrDefault(false)
        callback(removed, null)
    }

    // Ready tasks get their output paths and pin binding filled in.
    private fun WebMediaCaptureCoordinator.resolveTask(taskId: String): GNBHuaBanWebMediaTaskModel? {
        // An unknown id gives null. A task that is not ready, or has no output paths, is returned
        // unchanged and without a pin binding.
        val task = repository.getTaskModel(taskId) ?: return null
        if (task.state != "ready") return task
        val outputs = getTaskOutputPaths(taskId) ?: return task
        val binding = repository.getPinBinding(taskId)
        return task.copy(
            finalVideoPath = outputs["videoPath"] as? String,
            coverPath = outputs["coverPath"] as? String,
            pinBoardId = binding?.boardId,
            pinLink = binding?.link,
            pinText = binding?.text,
        )
    }
}
