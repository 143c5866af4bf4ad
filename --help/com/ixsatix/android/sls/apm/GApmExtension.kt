package com.ixsatix.android.sls.apm

/**
 * The duration is fixed once block returns; report only passes it to t.
 */
suspend fun <T> measureSuspendTime(block: suspend () -> T): TimedResult<T> {
    val startTime = System.currentTimeMillis()
    val result = block.invoke()
    val duration = System.currentTimeMillis() - startTime
    return object : TimedResult<T> {
        override fun report(t: (Long) -> Unit): T {
            t.invoke(duration)
            return result
        }
    }
}
