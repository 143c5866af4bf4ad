/*
 * Writes a Base64 payload to a file and calls the dub endpoints, turning their JSON string replies
 * into DubState. The two suspend methods choose between orgVideoApi and videoApi through isOrgUser
 * on every call. They wait for the first emission of the reply.
 */
package com.ixsatix.video.clip.edit.repository

import android.os.Build
import com.ixsatix.video.clip.edit.isOrgUser
import com.ixsatix.video.clip.edit.model.DubState
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.OutputStream
import java.util.Base64
import kotlinx.coroutines.rx2.awaitFirst

class DubRepository {

    /**
     * Decodes the whole string in memory before any file is touched. A malformed input throws
     * IllegalArgumentException and leaves no file behind. An existing file at filePath is
     * truncated and overwritten.
     */
    @Throws(IOException::class)
    @Suppress("NewApi", "BlockingMethodInNonBlockingContext")
    fun saveBase64ToFile(base64: String, filePath: String) {
        // Both streams are tracked so the finally block can close whatever was opened. If
        // buffered() fails, only fileOutputStream is non-null.
        var outputStream: OutputStream? = null
        var fileOutputStream: FileOutputStream? = null
        try {
            // java.util.Base64 is only available from API 26 on
            val bytes = when {
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.O -> Base64.getDecoder().decode(base64)
                else -> android.util.Base64.decode(base64, android.util.Base64.DEFAULT)
            }
            fileOutputStream = File(filePath).outputStream()
            outputStream = fileOutputStream.buffered()
            outputStream.write(bytes)
            outputStream.flush()
        } finally {
            // Close failures are printed and swallowed, so only decode, open, write and flush
            // errors reach the caller.
            try {
                // Closing the buffered wrapper also closes the file stream beneath it. The second
                // close then only matters when the wrapper was never created.
                outputStream?.close()
            } catch (e: IOException) {
                e.printStackTrace()
            }
            try {
                fileOutputStream?.close()
            } catch (e: IOException) {
                e.printStackTrace()
            }
        }
    }

    /**
     * awaitFirst rethrows API errors and throws if the stream completes without a value. A null
     * result comes only from DubState.fromJson.
     */
    suspend fun synthesizeDub(text: String, voiceType: Int): DubState? {
        val ret: String = if (isOrgUser()) {
            orgVideoApi().dub(mapOf("text" to text, "voice_type" to voiceType)).awaitFirst()
        } else {
            videoApi().dub(mapOf("text" to text, "voice_type" to voiceType)).awaitFirst()
        }
        return DubState.fromJson(ret)
    }

    suspend fun fetchDubState(taskId: String): DubState? {
        val ret: String = if (isOrgUser()) {
            orgVideoApi().dubState(taskId).awaitFirst()
        } else {
            videoApi().dubState(taskId).awaitFirst()
        }
        return DubState.fromJson(ret)
    }
}
