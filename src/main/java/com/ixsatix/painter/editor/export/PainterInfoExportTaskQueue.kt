/*
 * Deque of export tasks with lookup by taskId, done as a linear scan that returns the first match
 * in iteration order.
 */
package com.ixsatix.painter.editor.export

import java.util.concurrent.ConcurrentLinkedDeque

class PainterInfoExportTaskQueue: ConcurrentLinkedDeque<PainterInfoExportTask>() {

    /**
     * 获取指定taskId的任务
     */
    fun getTask(taskId: String): PainterInfoExportTask? {
        for (painterInfoExportTask in this) {
            if (painterInfoExportTask.taskId == taskId) {
                return painterInfoExportTask
            }
        }
        return null
    }

    /**
     * 是否包含指定taskId的任务
     */
    fun hasContains(taskId: String): Boolean {
        return getTask(taskId) != null
    }

    /**
     * 获取指定taskId的任务，并且移除
     */
    fun pollTask(taskId: String): PainterInfoExportTask? {
        val targetTask = getTask(taskId)
        targetTask?.let {
            // Removal happens only when a match exists; with no match the method returns null and
            // leaves the deque unchanged.
            remove(targetTask)
        }
        return targetTask
    }
}
