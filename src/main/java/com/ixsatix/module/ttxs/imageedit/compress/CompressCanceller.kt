package com.ixsatix.module.ttxs.imageedit.compress

/** Cancels the running image compression (of ImageCompressor or CompressFileResolver). */
object CompressCanceller {
    @JvmStatic
    fun cancel() {
        CompressFileResolver.cancel()
    }
}
