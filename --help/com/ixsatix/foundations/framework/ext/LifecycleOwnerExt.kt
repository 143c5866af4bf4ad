package com.ixsatix.foundations.framework.ext

import android.util.Log
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import java.util.concurrent.CancellationException
import kotlinx.coroutines.Job
import kotlinx.coroutines.job
import kotlinx.coroutines.launch

private fun LifecycleOwner.buildLifecycleTag(): String =
    "LifecycleOwner{${this.javaClass.simpleName}}"

/**
 * 协程安全处理方法，异常和取消会在对应方法中触发，如果 cancel 和 error 都没有，
 * 那么取消和异常都不会触发，但是正常的 complete 还是会执行。
 */
fun LifecycleOwner.launchSafely(
    block: suspend () -> Unit,
    error: (suspend (e: Exception) -> Unit)? = null,
    cancel: (suspend (e: Exception) -> Unit)? = null,
    complete: (suspend () -> Unit)? = null,
    showErrorToast: Boolean = false
): Job = lifecycleScope.launch {
    try {
        block()
    } catch (e: Exception) {
        Log.e(buildLifecycleTag(), "${e.message}")
        // Cancellation goes only to cancel, never to error or the toast.
        if (e is CancellationException) {
            cancel?.invoke(e)
        } else {
            // Failures after cancellation reach neither the toast nor error.
            if (!coroutineContext.job.isCancelled) {
                if (showErrorToast)
                    LocalErrorMessageManager.showException(e)
                error?.invoke(e)
            }
        }
    } finally {
        // Runs after success or failure, unless the job was cancelled, such as when the lifecycle
        // is destroyed.
        if (!coroutineContext.job.isCancelled) complete?.invoke()
    }
}
