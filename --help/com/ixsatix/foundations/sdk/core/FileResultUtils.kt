package com.ixsatix.foundations.sdk.core

import java.io.File

/**
 * Checks that a file was written: a non-empty file gives its path, anything else a failure.
 */
object FileResultUtils {

    sealed class FileResult {
        class Success(val path: String) : FileResult()

        class Failure(val message: String) : FileResult()
    }

    @JvmStatic
    fun readFileResult(path: String): FileResult {
        val file = File(path)
        return if (file.isFile && file.length() > 0) {
            FileResult.Success(file.absolutePath)
        } else {
            FileResult.Failure("file is missing or empty: $path")
        }
    }
}
