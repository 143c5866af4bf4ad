package utils

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.coroutineScope

/** Runs the block in a child scope of the caller and returns its value. */
suspend fun <T> runScoped(block: suspend CoroutineScope.() -> T): T = coroutineScope(block)

/** Runs the block in a child scope of the caller. */
suspend fun runScopedUnit(block: suspend CoroutineScope.() -> Unit) = coroutineScope(block)
