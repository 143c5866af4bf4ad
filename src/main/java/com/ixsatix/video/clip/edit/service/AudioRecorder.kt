/*
 * Records the microphone on a worker thread: startRecord opens the recorder, and the thread reads
 * chunks until stopRecord clears the shared volatile flag, keeping every byte in memory and
 * writing one WAV file at the end. A session counter keeps an older thread's exit from clearing a
 * newer recording's flag. All listener calls come from the worker thread.
 */
package com.ixsatix.video.clip.edit.service

import android.annotation.SuppressLint
import android.media.AudioFormat
import android.media.AudioRecord
import android.media.MediaRecorder
import java.io.ByteArrayOutputStream
import java.io.File
import java.nio.ByteBuffer
import java.nio.ByteOrder
import kotlin.concurrent.thread

/**
 * The record panel's microphone recorder: 16-bit mono PCM read on its own thread, each chunk handed
 * to the listener with the time recorded so far, and the whole recording written to the file as WAV
 * when stopped.
 */
class AudioRecorder {

    interface RecordListener {
        fun onAudioDataReceived(data: ShortArray, simplingTime: Long)
        fun onSaveFinished()
        fun onError(code: Int)
    }

    @Volatile
    private var recording = false

    @Volatile
    private var session = 0

    @SuppressLint("MissingPermission")
    fun startRecord(path: String, listener: RecordListener) {
        val bufferSize = AudioRecord.getMinBufferSize(SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT)
        val record = try {
            AudioRecord(MediaRecorder.AudioSource.MIC, SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT, bufferSize)
        } catch (e: Exception) {
            null
        }
        // A recorder that failed to initialize is still released, so its native resources are
        // freed before the error is reported.
        if (record == null || record.state != AudioRecord.STATE_INITIALIZED) {
            record?.release()
            listener.onError(ERROR_INIT)
            return
        }
        recording = true
        val id = ++session
        thread(name = "AudioRecorder") {
            val pcm = ByteArrayOutputStream()
            try {
                record.startRecording()
                val buffer = ShortArray(bufferSize / 2)
                var samples = 0L
                while (recording) {
                    val read = record.read(buffer, 0, buffer.size)
                    // A negative read is an error code; throwing sends it to onError and still
                    // releases the recorder in finally.
                    if (read < 0) throw IllegalStateException("read $read")
                    if (read == 0) continue
                    // The next read reuses the buffer, so the listener gets its own copy of only
                    // the samples read.
                    val chunk = buffer.copyOf(read)
                    samples += read
                    val bytes = ByteBuffer.allocate(read * 2).order(ByteOrder.LITTLE_ENDIAN)
                    bytes.asShortBuffer().put(chunk)
                    pcm.write(bytes.array())
                    // The time is samples read over the rate, in ms: 88200 samples give 88200 *
                    // 1000 / 44100 = 2000.
                    listener.onAudioDataReceived(chunk, samples * 1000 / SAMPLE_RATE)
                }
                record.stop()
                writeWav(File(path), pcm.toByteArray())
                listener.onSaveFinished()
            } catch (e: Exception) {
                listener.onError(ERROR_RECORD)
            } finally {
                if (session == id) recording = false
                record.release()
            }
        }
    }

    fun stopRecord() {
        recording = false
    }

    /**
     * The header declares PCM, one channel, 44100 Hz, 88200 bytes per second, 2-byte frames and 16
     * bits; the RIFF size is data plus 36, so 1 s (88200 bytes) gives 88236.
     */
    private fun writeWav(file: File, data: ByteArray) {
        val header = ByteBuffer.allocate(44).order(ByteOrder.LITTLE_ENDIAN).apply {
            put("RIFF".toByteArray()); putInt(36 + data.size); put("WAVE".toByteArray())
            put("fmt ".toByteArray()); putInt(16); putShort(1); putShort(1)
            putInt(SAMPLE_RATE); putInt(SAMPLE_RATE * 2); putShort(2); putShort(16)
            put("data".toByteArray()); putInt(data.size)
        }
        file.parentFile?.mkdirs()
        file.outputStream().use {
            it.write(header.array())
            it.write(data)
        }
    }

    companion object {
        private const val SAMPLE_RATE = 44100
        private const val ERROR_INIT = -1
        private const val ERROR_RECORD = -2
    }
}
