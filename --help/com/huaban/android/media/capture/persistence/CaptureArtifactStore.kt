package com.huaban.android.media.capture.persistence

import java.io.Closeable
import java.io.File
import java.nio.ByteBuffer
import java.nio.channels.FileChannel
import java.nio.file.Files
import java.nio.file.LinkOption
import java.nio.file.StandardOpenOption
import java.util.UUID

class CaptureArtifactStore(private val rootDirectory: File) {

    /**
     * mkdirs() returns false when the directory already exists, so isDirectory accepts an existing
     * root. Init fails only if the path cannot be created or is not a directory.
     */
    init {
        require(rootDirectory.mkdirs() || rootDirectory.isDirectory) {
            "Unable to initialize web media capture root"
        }
    }

    fun taskDirFor(taskId: String): File {
        // The regex limits a task id to one path segment with no separator, so it cannot be "." or
        // "..".
        require(isValidTaskId(taskId)) {
            "Invalid task id"
        }
        return resolveUnderRoot(taskId)
    }

    fun ensureTaskDir(taskId: String): File {
        val directory = taskDirFor(taskId)
        // Creates the task directory on demand; an existing directory passes via isDirectory.
        require(directory.mkdirs() || directory.isDirectory) {
            "Unable to initialize task directory"
        }
        return directory
    }

    fun taskArtifactFile(taskId: String, relativePath: String): File {
        val taskDirectory = taskDirFor(taskId)
        return resolveArtifact(taskDirectory, relativePath)
    }

    fun partialArtifactFile(taskId: String, relativePath: String): File {
        // ".partial" is appended below, so passing it here would yield a ".partial.partial" name.
        require(!relativePath.endsWith(".partial")) { "Pass the final relative path" }
        val canonicalFile = finalArtifactFile(taskId, relativePath)
        val partialFile = File(canonicalFile.parentFile, "${canonicalFile.name}.partial")
        val parent = partialFile.parentFile
        require(parent == null || parent.mkdirs() || parent.isDirectory) {
            "Unable to initialize artifact directory"
        }
        // Checked before canonicalPath, because canonicalization would follow a link and hide it.
        require(!Files.isSymbolicLink(partialFile.toPath())) {
            "Partial artifact must not be a symbolic link"
        }
        val partialCanonicalPath = partialFile.canonicalPath
        require(partialCanonicalPath.startsWith(ensureTaskDir(taskId).canonicalPath + File.separator)) {
            "Partial artifact escapes task directory"
        }
        return partialFile
    }

    fun createPartialArtifact(taskId: String, relativePath: String): PartialArtifactWriter {
        val partialFile = partialArtifactFile(taskId, relativePath)
        val channel = try {
            // CREATE_NEW fails if the file already exists, so an existing partial is never
            // truncated. NOFOLLOW_LINKS refuses a link at that name.
            FileChannel.open(
                partialFile.toPath(),
                StandardOpenOption.WRITE,
                StandardOpenOption.CREATE_NEW,
                LinkOption.NOFOLLOW_LINKS,
            )
        } catch (error: Throwable) {
            throw IllegalStateException("Unable to create partial artifact", error)
        }
        try {
            // On failure the channel is closed and any close error is suppressed, so the
            // verification error is what propagates.
            verifyPartialArtifact(taskId, partialFile)
        } catch (error: Throwable) {
            try {
                channel.close()
            } catch (cleanupError: Throwable) {
                error.addSuppressed(cleanupError)
            }
            throw error
        }
        return PartialArtifactWriter(partialFile, channel)
    }

    fun openPartialForAppend(taskId: String, relativePath: String): PartialArtifactWriter {
        val partialFile = partialArtifactFile(taskId, relativePath)
        // Without CREATE, a missing checkpoint makes the open fail instead of starting an empty
        // file.
        val channel = try {
            FileChannel.open(
                partialFile.toPath(),
                StandardOpenOption.WRITE,
                LinkOption.NOFOLLOW_LINKS,
            )
        } catch (error: Throwable) {
            throw IllegalStateException("Unable to open partial artifact checkpoint", error)
        }
        try {
            verifyPartialArtifact(taskId, partialFile)
            // Later writes go after the bytes already in the checkpoint.
            channel.position(channel.size())
        } catch (error: Throwable) {
            try {
                channel.close()
            } catch (cleanupError: Throwable) {
                error.addSuppressed(cleanupError)
            }
            throw error
        }
        return PartialArtifactWriter(partialFile, channel)
    }

    fun commitArtifact(taskId: String, relativePath: String): File {
        val partialFile = partialArtifactFile(taskId, relativePath)
        verifyPartialArtifact(taskId, partialFile)
        val finalFile = finalArtifactFile(taskId, relativePath)
        // Rejects an existing final file instead of relying on renameTo, whose overwrite behaviour
        // varies by platform.
        require(!finalFile.exists()) { "Final artifact already exists" }
        require(partialFile.renameTo(finalFile)) { "Atomic artifact rename failed" }
        return finalFile
    }

    fun finalArtifactFile(taskId: String, relativePath: String): File {
        require(isValidRelativePath(relativePath)) { "Invalid artifact path" }
        return resolveArtifact(ensureTaskDir(taskId), relativePath)
    }

    /** Deletes the task directory; true when it no longer exists. */
    fun canRemoveTask(taskId: String): Boolean {
        val taskDirectory = taskDirFor(taskId)
        return !taskDirectory.exists() || taskDirectory.deleteRecursively()
    }

    private fun resolveUnderRoot(taskId: String): File {
        val candidate = File(rootDirectory, taskId)
        // The trailing separator stops a sibling such as "root-x" passing as a prefix of "root".
        // Canonical paths resolve links, so a task dir linking outside the root is rejected.
        require(candidate.canonicalPath.startsWith(rootDirectory.canonicalPath + File.separator)) {
            "Path escapes capture root"
        }
        return candidate
    }

    private fun resolveArtifact(taskDir: File, relativePath: String): File {
        require(isValidRelativePath(relativePath)) { "Invalid artifact path" }
        val candidate = File(taskDir, relativePath)
        require(candidate.canonicalPath.startsWith(taskDir.canonicalPath + File.separator)) {
            "Artifact escapes task directory"
        }
        return candidate
    }

    private fun verifyPartialArtifact(taskId: String, partialFile: File) {
        val path = partialFile.toPath()
        require(Files.exists(path, LinkOption.NOFOLLOW_LINKS)) { "Partial artifact does not exist" }
        require(!Files.isSymbolicLink(path)) { "Partial artifact must not be a symbolic link" }
        require(Files.isRegularFile(path, LinkOption.NOFOLLOW_LINKS)) {
            "Partial artifact must be a regular file"
        }
        val taskDirectory = ensureTaskDir(taskId).canonicalFile.toPath()
        val canonicalPartial = partialFile.canonicalFile.toPath()
        // Path.startsWith compares whole name elements, so no separator suffix is needed here.
        require(canonicalPartial.startsWith(taskDirectory)) { "Partial artifact escapes task directory" }
    }

    fun writeArtifact(taskId: String, relativePath: String, bytes: ByteArray): File {
        return createPartialArtifact(taskId, relativePath).use { writer ->
            writer.writeBytes(bytes, 0, bytes.size)
            writer.forceToDisk()
            // This is the ".partial" file; commitArtifact moves it to the final name.
            writer.file
        }
    }

    class PartialArtifactWriter(
        val file: File,
        private val channel: FileChannel,
    ) : Closeable {
        fun writeBytes(bytes: ByteArray, offset: Int, length: Int) {
            // Uses length <= size - offset, not offset + length <= size, which could overflow Int.
            // For example, offset 1 plus Int.MAX_VALUE wraps negative.
            require(offset >= 0 && length >= 0 && offset <= bytes.size && length <= bytes.size - offset) {
                "Invalid partial write range"
            }
            val buffer = ByteBuffer.wrap(bytes, offset, length)
            // A channel write may take fewer bytes than remain, so it loops until the buffer
            // drains.
            while (buffer.hasRemaining()) {
                channel.write(buffer)
            }
        }

        fun forceToDisk() {
            // true also flushes file metadata, not just content.
            channel.force(true)
        }

        override fun close() {
            channel.close()
        }
    }

    companion object artifactPaths {
        /**
         * The leading alphanumeric excludes "." and "..", hidden names and a leading "-". UUIDs
         * from newTaskId match (36 characters).
         */
        private val taskIdRegex = Regex("^[A-Za-z0-9][A-Za-z0-9._-]*$")
        private val pathSegmentRegex = Regex("^[A-Za-z0-9][A-Za-z0-9._-]*$")

        fun newTaskId(): String = UUID.randomUUID().toString()

        fun isValidTaskId(value: String): Boolean {
            return value.length in 1..128 && taskIdRegex.matches(value)
        }

        fun isValidRelativePath(value: String): Boolean {
            if (value.isBlank() || value.length > 512 || value.startsWith('/') || '\\' in value) return false
            // split keeps empty pieces, so "a/" and "a//b" fail the isBlank check.
            val segments = value.split('/')
            return segments.all { segment ->
                !segment.isBlank() && segment != "." && segment != ".." && pathSegmentRegex.matches(segment)
            }
        }
    }
}
