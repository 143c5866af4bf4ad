package com.huaban.android.media.capture

import android.graphics.Bitmap
import android.media.MediaMetadataRetriever
import java.io.File

internal object VideoCoverExtractor : FileCopier {
    override fun copy(videoFile: File, outputJpeg: File) {
        val retriever = MediaMetadataRetriever()
        try {
            retriever.setDataSource(videoFile.absolutePath)
            // Takes the sync frame nearest to time zero. A null frame raises an error.
            val frame = retriever
                .getFrameAtTime(0, MediaMetadataRetriever.OPTION_CLOSEST_SYNC)
                ?: throw IllegalStateException("Cover frame is unavailable")
            outputJpeg.outputStream().buffered().use { stream ->
                check(frame.compress(Bitmap.CompressFormat.JPEG, 90, stream)) {
                    "Cover JPEG encode failed"
                }
            }
        } finally {
            // Runs even when extraction or encoding fails.
            retriever.release()
        }
    }
}
