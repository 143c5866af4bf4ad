package com.ixsatix.module.ttxs.imageedit.util

import com.ixsatix.module.ttxs.imageedit.compress.CompressBean
import com.ixsatix.module.ttxs.imageedit.compress.CompressCallback
import com.ixsatix.module.ttxs.imageedit.compress.CompressFileResolver
import com.ixsatix.module.ttxs.imageedit.compress.ImageCompressTask

/** Compresses picked images before an editor opens them; CompressFileResolver.cancel() cancels it. */
object ImageCompressor {

    /** Scales each image down to at most maxPixels pixels; the outputs come in input order. */
    @JvmStatic
    fun compress(paths: List<String>, maxPixels: Int, callback: CompressCallback?) {
        CompressFileResolver.start(ImageCompressTask(CompressBean.ImageCompressBean(paths, maxPixels), callback))
    }

    /** One picture scaled down like the picker's (at most 9,000,000 pixels); onSuccess(path) gets the output. */
    @JvmStatic
    fun compress(path: String, callback: CompressCallback?) = compress(listOf(path), 9000000, callback)
}
