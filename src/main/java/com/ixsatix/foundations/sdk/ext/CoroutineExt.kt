package com.ixsatix.foundations.sdk.ext

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Runs the block on the main thread for as long as the owner lives.
 */
fun LifecycleOwner.launchUI(block: suspend CoroutineScope.() -> Unit): Job =
    lifecycleScope.launch(Dispatchers.Main, block = block)

/**
 * Runs the block on the IO dispatcher and hands its result back to the caller's context.
 */
suspend fun <T> withIOContext(block: suspend CoroutineScope.() -> T): T =
    withContext(Dispatchers.IO, block)
