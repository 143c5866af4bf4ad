package com.ixsatix.foundations.sdk.utils

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * Not synchronized, so debounce and cancel should be called from one thread.
 */
class Debouncer {

    private var job: Job? = null

    fun debounce(
        delayMs: Long,
        coroutineScope: CoroutineScope,
        f: suspend CoroutineScope.() -> Unit,
    ): () -> Unit {
        // Each call of the returned function restarts the delay, so only the last call within
        // delayMs runs f.
        return { launchDebounced(coroutineScope, delayMs, f) }
    }

    /**
     * As debounce, for a function of three arguments: the arguments of the last call are the ones
     * used.
     */
    fun <A, B, C> debounce(
        delayMs: Long,
        coroutineScope: CoroutineScope,
        f: (A, B, C) -> Unit,
    ): (A, B, C) -> Unit {
        return { a, b, c -> launchDebounced(coroutineScope, delayMs) { f(a, b, c) } }
    }

    /** True while a debounced call is waiting or running. */
    fun isRunning(): Boolean = job?.isActive == true

    fun cancel() {
        job?.cancel()
        job = null
    }

    /**
     * Launch a brand new coroutine with the given block.  Cancel any previously launched for this debouncer.
     */
    private fun launchDebounced(
        coroutineScope: CoroutineScope,
        delayMs: Long,
        f: suspend CoroutineScope.() -> Unit,
    ) {
        job?.cancel()

        job = coroutineScope.launch {
            delay(delayMs)
            // Cleared before f runs so a later debounce or cancel no longer cancels an f already
            // running.
            job = null

            f()
        }
    }
}
