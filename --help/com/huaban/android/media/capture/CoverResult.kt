package com.huaban.android.media.capture

import java.io.File

/** toString 只输出文件名，不含完整路径。 */
data class CoverResult(
    val artifact: File,
    val byteCount: Long,
) {
    override fun toString(): String = "CoverResult(file=${artifact.name}, byteCount=$byteCount)"
}
