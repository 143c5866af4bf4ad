package com.ixsatix.module.ttxs.imageedit.compress

import java.util.Collections
import java.util.WeakHashMap

/** Runs the video compression tasks; [cancel] stops them all. */
object VideoCompressor {

    private val tasks: MutableSet<VideoCompressTask> = Collections.newSetFromMap(WeakHashMap())

    /** Re-encodes the video at path at bitRate bits and frameRate frames a second. */
    @JvmStatic
    fun compressVideo(path: String, bitRate: Int, frameRate: Int, callback: CompressCallback?) {
        val task = VideoCompressTask(CompressBean.Video(listOf(path), frameRate, bitRate), callback)
        synchronized(tasks) { tasks.add(task) }
        task.start()
    }

    /** Cancels the running video tasks; their callbacks get onCancel. */
    @JvmStatic
    fun cancel() {
        val running = synchronized(tasks) { tasks.toList().also { tasks.clear() } }
        running.forEach { it.cancel() }
    }
}
