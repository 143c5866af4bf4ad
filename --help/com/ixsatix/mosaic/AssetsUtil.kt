package com.ixsatix.mosaic

import android.content.Context

import java.io.BufferedInputStream
import java.io.BufferedOutputStream
import java.io.File
import java.io.FileOutputStream

object AssetsUtil {

    /**
     * 拷贝assets目录文件
     * @param context
     * @param assetsFileName assets目录下的文件名
     * @param destFilePath 文件的目标地址
     */
    fun copyAssetResource2File(
        context: Context,
        assetsFileName: String, destFilePath: String
    ) {
        // The stream is closed by the enclosing use block; any existing file at destFilePath is
        // overwritten.
        val inputStream = context.assets.open(assetsFileName)
        val out = File(destFilePath)
        BufferedInputStream(inputStream).use { input ->
            BufferedOutputStream(FileOutputStream(out)).use { output ->
                val buf = ByteArray(1024)
                var len = 0
                // read returns -1 at end of stream, which ends the loop.
                while (input.read(buf).also { len = it } > 0) {
                    output.write(buf, 0, len)
                }
            }
        }
    }
}
