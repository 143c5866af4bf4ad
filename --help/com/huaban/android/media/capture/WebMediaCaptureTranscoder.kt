package com.huaban.android.media.capture

import com.huaban.android.media.capture.persistence.CaptureArtifactStore
import java.io.File
import java.util.UUID
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class WebMediaCaptureTranscoder(
  private val fileStore: CaptureArtifactStore,
  private val engine: CaptureRunner = DefaultCaptureRunner.INSTANCE,
  private val maxOutputBytes: Long = 45_000_000L,
  private val maxDimension: Int = 1_280,
  private val frameRate: Int = 30,
) {
  suspend fun transcode(
    taskId: String,
    sourceName: String,
    outputName: String = "final/transcoded.mp4",
  ): File {
    val source = fileStore.taskArtifactFile(taskId, sourceName)
    require(source.isFile) { "Transcode source is missing" }
    val localOutput = fileStore.finalArtifactFile(taskId, "transcode-work/${UUID.randomUUID()}.mp4")
    localOutput.parentFile?.let { parent ->
      require(parent.mkdirs() || parent.isDirectory) { "Unable to initialize transcode work directory" }
    }

    try {
      // Retry with smaller size targets until an output fits within the budget.
      var succeeded = false
      var outputSize = -1L
      for (factor in scaleFactors) {
        succeeded = runTranscode(
          source = source,
          output = localOutput,
          attemptTargetBytes = (maxOutputBytes * factor).toLong(),
        )
        outputSize = if (localOutput.isFile) localOutput.length() else -1L
        // A zero-byte file counts as a failure. An attempt must both succeed and produce
        // 1..maxOutputBytes bytes.
        if (succeeded && outputSize in 1..maxOutputBytes) break
        // Drop the rejected output so the next attempt and the size check never see it.
        localOutput.delete()
      }
      // Only the last attempt's result remains here, so running out of factors throws.
      require(succeeded) { "Invalid transcode output" }
      require(outputSize in 1..maxOutputBytes) { "Transcode output exceeds budget" }

      val destination = fileStore.taskArtifactFile(taskId, outputName)
      if (destination.exists()) {
        // An earlier result and a stale partial are removed first. Failing to remove either aborts
        // the transcode.
        require(destination.delete()) { "Unable to replace previous transcode output" }
      }
      val partialDestination = fileStore.partialArtifactFile(taskId, outputName)
      if (partialDestination.exists()) {
        require(partialDestination.delete()) { "Unable to clear stale transcode partial" }
      }
      fileStore.createPartialArtifact(taskId, outputName).use { partial ->
        localOutput.inputStream().buffered().use { input ->
          val buffer = ByteArray(256 * 1024)
          while (true) {
            val count = input.read(buffer)
            if (count < 0) break
            partial.writeBytes(buffer, 0, count)
          }
        }
        partial.forceToDisk()
      }
      return fileStore.commitArtifact(taskId, outputName)
    } finally {
      localOutput.delete()
      // The work directory goes only if it is empty, since File.delete fails on a non-empty
      // directory.
      localOutput.parentFile?.delete()
    }
  }

  private suspend fun runTranscode(source: File, output: File, attemptTargetBytes: Long): Boolean =
    withContext(Dispatchers.IO) {
      engine.run(source, output, attemptTargetBytes, maxDimension, STALL_TIMEOUT_SECONDS)
    }

  companion object {
    /**
     * Attempt targets are fractions of the budget. With the default 45,000,000 bytes they are
     * 36,000,000 and then 25,200,000.
     */
    private val scaleFactors = doubleArrayOf(0.80, 0.56)
    private const val STALL_TIMEOUT_SECONDS = 120
  }
}
