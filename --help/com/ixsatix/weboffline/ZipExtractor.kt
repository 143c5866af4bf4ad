package com.ixsatix.weboffline

import java.io.File
import java.util.zip.ZipInputStream

object ZipExtractor {

    fun unzip(zipFile: File, targetDir: File) {
        targetDir.mkdirs()
        ZipInputStream(zipFile.inputStream()).use { input ->
            while (true) {
                val entry = input.nextEntry ?: break
                // An unsafe entry throws and stops the whole extraction. Files already written
                // stay on disk.
                val output = resolveEntry(targetDir, entry.name)
                if (entry.isDirectory) {
                    output.mkdirs()
                } else {
                    // Parent directories are created because archives may omit directory entries.
                    output.parentFile?.mkdirs()
                    output.outputStream().use { stream ->
                        input.copyTo(stream)
                    }
                }
                input.closeEntry()
            }
        }
    }

    fun deleteRecursively(file: File) {
        if (!file.exists()) return
        if (file.isDirectory) {
            // Children are deleted first, because a non-empty directory cannot be deleted.
            // Failures are logged, not thrown.
            file.listFiles()?.forEach(::deleteRecursively)
        }
        if (!file.delete()) {
            GDWebOfflinePackageLogger.logRuntimeWarning(
                "delete failed path=${file.absolutePath}"
            )
        }
    }

    // Rejects entries whose canonical path escapes the target directory.
    private fun resolveEntry(targetDir: File, entryName: String): File {
        val target = File(targetDir, entryName)
        // The trailing separator stops a sibling such as "/base-x" from matching "/base".
        val basePath = targetDir.canonicalPath + File.separator
        val targetPath = target.canonicalPath
        require(targetPath.startsWith(basePath)) {
            "Unsafe zip entry: $entryName"
        }
        return target
    }
}
