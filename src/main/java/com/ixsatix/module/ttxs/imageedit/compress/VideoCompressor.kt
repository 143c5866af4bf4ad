package com.ixsatix.module.ttxs.imageedit.compress

/** Runs the video compression tasks; [cancel] stops them all. */
object VideoCompressor {

    private val tasks = RunningCompressTasks()

    /** Re-encodes the video at path at bitRate bits and frameRate frames a second. */
    @JvmStatic
    fun compressVideo(path: String, bitRate: Int, frameRate: Int, callback: CompressCallback?) {
        tasks.start(VideoCompressTask(CompressBean.Video(listOf(path), frameRate, bitRate), callback))
    }

    /** Cancels the running video tasks; their callbacks get onCancel. */
    @JvmStatic
    fun cancel() = tasks.cancelAll()
}
