package app.common.coroutine

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.z0

/**
 * The Default helpers all use z0.b() and the Io helpers z0.c(). Keep each pair on the same
 * context.
 */
fun CoroutineScope.launchDefault(block: suspend CoroutineScope.() -> Unit) = launch(z0.b(), block = block)

fun CoroutineScope.launchIo(block: suspend CoroutineScope.() -> Unit) = launch(z0.c(), block = block)

/**
 * Runs in GlobalScope, so the job is not cancelled along with any caller's scope.
 */
fun launchGlobalIo(block: suspend CoroutineScope.() -> Unit) = GlobalScope.launch(z0.c(), CoroutineStart.DEFAULT, block)

fun launchGlobalDefault(block: suspend CoroutineScope.() -> Unit) = GlobalScope.launch(z0.b(), CoroutineStart.DEFAULT, block)

suspend fun <T> withDefault(block: suspend CoroutineScope.() -> T) = withContext(z0.b(), block)

suspend fun <T> withIo(block: suspend CoroutineScope.() -> T) = withContext(z0.c(), block)
