package com.ixsatix.module.ttxs.collage.extension

import com.ixsatix.foundations.sdk.core.ImageUtils2

/**
 * The outcome of compressing one picked file: its source path, the path to use from now on and
 * the status (0 done, 1 cancelled, 2 failed).
 */
class CompressResult {
    var srcPath: String = ""
    var dstPath: String = ""
    var status: Int = 0

    val isCancelled: Boolean
        get() = status == 1

    val isFailed: Boolean
        get() = status == 2

    /** A picked video that could not be compressed. */
    fun hasVideoError(): Boolean = isFailed && ImageUtils2.isVideo(srcPath)

    /** A picked image that could not be compressed. */
    fun hasCompressError(): Boolean = isFailed && !ImageUtils2.isVideo(srcPath)

    /** The path to use from now on. */
    fun outputPath(): String = dstPath
}

/** The progress of one video's compression: its source size and the percent done. */
class CompressProgress {
    var fileSize: Long = 0L
    var percent: Int = 0
}

/** Receives the progress and then the one result of compressing a file. */
interface CompressListener {
    fun onProgress(progress: CompressProgress?)

    fun onResult(result: CompressResult)
}
