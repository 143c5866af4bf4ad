package com.ixsatix.android.sls.apm

/**
 * A result together with the time it took; report hands the duration in milliseconds to t and
 * gives back the result.
 */
interface TimedResult<T> {
    fun report(t: (Long) -> Unit): T
}
