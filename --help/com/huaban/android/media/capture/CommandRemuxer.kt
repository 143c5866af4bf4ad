package com.huaban.android.media.capture

import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit

/**
 * Default timeout is 600000 ms, ten minutes.
 */
class CommandRemuxer(
    private val backend: CaptureSession = FfmpegSessionLauncher,
    private val timeoutMs: Long = 10 * 60 * 1000L,
    private val cancelGraceMs: Long = 30_000L,
) : MediaRemuxer {
    private val tasks = ConcurrentHashMap<String, RemuxTask>()
    private val cancelledTaskIds = ConcurrentHashMap.newKeySet<String>()

    override fun isAvailable(taskId: String): Boolean = taskId in cancelledTaskIds

    override fun remux(taskId: String, arguments: List<String>): WebMediaCaptureRemuxResult {
        if (taskId in cancelledTaskIds) return WebMediaCaptureRemuxResult.CANCELLED
        val task = RemuxTask()
        // A second concurrent remux with the same id throws instead of sharing the task.
        check(tasks.putIfAbsent(taskId, task) == null) { "Remux task is already running" }
        try {
            // Rechecked after registering because cancel may have run before the task was visible.
            if (taskId in cancelledTaskIds) return WebMediaCaptureRemuxResult.CANCELLED
            val command = arguments.joinToString(" ") { argument -> quoteShellArgument(argument) }
            val session = backend.open(command) { releaseLatch(task) }
            // Shares the task lock with cancel, so one side always sees the other's state.
            synchronized(task) {
                task.session = session
                if (taskId in cancelledTaskIds) backend.setTimeout(session.sessionId)
            }
            if (!task.latch.await(timeoutMs, TimeUnit.MILLISECONDS)) {
                backend.setTimeout(session.sessionId)
                // Returns TIMED_OUT even if the session ends during this grace wait.
                task.latch.await(cancelGraceMs, TimeUnit.MILLISECONDS)
                return WebMediaCaptureRemuxResult.TIMED_OUT
            }
            if (taskId in cancelledTaskIds) return WebMediaCaptureRemuxResult.CANCELLED
            return if (session.succeeded()) WebMediaCaptureRemuxResult.SUCCESS else WebMediaCaptureRemuxResult.FAILED
        } finally {
            // Removes only this call's task, not a later one with the same id.
            tasks.remove(taskId, task)
        }
    }

    override fun release(taskId: String) {
        // A running task keeps its cancel mark.
        if (tasks.containsKey(taskId)) return
        cancelledTaskIds.remove(taskId)
    }

    override fun cancel(taskId: String): Boolean {
        cancelledTaskIds.add(taskId)
        val task = tasks[taskId] ?: return true
        synchronized(task) { task.session?.let { backend.setTimeout(it.sessionId) } }
        val cancelled = task.latch.await(cancelGraceMs, TimeUnit.MILLISECONDS)
        // Clears the mark when the session did not stop within the grace period.
        if (!cancelled) cancelledTaskIds.remove(taskId)
        return cancelled
    }

    /**
     * Example: it's becomes 'it'\''s'.
     */
    private fun quoteShellArgument(value: String): String = "'" + value.replace("'", "'\\''") + "'"

    private fun releaseLatch(task: RemuxTask) {
        task.latch.countDown()
    }

    private class RemuxTask {
        val latch = CountDownLatch(1)
        var session: WebMediaCaptureFFmpegSession? = null
    }
}
