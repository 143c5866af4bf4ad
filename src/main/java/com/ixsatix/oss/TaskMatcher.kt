package com.ixsatix.oss

import com.ixsatix.oss.models.GDOSSBaseTask
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.Executors

/**
 * Picks the tasks of one kind (downloads or uploads). start queues a task to run after the
 * earlier ones of its kind; run executes it at once on a thread of its own. A task that is no
 * longer PENDING when its turn comes is skipped, so a task both queued and run executes once.
 */
internal interface TaskMatcher {
    fun matches(task: GDOSSBaseTask): Boolean

    fun start(task: GDOSSBaseTask) = TaskQueue.of(this).enqueue(task)

    fun run(task: GDOSSBaseTask) = TaskQueue.of(this).runNow(task)

    fun isRunning(taskIdentifier: String): Boolean = TaskQueue.of(this).isRunning(taskIdentifier)
}

internal class TaskQueue private constructor() {
    companion object {
        private val queues = ConcurrentHashMap<TaskMatcher, TaskQueue>()
        private val immediate = Executors.newCachedThreadPool()

        fun of(matcher: TaskMatcher): TaskQueue = queues.getOrPut(matcher) { TaskQueue() }
    }

    private val serial = Executors.newSingleThreadExecutor()
    private val active = ConcurrentHashMap.newKeySet<String>()

    fun isRunning(taskIdentifier: String) = active.contains(taskIdentifier)

    private fun track(task: GDOSSBaseTask) {
        active.add(task.taskIdentifier)
        task.stateListener = object : GDOSSBaseTask.TaskStateListener {
            override fun onStateChanged(task: GDOSSBaseTask) {
                when (task.state) {
                    GDOSSBaseTask.GDOSSTaskState.SUCCESSFUL,
                    GDOSSBaseTask.GDOSSTaskState.FAILED,
                    GDOSSBaseTask.GDOSSTaskState.CANCELED -> active.remove(task.taskIdentifier)
                    else -> active.add(task.taskIdentifier)
                }
            }
        }
    }

    fun enqueue(task: GDOSSBaseTask) {
        track(task)
        serial.execute {
            synchronized(task) {
                if (task.state == GDOSSBaseTask.GDOSSTaskState.PENDING) {
                    task.execute()
                }
            }
        }
    }

    fun runNow(task: GDOSSBaseTask) {
        track(task)
        immediate.execute {
            synchronized(task) {
                if (task.state == GDOSSBaseTask.GDOSSTaskState.PENDING) {
                    task.execute()
                }
            }
        }
    }
}
