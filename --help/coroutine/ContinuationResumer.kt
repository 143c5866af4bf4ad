package coroutine

import android.os.Handler
import android.os.Looper
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

/**
 * Runs the storage and database work of the modules off the main thread, on the IO dispatcher.
 */
object ContinuationResumer {

    /** Starts block in scope (the global one when none is given). */
    @JvmStatic
    @OptIn(kotlinx.coroutines.DelicateCoroutinesApi::class)
    fun launch(scope: CoroutineScope = GlobalScope, block: suspend CoroutineScope.() -> Unit): Job =
        scope.launch(Dispatchers.IO, block = block)

    /** Runs block on the IO dispatcher and returns its result. */
    suspend fun <T> withScope(block: suspend CoroutineScope.() -> T): T = withContext(Dispatchers.IO, block)

    suspend fun <T> withDispatcher(block: suspend CoroutineScope.() -> T): T = withContext(Dispatchers.IO, block)

    /** Starts block on the main thread in scope (the global one when none is given). */
    @JvmStatic
    @OptIn(kotlinx.coroutines.DelicateCoroutinesApi::class)
    fun launchOnMain(scope: CoroutineScope = GlobalScope, block: suspend CoroutineScope.() -> Unit): Job =
        scope.launch(Dispatchers.Main, block = block)

    /** Runs block on the main thread and returns its result. */
    suspend fun <T> withMain(block: suspend CoroutineScope.() -> T): T = withContext(Dispatchers.Main, block)

    /** Runs block on the main thread (now when called there). */
    @JvmStatic
    fun resume(block: () -> Unit) {
        if (Looper.myLooper() == Looper.getMainLooper()) block() else Handler(Looper.getMainLooper()).post(block)
    }

    /** Resumes the continuation with value unless it already finished or was cancelled. */
    @JvmStatic
    fun <T> resumeSafely(continuation: CancellableContinuation<T>, value: T) {
        if (continuation.isActive) continuation.resume(value)
    }
}

/** Resumes with value unless the continuation already finished or was cancelled. */
fun <T> CancellableContinuation<T>.resumeSafely(value: T) = ContinuationResumer.resumeSafely(this, value)

/** Fails the continuation with error unless it already finished or was cancelled. */
fun <T> CancellableContinuation<T>.resumeWithExceptionSafely(error: Throwable) {
    if (isActive) resumeWithException(error)
}
