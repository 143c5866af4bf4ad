/*
 * Runs painter exports one at a time: each request becomes an image or video exporter task that
 * either starts as currentTask or waits in a deque keyed by taskId. A started task's callback
 * polls the next queued task and starts it, so the deque drains by itself. startExportNow puts its
 * task first and cancels a current task whose isRunning is false, and the callback may re-append
 * that cancelled task. The entry points are @Synchronized, and the callback takes a lock before
 * touching shared state.
 */
package com.ixsatix.painter.editor.export

import com.ixsatix.painter.editor.export.image.PainterInfoImageExporter
import com.ixsatix.painter.editor.export.video.PainterInfoVideoExporter
import app.common.log.AppLogger as Logger

object PainterInfoExportTaskManager {
    /**
     * Volatile so that reads outside the lock see the latest task; every write happens inside a
     * synchronized method or block.
     */
    @Volatile
    private var currentTask: PainterInfoExportTask? = null
    private val taskQueue = PainterInfoExportTaskQueue()

    /**
     * 将任务放到队列头部
     */
    private fun enqueueFirst(painterInfoExportTask: PainterInfoExportTask) {
        // Duplicate taskIds are dropped, so the queue holds at most one task per id.
        if (!taskQueue.hasContains(painterInfoExportTask.taskId)) {
            taskQueue.addFirst(painterInfoExportTask)
        }
    }

    /**
     * 将任务放到队列尾部
     */
    private fun enqueueLast(painterInfoExportTask: PainterInfoExportTask) {
        if (!taskQueue.hasContains(painterInfoExportTask.taskId)) {
            taskQueue.addLast(painterInfoExportTask)
        }
    }

    /**
     * 取消指定taskId的任务
     */
    @JvmStatic
    @Synchronized
    fun cancelTask(taskId: String) {
        taskQueue.pollTask(taskId)
        if (currentTask?.taskId == taskId) {
            // isCompleted is set before cancel() so that, if cancelling fires the start callback,
            // that callback does not re-append the task.
            currentTask?.isCompleted = true
            currentTask?.cancel()
            currentTask = null
        }
    }

    /**
     * 取消所有任务
     */
    @JvmStatic
    @Synchronized
    fun cancelAll() {
        taskQueue.clear()
        currentTask?.isCompleted = true
        currentTask?.cancel()
        currentTask = null
    }


    /**
     * 生成对应格式任务，此方法隐藏了不同导出的具体任务类型，使得这个类只使用同一个输出接口
     */
    private fun createExporter(
        painterInfoExportBean: PainterInfoExportBean,
        painterInfoExportLogBean: ExportLogBean,
        exportListener: ExportCallback,
    ): BasePainterInfoExporter {
        // Every type that isImageType rejects goes to the video exporter.
        return if (PainterInfoExportTypeUtils.isImageType(painterInfoExportBean.exportType)) {
            PainterInfoImageExporter(painterInfoExportBean, exportListener, painterInfoExportLogBean)
        } else {
            PainterInfoVideoExporter(painterInfoExportBean, exportListener, painterInfoExportLogBean)
        }
    }

    /**
     * 创建一个任务
     */
    private fun createTask(
        taskId: String,
        painterInfoExportBean: PainterInfoExportBean,
        painterInfoExportLogBean: ExportLogBean,
        exportListener: ExportCallback,
    ): PainterInfoExportTask {
        val exporter =
            createExporter(painterInfoExportBean, painterInfoExportLogBean, exportListener)
        return PainterInfoExportTask(taskId, exporter)
    }

    /**
     * 创建任务
     * 1.如果当前没有任务，或当前任务isRunning为true，直接执行新任务
     * 2.否则，如果是同一个taskId则忽略，不同则创建任务放到队尾
     */
    @JvmStatic
    @Synchronized
    fun startExport(
        taskId: String,
        exportBean: PainterInfoExportBean,
        exportLogBean: ExportLogBean,
        exportListener: ExportCallback,
    ) {
        Logger.log("PainterInfoExportTaskManager", "start: taskId: $taskId")
        // Only a current task whose isRunning is not true makes new work wait; otherwise the new
        // task becomes currentTask and starts at once, and nothing is cancelled here.
        if (currentTask != null && currentTask?.isRunning != true) {
            if (currentTask?.taskId == taskId) {
                return
            }
            //如果是同一个taskId，则忽略
            enqueueLast(
                createTask(
                    taskId,
                    exportBean,
                    exportLogBean,
                    exportListener
                )
            )
        } else {
            currentTask = createTask(
                taskId,
                exportBean,
                exportLogBean,
                exportListener
            )
            startTask(currentTask!!)
        }
    }


    /**
     * 立即产出指定taskId的内容
     */
    @JvmStatic
    @Synchronized
    fun startExportNow(
        taskId: String,
        painterInfoExportBean: PainterInfoExportBean,
        painterInfoExportLogBean: ExportLogBean,
        exportListener: ExportCallback,
    ) {
        Logger.log("PainterInfoExportTaskManager", "startNow-complete: taskId: $taskId")
        if (currentTask?.taskId == taskId) {
            return
        }
        Logger.log("PainterInfoExportTaskManager", "startNow-complete-1")
        // A queued task with this id is reused as is, so the beans and listener passed here are
        // then ignored.
        val task = taskQueue.pollTask(taskId)
            ?: PainterInfoExportTaskManager.createTask(
                taskId,
                painterInfoExportBean,
                painterInfoExportLogBean,
                exportListener
            )
        runOrQueueTask(task)
    }

    /**
     * 开始任务
     */
    private fun startTask(task: PainterInfoExportTask) {
        task.start {
            synchronized(this) {
                // With nothing queued, currentTask is cleared only if it is still this task, which
                // keeps a task installed in the meantime.
                if (taskQueue.isEmpty()) {
                    if (currentTask === task) {
                        currentTask = null
                    }
                    return@start
                }
                currentTask = taskQueue.pollFirst()
                // Polling happens first, so a re-appended task lands behind all waiting work: with
                // queue [B], unfinished task A and flag true, currentTask becomes B and the queue
                // becomes [A].
                if (!task.isCompleted) {
                    if (it) {
                        enqueueLast(task)
                    }
                }
                currentTask?.let { it1 -> startTask(it1) }
            }
        }
    }

    /**
     * 任务直接开始；如果当前任务存在且isRunning为false，则放到队列头部并取消当前任务
     */
    private fun runOrQueueTask(task: PainterInfoExportTask) {
        if (currentTask != null && currentTask?.isRunning == false) {
            // The task is placed first so that when the cancelled task's callback runs, pollFirst
            // picks this task next.
            enqueueFirst(task)
            currentTask?.cancel()
        } else {
            currentTask = task
            startTask(task)
        }
    }
}
