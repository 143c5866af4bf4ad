/*
 * Turns chosen video segments into speech recognition results. For each segment, a cached
 * transcript is used if one exists; otherwise the segment's audio is extracted to a temporary
 * file, uploaded, submitted for recognition and polled until it finishes. The poll result is then
 * written to the cache. Non-success states travel through the Rx error channel wrapped in
 * RecognitionStateThrowable, and at the end every failure is turned back into a state value and
 * logged.
 */
package com.ixsatix.video.clip.edit.service

import com.ixsatix.analytics.android.sdk.analyticsa.VideoEditWindLogUtils
import com.ixsatix.foundations.sdk.core.FileUtils
import com.ixsatix.module.common.api.bean.CloudStorage
import com.ixsatix.module.common.manager.FileUploadManager
import com.ixsatix.video.clip.Config
import com.ixsatix.video.clip.base.AppType
import com.ixsatix.video.clip.base.AppTypeUtils
import com.ixsatix.video.clip.edit.md5Hex
import com.ixsatix.video.clip.edit.model.SpeechRecognitionBody
import com.ixsatix.video.clip.edit.model.SpeechRecognitionState
import com.ixsatix.video.clip.edit.model.SpeechRecognitionStatus
import com.ixsatix.video.clip.edit.repository.RecognitionRepository
import com.valdelix.util.GDMediaProcessListener
import com.valdelix.util.GDMediaUtil
import io.reactivex.Observable
import com.ixsatix.video.clip.edit.coat.element.video.VideoCoat
import io.reactivex.schedulers.Schedulers
import java.io.File
import java.util.UUID
import java.util.concurrent.TimeUnit

class RecognitionService {

    private val repository: RecognitionRepository by lazy { RecognitionRepository() }
    /**
     * Sent with each upload in SpeechRecognitionBody: "en" for the two listed app types and "cn"
     * for every other type.
     */
    private val language: String by lazy {
        when (AppTypeUtils.getAppType()) {
            AppType.FocoDesign -> "en"
            AppType.FocoVideo -> "en"
            else -> "cn"
        }
    }

    /**
     * query recognition state until success or error, polling every 2000ms while loading
     */
    private fun querySpeechState(taskId: String): Observable<SpeechRecognitionState> {
        return repository.queryRecognitionState(taskId)
                .flatMap {
                    if (it.status == SpeechRecognitionStatus.SUCCEED) {
                        Observable.just(it)
                    } else {
                        Observable.error(RecognitionStateThrowable(it))
                    }
                }.retryWhen { throwable ->
                    throwable.flatMap {
                        val state = (it as? RecognitionStateThrowable)?.state
                        if (state?.status == SpeechRecognitionStatus.LOADING) {
                            Observable.timer(2000, TimeUnit.MILLISECONDS)
                        } else {
                            Observable.error(it)
                        }
                    }
                }
    }

    private fun uploadAudioFile(localUrl: String): Observable<String> {
        val cloudStorageRequest = CloudStorage.CloudStorageRequest.newRecognition(localUrl)
        // Moves the URL mapping and every later step onto the io scheduler.
        return FileUploadManager.requestUploadToken(localUrl, cloudStorageRequest, null)
            .observeOn(Schedulers.io())
            .map { it.fileUrl }
    }

    // cache key built from the file path and the segment range
    private fun getCacheFile(coat: VideoCoat): File {
        // The key uses the full path plus the separated range, e.g. "/a/b.mp4" with 1 and 5 hashes
        // "/a/b.mp4|1|5".
        val md5 = (coat.path + "|" + coat.selfStart + "|" + coat.selfEnd).md5Hex()
        return File(Config.cacheDir, md5)
    }

    /**
     * 提取视频指定段的音频
     * onNext: audioLocalUrl, duration
     * onError: Throwable(code.toString())
     */
    private fun extractAudio(coat: VideoCoat): Observable<Pair<String, Long>> {
        // A unique name gives each extraction its own file, which is deleted after upload.
        val audioPath = File(Config.cacheDir, UUID.randomUUID().toString() + ".aac").absolutePath
        // The range is scaled by 1000 before extraction, so a range of 1 to 5 becomes 1000 to
        // 5000, and the emitted duration is 4000.
        val start = coat.selfStart * 1000
        val end = coat.selfEnd * 1000

        return Observable.create<Pair<String, Long>> { emitter ->
            val audioIndex = GDMediaUtil.checkAudioStream(coat.path)
            // A source with no audio stream fails with a wrapped NOAUDIO state, so onErrorReturn
            // in recognizeSpeech turns it into that state rather than a generic one.
            if (audioIndex < 0) {
                emitter.onError(RecognitionStateThrowable(SpeechRecognitionState("", SpeechRecognitionStatus.NOAUDIO)))
                return@create
            }
            // Disposing the subscription calls cancel on the running extraction, and onCanceled
            // then removes the partial file.
            emitter.setCancellable(GDMediaUtil.removeVideoByRange(coat.path, audioPath, start, end, object : GDMediaProcessListener {
                override fun onStart() {}
                override fun onProgress(progress: Int) {}
                override fun onCanceled() {
                    FileUtils.deleteFile(audioPath)
                }
                override fun onError(code: Int) {
                    FileUtils.deleteFile(audioPath)
                    emitter.onError(Throwable(code.toString()))
                }
                override fun onSuccess() {
                    emitter.onNext(audioPath to (end - start))
                    emitter.onComplete()
                }
            })::cancel)
        }
    }

    /**
     * 识别视频段的音频语音并返回语音识别结果
     */
    private fun recognizeSpeech(coat: VideoCoat): Observable<SpeechRecognitionState> {
        // The cache lookup runs when this Observable is built, not when it is subscribed. A hit
        // skips extraction and upload entirely and returns a CACHE state.
        val cacheFile = getCacheFile(coat)
        val cacheText = repository.readFileText(cacheFile)
        if (cacheText != null) {
            return Observable.just(SpeechRecognitionState("", SpeechRecognitionStatus.CACHE, cacheText).apply {
                model = coat
            })
        }

        val startTime = System.currentTimeMillis()
        // url and dur are filled in as the chain advances and are used only for failure logs.
        // After an early failure, url is still null and dur is still 0.
        var url: String? = null
        var dur = 0L
        return extractAudio(coat)
                .flatMap { pair ->
                    dur = pair.second / 1000
                    uploadAudioFile(pair.first)
                            .map {
                                url = it
                                SpeechRecognitionBody(it, pair.second, FileUtils.getFileSize(pair.first), language)
                            }
                            .doFinally {
                                // Deletes the local audio once the upload ends, whether it
                                // succeeded or failed.
                                FileUtils.deleteFile(pair.first)
                            }
                }
                .flatMap { repository.submitSpeechRecognition(it) }
                .flatMap { querySpeechState(it.taskId) }
                .doOnNext {
                    val content = it.result!!
                    // Stores the result under the path and range key, so a later call for the same
                    // segment takes the cache branch.
                    repository.writeFileText(content, cacheFile)
                }.onErrorReturn {
                    val state: SpeechRecognitionState
                    val msg: String
                    if (it is RecognitionStateThrowable) {
                        state = it.state
                        msg = "status = ${it.state.status?.name}, status_note = ${it.state.status_note}"
                    } else {
                        state = SpeechRecognitionState()
                        msg = "exceptionMsg = ${it.message}, causeMsg = ${it.cause?.message}"
                    }
                    VideoEditWindLogUtils.recognizeFailed(msg, System.currentTimeMillis() - startTime, dur, url)
                    state
                }.doOnNext {
                    it.model = coat
                    val recognitions = it.recognitions
                    // A state with no recognitions is logged as a failure. This also covers a
                    // state that onErrorReturn has just produced.
                    if (recognitions == null || recognitions.isEmpty()) {
                        val isEmpty = it.result.isNullOrEmpty()
                        val msg = "recognitions 为空，content 是否为空 = $isEmpty，status = ${it.status?.name}, status_note = ${it.status_note}"
                        VideoEditWindLogUtils.recognizeFailed(msg, System.currentTimeMillis() - startTime, dur, url)
                    }
                }
    }

    /**
     * 识别多个视频段的音频语音并返回语音识别结果
     */
    fun recognizeModels(models: List<VideoCoat>): Observable<List<SpeechRecognitionState>> {
        // zip emits a single list in the same order as models, once every segment has emitted.
        // Errors are already turned into states, so one failed segment does not fail the batch. An
        // empty list completes without emitting anything.
        return Observable.zip(models.map { recognizeSpeech(it.duplicate(it.uuid) as VideoCoat) }) { results ->
            results.map { item -> item as SpeechRecognitionState }
        }
            .observeOn(Schedulers.io())
    }

    /**
     * Carries a status through onError so that retryWhen can check for LOADING and onErrorReturn
     * can recover the state.
     */
    private class RecognitionStateThrowable(val state: SpeechRecognitionState) : Throwable()
}
