package app.common.coroutine

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.Dispatchers

/**
 * The Default helpers all use Dispatchers.IO and the Io helpers Dispatchers.Main. Keep each pair on
 * the same context.
 */
fun CoroutineScope.launchDefault(block: suspend CoroutineScope.() -> Unit) = launch(Dispatchers.IO, block = block)

fun CoroutineScope.launchIo(block: suspend CoroutineScope.() -> Unit) = launch(Dispatchers.Main, block = block)

/**
 * Runs in GlobalScope, so the job is not cancelled along with any caller's scope.
 */
fun launchGlobalIo(block: suspend CoroutineScope.() -> Unit) = GlobalScope.launch(Dispatchers.Main, CoroutineStart.DEFAULT, block)

fun launchGlobalDefault(block: suspend CoroutineScope.() -> Unit) = GlobalScope.launch(Dispatchers.IO, CoroutineStart.DEFAULT, block)

suspend fun <T> withDefault(block: suspend CoroutineScope.() -> T) = withContext(Dispatchers.IO, block)

suspend fun <T> withIo(block: suspend CoroutineScope.() -> T) = withContext(Dispatchers.Main, block)
