/*
 * Loads an audio file's loudness data for drawing a waveform through one shared loader. Each call
 * first releases the previous loader and then, inside a coroutine, asks for ready-made dB data. A
 * non-empty result is delivered once through progress. Otherwise samples are streamed one at a
 * time on the main dispatcher. Cancelling the returned Job while it is suspended releases this
 * call's loader.
 */
package com.ixsatix.video.clip.edit.service

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import audio.AudioDataLoader
import kotlin.coroutines.resume

/**
 * 原始音频数据的获取服务
 */
object AudioWaveService {
    /**
     * Readable from outside but set only by loadWaveData, so it always holds the loader of the
     * most recent call.
     */
    var currentLoader: AudioDataLoader? = null
        private set

    fun loadWaveData(
        path: String,
        scope: CoroutineScope,
        progress: ((value: List<Pair<Long, Int>>) -> Unit)?
    ): Job {
        // 取消之前的任务
        currentLoader?.release()

        // 重新创建加载器
        val loader = AudioDataLoader()
        // Stored before the coroutine starts, so a later call can release this loader even while
        // this job is still waiting.
        currentLoader = loader

        return scope.launch {
            // Turns the listener callbacks into a suspension; onWaveRequired resumes with an empty
            // list, which selects the per-sample branch below.
            val audioDbData = suspendCancellableCoroutine<List<Pair<Long, Int>>> { continuation ->
                loader.loadAudioDb(
                    path,
                    object : AudioDataLoader.AudioDbListener {
                        override fun onWaveRequired() {
                            // Once the launching coroutine is inactive, the callback returns
                            // without resuming.
                            if (!this@launch.isActive) return
                            continuation.resume(emptyList())
                        }

                        override fun onAudioDbLoaded(audioDbData: List<Pair<Long, Int>>) {
                            if (!this@launch.isActive) return
                            continuation.resume(audioDbData)
                        }
                    }
                )
                // Cancelling while waiting for dB data releases this job's loader.
                continuation.invokeOnCancellation { loader.release() }
            }

            if (!this@launch.isActive) return@launch
            // Non-empty dB data is handed to progress as a single list and ends the job without
            // reading samples.
            if (audioDbData.isNotEmpty()) {
                progress?.invoke(audioDbData)
                return@launch
            }

            if (!this@launch.isActive) return@launch
            // 没有分贝数据时，逐个读取音轨分贝并回调到主线程
            suspendCancellableCoroutine<Unit> { continuation ->
                loader.loadWave(
                    path,
                    object : AudioDataLoader.WaveListener {
                        override fun onStart() {}
                        override fun onComplete() {}
                        override fun onSample(time: Long, amplitude: Int) {
                            if (!this@launch.isActive) return
                            // Each sample posts its own coroutine on Dispatchers.Main, so progress
                            // receives one-element lists, one per sample, on the main thread.
                            scope.launch(Dispatchers.Main) {
                                progress?.invoke(listOf(time to amplitude))
                            }
                        }

                        override fun onSamples(shorts: List<Short>, time: Long) {}
                    }
                )
                continuation.invokeOnCancellation { loader.release() }
            }
        }
    }
}
