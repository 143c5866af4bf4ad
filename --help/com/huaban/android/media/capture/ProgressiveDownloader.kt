package com.huaban.android.media.capture

import com.huaban.android.media.capture.persistence.CaptureArtifactStore
import okhttp3.Response
import java.io.File
import java.io.FileInputStream
import java.io.IOException
import java.io.InputStream
import java.nio.file.Files
import java.nio.file.LinkOption

internal class ProgressiveDownloader(
  val transport: FileDownloadModule,
  private val fileStore: CaptureArtifactStore,
  private val budget: Long = 52_000_000L,
) {
  init {
    require(budget in 1..500_000_000L) { "Invalid progressive download budget" }
  }

  fun download(
    taskId: String,
    sourceUrl: String,
    relativePath: String,
    requestContext: RequestContext,
    cookieStore: CookieStore,
    allowRedirects: Boolean,
    allowResume: Boolean,
  ): ProgressiveDownloadResult {
    val partial = fileStore.partialArtifactFile(taskId, relativePath)
    val hasPartial = Files.exists(partial.toPath(), LinkOption.NOFOLLOW_LINKS)
    val finalArtifact = fileStore.taskArtifactFile(taskId, relativePath)
    require(!finalArtifact.exists()) { "Final artifact already exists" }
    if (hasPartial && !allowResume) {
      throw IllegalArgumentException("Partial artifact already exists")
    }
    val offset = if (hasPartial) partial.resumeOffset() else 0L

    try {
      val length =
        transport.fetch(
          url = sourceUrl,
          context = requestContext,
          resolver = cookieStore,
          allowRedirects = allowRedirects,
          rangeStart = offset.takeIf { it > 0L },
        ) { response ->
          response.downloadProgressive(
            taskId = taskId,
            relativePath = relativePath,
            offset = offset,
          )
        }
      val artifact = fileStore.commitArtifact(taskId, relativePath)
      if (!artifact.isFile || artifact.length() != length) throw IllegalStateException("Committed artifact mismatch")
      return ProgressiveDownloadResult(artifact = artifact, byteCount = length)
    } catch (cause: Throwable) {
      // The partial file is kept only for an IOException while resume is allowed, so a later call
      // can continue from it. Any other failure deletes it, and a failed delete is attached to the
      // original cause.
      if (!allowResume || cause !is IOException) {
        if (Files.exists(partial.toPath(), LinkOption.NOFOLLOW_LINKS) && !partial.delete()) {
          cause.addSuppressed(IllegalStateException("Partial artifact cleanup failed"))
        }
      }
      throw cause
    }
  }

  private fun Response.downloadProgressive(
    taskId: String,
    relativePath: String,
    offset: Long,
  ): Long {
    // A resume counts only when the server answers 206. A 200 after an offset means the whole body
    // was resent, so the download restarts from byte zero.
    val partialResponse = offset > 0L && code == 206
    val contentLength = if (partialResponse) parseContentRange(offset) else null
    if (if (partialResponse) code != 206 else code != 200) {
      throw WebMediaCaptureHttpStatusException(
        code,
        "Invalid progressive response status: code=$code",
      )
    }
    val source = body ?: throw IllegalStateException("Missing progressive response body")
    val declared = source.contentLength()
    // A resumed body may only use the budget left after the bytes already on disk. For example,
    // 52,000,000 minus 2,000,000 gives 50,000,000. A declared length of -1 means unknown and is
    // allowed.
    val remaining = Math.subtractExact(budget, if (partialResponse) offset else 0L)
    require(declared in -1L..remaining) { "Progressive response exceeds byte budget" }
    source.contentType()?.toString().checkContentType()
    // The server ignored the range, so the old checkpoint must be removed before a fresh partial
    // is created.
    if (!partialResponse && offset > 0L && !fileStore.partialArtifactFile(taskId, relativePath).delete()) {
      throw IllegalStateException("Unable to replace partial checkpoint")
    }
    var total = if (partialResponse) offset else 0L
    val signature = ByteArray(8)
    var head = 0
    (if (partialResponse) fileStore.openPartialForAppend(taskId, relativePath) else fileStore.createPartialArtifact(taskId, relativePath)).use { output ->
      val stream: InputStream = source.byteStream()
      stream.use { input ->
        val buffer = ByteArray(64 * 1024)
        while (true) {
          val read = input.read(buffer)
          if (read < 0) break
          if (read == 0) continue
          total = Math.addExact(total, read.toLong())
          require(total <= budget) { "Progressive response exceeds byte budget" }
          // Only fresh downloads capture the first 8 bytes here, because a resumed file's header
          // was already checked in resumeOffset.
          if (!partialResponse && head < signature.size) {
            val count = minOf(read, signature.size - head)
            buffer.copyInto(signature, head, 0, count)
            head += count
          }
          output.writeBytes(buffer, 0, read)
        }
      }
      // The data is flushed to disk before the file can be committed.
      output.forceToDisk()
    }
    require(total > 0L && (contentLength == null || total == contentLength)) { "Progressive response length mismatch" }
    require(partialResponse || declared < 0L || total == declared) { "Progressive response length mismatch" }
    require(partialResponse || (head >= signature.size && signature.hasMp4Signature())) {
      "Progressive response is not an MP4 file"
    }
    return total
  }

  private fun Response.parseContentRange(offset: Long): Long? {
    val value =
      header("Content-Range")?.trim()
        ?: throw IllegalArgumentException("Missing progressive content range")
    val match =
      CONTENT_RANGE_PATTERN.matchEntire(value)
        ?: throw IllegalArgumentException("Invalid progressive content range")
    val start = match.groupValues[1].toLong()
    val end = match.groupValues[2].toLong()
    val total = match.groupValues[3].takeIf { it != "*" }?.toLong()
    // The range must start exactly at the local offset, for example "bytes 100-199/200" for offset
    // 100.
    require(start == offset && end >= start) { "Progressive content range mismatch" }
    require(total == null || (total > end && total <= budget)) {
      "Progressive content range exceeds byte budget"
    }
    return total
  }

  private fun String?.checkContentType() {
    // A missing content type is accepted. Parameters are stripped, so "video/mp4; codecs=x" checks
    // as "video/mp4".
    val value = this?.substringBefore(';')?.trim()?.lowercase() ?: return
    require(value in ALLOWED_CONTENT_TYPES) { "Invalid progressive response content type" }
  }

  private fun File.resumeOffset(): Long {
    // A checkpoint shorter than the 8-byte header or over budget is deleted, and the download
    // restarts at offset 0.
    if (isFile && length() in MP4_SIGNATURE_START.toLong()..budget) {
      val signature = ByteArray(MP4_SIGNATURE_START)
      val valid = FileInputStream(this).use { it.read(signature) == signature.size && signature.hasMp4Signature() }
      if (!valid && !delete()) throw IllegalStateException("Invalid partial checkpoint cleanup failed")
      return if (valid) length() else 0L
    }
    if (!delete()) throw IllegalStateException("Invalid partial checkpoint cleanup failed")
    return 0L
  }

  // The first four bytes hold the box size, followed by the "ftyp" box type.
  private fun ByteArray.hasMp4Signature(): Boolean {
    // The box size is read as big-endian and must cover at least the 8-byte header.
    val size = take(MP4_SIGNATURE_LENGTH).fold(0L) { acc, byte -> (acc shl 8) or (byte.toLong() and 0xff) }
    return size >= MP4_SIGNATURE_START.toLong() && copyOfRange(MP4_SIGNATURE_LENGTH, MP4_SIGNATURE_START).contentEquals(MP4_SIGNATURE)
  }

  companion object {
    private val CONTENT_RANGE_PATTERN =
      Regex("""^bytes (\d+)-(\d+)/(\d+|\*)$""")
    private val ALLOWED_CONTENT_TYPES =
      setOf(
        "video/mp4",
        "application/mp4",
        "application/octet-stream",
        "binary/octet-stream",
      )
    private val MP4_SIGNATURE = byteArrayOf('f'.code.toByte(), 't'.code.toByte(), 'y'.code.toByte(), 'p'.code.toByte())
    private const val MP4_SIGNATURE_LENGTH = 4
    private const val MP4_SIGNATURE_START = 8
  }
}
