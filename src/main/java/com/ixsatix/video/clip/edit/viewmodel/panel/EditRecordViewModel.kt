/*
 * Records microphone audio to a file and streams the captured sample chunks as a Flow. The
 * recorder's callbacks are bridged by a cancellable suspension: each chunk is forwarded while it
 * is active, and it ends on save completion or with an exception on error. The isRecording flag
 * mirrors state to LiveData and silences the parent's playback while recording.
 */
package com.ixsatix.video.clip.edit.viewmodel.panel

import androidx.lifecycle.MutableLiveData
import com.ixsatix.video.clip.edit.service.AudioRecorder
import com.ixsatix.video.clip.edit.viewmodel.EditViewModel
import java.io.File
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.channelFlow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.suspendCancellableCoroutine
import app.common.log.AppLogger as Logger

class EditRecordViewModel(
    private val parent: EditViewModel
) {
    /**
     * Each assignment publishes to recordingLiveData and sets the parent volume to 0 while
     * recording and back to 1 otherwise.
     */
    var isRecording: Boolean = false
        set(value) {
            field = value
            recordingLiveData.value = field
            parent.setVolume(if (field) 0f else 1f)
        }
    val recordingLiveData = MutableLiveData<Boolean?>()

    private val recorder by lazy {
        AudioRecorder()
    }
    /**
     * 开始录制
     */
    suspend fun startRecordFlow(recordFile: File): Flow<RecordedAudioData> {
        // The block runs startRecordImpl on Dispatchers.IO; the flow completes when it returns
        // after saving and fails when it throws.
        val reverseFlow = channelFlow {
            try {
                // trySend does not suspend, so the recorder callback is never blocked by a slow
                // collector.
                startRecordImpl(recordFile) { audioData -> trySend(audioData) }
            } catch (e: Exception) {
                Logger.w("EditRecordViewModel", "Flow Canceled")
                e.printStackTrace()
                throw e
            }
        }.flowOn(Dispatchers.IO)
        reverseFlow.catch {
            Logger.w("EditRecordViewModel", "Flow Canceled")
            it.printStackTrace()
        }
        return reverseFlow
    }

    private suspend fun startRecordImpl(
        file: File,
        callback: ((RecordedAudioData) -> Unit)?
    ) = suspendCancellableCoroutine<RecordedAudioData> { continuation ->
        recorder.startRecord(file.absolutePath, object : AudioRecorder.RecordListener {
            override fun onAudioDataReceived(data: ShortArray, simplingTime: Long) {
                Logger.d(
                    "EditRecordViewModel",
                    "startRecordImpl -> [onAudioDataReceived] simplingTime:${simplingTime}"
                )
                // Chunks arriving after the coroutine was resumed or cancelled are not forwarded.
                if (continuation.isActive) {
                    callback?.invoke(RecordedAudioData(false, data, simplingTime))
                }
            }

            override fun onSaveFinished() {
                Logger.d("EditRecordViewModel", "startRecordImpl -> [onSaveFinished]")
                // The isActive check keeps the continuation from being resumed twice when save and
                // error callbacks both fire.
                if (continuation.isActive) {
                    continuation.resume(RecordedAudioData(true, null, null))
                }
            }

            override fun onError(code: Int) {
                Logger.e(
                    "EditRecordViewModel",
                    "startRecordImpl -> [onError] code:${code}"
                )
                if (continuation.isActive) {
                    continuation.resumeWithException(Exception("record failed code = $code"))
                }
            }
        })
    }

    /**
     * Stopping leads the recorder to save and call onSaveFinished, which ends the flow.
     */
    fun stopRecord() {
        recorder.stopRecord()
    }

    companion object

    /**
     * Chunks carry finished = false with samples and a sampling time; the save marker carries true
     * with both nulls.
     */
    data class RecordedAudioData(
        private val finished: Boolean,
        var data: ShortArray?,
        var simplingTime: Long?
    )
}
