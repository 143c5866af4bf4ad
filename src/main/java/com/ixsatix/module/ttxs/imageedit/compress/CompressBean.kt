package com.ixsatix.module.ttxs.imageedit.compress

/**
 * The files of one compression task; the batch loop walks [imagePaths] (a video task's
 * [Video.videoPaths]). [isCanceled] stops the batch at the next failed item.
 */
sealed class CompressBean(val imagePaths: List<String>) {
    @Volatile
    var isCanceled: Boolean = false

    /** Images scaled down to at most [maxPixels] pixels. */
    class ImageCompressBean(imagePaths: List<String>, val maxPixels: Int) : CompressBean(imagePaths)

    /** Videos re-encoded at [frameRate] frames a second and [bitRate] bits a second. */
    class Video(val videoPaths: List<String>, val frameRate: Int, val bitRate: Int) : CompressBean(videoPaths)
}
