package com.ixsatix.module.ttxs.imageedit.compress

import java.util.Collections
import java.util.WeakHashMap

/** The compression tasks a runner has started and not yet cancelled (finished ones go with the GC). */
internal class RunningCompressTasks {

    private val tasks: MutableSet<BaseCompressTask<*>> = Collections.newSetFromMap(WeakHashMap())

    fun start(compressTask: BaseCompressTask<*>) {
        synchronized(tasks) { tasks.add(compressTask) }
        compressTask.start()
    }

    /** Cancels every running task; their callbacks get onCancel. */
    fun cancelAll() {
        val running = synchronized(tasks) { tasks.toList().also { tasks.clear() } }
        running.forEach { it.cancel() }
    }
}
