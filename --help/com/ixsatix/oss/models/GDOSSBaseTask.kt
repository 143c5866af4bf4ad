package com.ixsatix.oss.models

import androidx.annotation.FloatRange

/**
 * OSS异步任务抽象基类
 */
abstract class GDOSSBaseTask {

    enum class GDOSSTaskState {
        PENDING, EXECUTING, SUCCESSFUL, FAILED, CANCELED
    }

    lateinit var taskIdentifier: String

    interface TaskStateListener {
        fun onStateChanged(task: GDOSSBaseTask)
    }

    var stateListener: TaskStateListener? = null
    var errorMessage: String? = null
    private var progressCallback: ((Float) -> Unit)? = null
    private var completeCallback: (() -> Unit)? = null

    var state: GDOSSTaskState = GDOSSTaskState.PENDING
        set(value) {
            field = value
            // Resetting to PENDING re-arms notifyCompletion so a rerun can report completion
            // again.
            if (state == GDOSSTaskState.PENDING) {
                completed = false
            }
            // Fires on every assignment, even when the value does not change.
            stateListener?.onStateChanged(this)
        }

    private var completed = false

    fun setCompleteCallback(completeCallback: () -> Unit) {
        this.completeCallback = completeCallback
    }

    fun setProgressCallback(progressCallback: (Float) -> Unit) {
        this.progressCallback = progressCallback
    }

    /**
     * Fires at most once per run. With no callback set, completed stays false, so a callback set
     * later can still fire.
     */
    protected fun notifyCompletion() {
        completeCallback?.let {
            if (!completed) {
                it.invoke()
                completed = true
            }
        }
    }

    protected fun notifyProgress(@FloatRange(from = 0.0, to = 1.0) progress: Float) {
        progressCallback?.invoke(progress)
    }

    /**
     * Equal only with the same runtime class and identifier. Both this and hashCode throw if
     * taskIdentifier was never assigned.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false
        other as GDOSSBaseTask
        return taskIdentifier == other.taskIdentifier
    }

    override fun hashCode(): Int {
        return taskIdentifier.hashCode()
    }

    abstract fun execute()
}
