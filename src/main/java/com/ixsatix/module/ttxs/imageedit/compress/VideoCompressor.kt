package com.ixsatix.module.ttxs.imageedit.compress

/** Runs one video compression task at a time. */
object VideoCompressor {

    private var task: VideoCompressTask? = null

    /** Re-encodes the video at path at bitRate bits and frameRate frames a second. */
    @JvmStatic
    fun compressVideo(path: String, bitRate: Int, frameRate: Int, callback: CompressCallback?) {
        task = VideoCompressTask(CompressBean.Video(listOf(path), frameRate, bitRate), callback).also { it.start() }
    }

    /** Cancels the running video task; its callback gets onCancel. */
    @JvmStatic
    fun cancel() {
        task?.cancel()
        task = null
    }
}
