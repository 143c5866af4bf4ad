/*
 * Estimates a video's duration and a bitrate that fits a byte target. compressVideo re-encodes
 * through GDMediaUtil at a scaled, even-sized resolution and a fixed 30 fps. It wraps the
 * callback-based encoder in a suspending call and runs a stall watchdog. Each progress callback
 * pushes the deadline back, and the job is cancelled once a full timeout passes with no progress.
 */
package com.huaban.android.media.capture

import android.media.MediaMetadataRetriever
import android.os.SystemClock
import com.valdelix.util.GDMediaProcessListener
import com.valdelix.util.GDMediaUtil
import java.io.File
import java.util.concurrent.atomic.AtomicLong
import kotlin.coroutines.resume
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withTimeoutOrNull

/**
 * Re-encodes a capture to a bitrate that fits a byte target, through the native media utility.
 */
internal object VideoCompressor {
    private const val FRAME_RATE = 30
    /**
     * Floor in bits per second, also returned when the duration is unknown.
     */
    private const val MIN_BITRATE = 300_000.0

    @JvmStatic
    fun getDurationSeconds(input: File): Double {
        val retriever = MediaMetadataRetriever()
        // Any metadata failure, or a missing duration, yields 0.0, which getTargetBitrate treats
        // as unknown.
        return try {
            retriever.setDataSource(input.absolutePath)
            (retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)?.toLongOrNull() ?: 0L) / 1000.0
        } catch (error: Exception) {
            0.0
        } finally {
            retriever.release()
        }
    }

    /**
     * Bits per second that fill targetBytes over the duration; an unknown duration gives the floor.
     */
    @JvmStatic
    fun getTargetBitrate(targetBytes: Long, durationSec: Double): Double {
        if (durationSec <= 0.0) return MIN_BITRATE
        // Example: 10,000,000 bytes over 100 s gives 800,000 bit/s; over 1000 s it would be
        // 80,000, so the 300,000 floor applies instead.
        return maxOf(targetBytes * 8.0 / durationSec, MIN_BITRATE)
    }

    /**
     * True when the output was written; false on error, cancel or when no progress came within
     * stallTimeoutSeconds.
     */
    @JvmStatic
    suspend fun compressVideo(
        input: File,
        output: File,
        bitrate: Double,
        maxDimension: Int,
        stallTimeoutSeconds: Int,
    ): Boolean {
        val retriever = MediaMetadataRetriever()
        val (width, height) = try {
            retriever.setDataSource(input.absolutePath)
            // A width or height that cannot be read falls back to maxDimension.
            val w = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH)?.toIntOrNull() ?: maxDimension
            val h = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT)?.toIntOrNull() ?: maxDimension
            // Only shrinks: scale is capped at 1, and the 1 in maxOf avoids division by zero. Both
            // sides are then rounded down to even numbers. Example: 2000x1000 with maxDimension
            // 1000 gives 1000x500, and 1001x501 with 2000 gives 1000x500.
            val scale = minOf(1.0, maxDimension.toDouble() / maxOf(w, h, 1))
            ((w * scale).toInt() / 2 * 2) to ((h * scale).toInt() / 2 * 2)
        } finally {
            retriever.release()
        }
        val timeoutMs = stallTimeoutSeconds * 1000L
        // The stall clock starts before the encoder is launched, so a job that never reports
        // progress still times out.
        val lastProgressAt = AtomicLong(SystemClock.elapsedRealtime())
        return coroutineScope {
            // The isActive checks in the listener let only the first outcome resume the
            // continuation; later callbacks, or callbacks after cancellation, are ignored.
            val work = async { suspendCancellableCoroutine<Boolean> { continuation ->
                val cancelable = GDMediaUtil.compressVideo(
                    input.absolutePath,
                    output.absolutePath,
                    width,
                    height,
                    bitrate.toInt(),
                    FRAME_RATE,
                    object : GDMediaProcessListener {
                        override fun onStart() {}
                        override fun onProgress(progress: Int) {
                            lastProgressAt.set(SystemClock.elapsedRealtime())
                        }
                        override fun onSuccess() {
                            // Success counts only if a non-empty output file exists.
                            if (continuation.isActive) continuation.resume(output.isFile && output.length() > 0L)
                        }
                        override fun onCanceled() {
                            if (continuation.isActive) continuation.resume(false)
                        }
                        override fun onError(code: Int) {
                            if (continuation.isActive) continuation.resume(false)
                        }
                    }
                )
                // When the watchdog cancels the coroutine, the native job is cancelled too.
                continuation.invokeOnCancellation { cancelable.cancel() }
            } }
            var remaining = timeoutMs
            // Each pass waits for the remaining time, then recomputes it from the last progress.
            // With a 30 s timeout and progress at 25 s, the first wait ends at 30 s and the next
            // one waits 25 s more. A zero or negative timeout skips the loop, so the job is
            // cancelled at once.
            while (remaining > 0L) {
                withTimeoutOrNull(remaining) { work.await() }?.let { return@coroutineScope it }
                remaining = lastProgressAt.get() + timeoutMs - SystemClock.elapsedRealtime()
            }
            // Reached when a full timeout passed with no progress reported.
            work.cancel()
            false
        }
    }
}
