package com.ixsatix.facealign

import android.content.Context

import java.io.BufferedInputStream
import java.io.BufferedOutputStream
import java.io.File
import java.io.FileOutputStream

object AssetsUtil {
    /**
     * Overwrites any existing file at destFilePath. Its parent directory must already exist.
     */
    fun copyAssetResource2File(
        context: Context,
        assetsFileName: String,
        destFilePath: String,
    ) {
        val src = context.assets.open(assetsFileName)
        val file = File(destFilePath)
        // Both streams are closed by use, even if copying throws.
        BufferedInputStream(src).use { bufs ->
            BufferedOutputStream(FileOutputStream(file)).use { bufd ->
                val buffer = ByteArray(1024)
                var read: Int
                // read returns -1 at end of stream, which ends the loop.
                while (bufs.read(buffer).also { read = it } > 0) {
                    bufd.write(buffer, 0, read)
                }
            }
        }
    }
}
