package coroutine

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Runs block on the IO dispatcher and returns its result.
 */
suspend fun <T> withIO(block: suspend CoroutineScope.() -> T): T = withContext(Dispatchers.IO, block)

/**
 * As withIO; the name marks work that a cancelled caller interrupts.
 */
suspend fun <T> doInterruptibleIO(block: suspend CoroutineScope.() -> T): T = withContext(Dispatchers.IO, block)

/**
 * Starts block on the IO dispatcher in this scope.
 */
fun CoroutineScope.launchIO(block: suspend CoroutineScope.() -> Unit): Job = launch(Dispatchers.IO, block = block)

fun CoroutineScope.doIO(block: suspend CoroutineScope.() -> Unit): Job = launchIO(block)

/**
 * Runs block in a child scope of the caller and returns its result.
 */
suspend fun <T> runInScope(block: suspend CoroutineScope.() -> T): T = coroutineScope(block)
