/*
 * Uploads local files over HTTP with OkHttp, running several at once under a semaphore and
 * reporting per-file and overall progress through optional callbacks. Videos larger than
 * 50,000,000 bytes are first compressed into a cached mp4 that receives the source's metadata, and
 * the original is sent if that fails. Each executing Call is kept in activeCalls so
 * cancelActiveCalls can abort a blocking request. cancelAllUploads also cancels the shared scope
 * and swaps in a new one. Video responses are flattened from their video_file object and given id,
 * width and height.
 */
package com.huaban.android.manager

import aigc.metadata.MetadataRouter
import com.ixsatix.foundations.framework.application.IxsatixApplication
import com.ixsatix.foundations.sdk.core.ImageUtils2
import com.ixsatix.foundations.sdk.json.JsonHelper
import com.ixsatix.shadowinterface.manager.ShadowManager
import com.valdelix.util.GDMediaProcessListener
import com.valdelix.util.GDMediaUtil
import java.io.File
import java.io.IOException
import java.util.concurrent.CancellationException
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicInteger
import kotlin.coroutines.coroutineContext
import kotlin.coroutines.resume
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.sync.Semaphore
import kotlinx.coroutines.sync.withPermit
import kotlinx.coroutines.withContext
import okhttp3.Call
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import okhttp3.MultipartBody
import kotlin.math.max

/**
 * 上传管理器
 */
object HuaBanUploadManager {

    /**
     * Both clients are built on first use. The default client serves non-video uploads, and the
     * long client serves mime types containing "video/".
     */
    private val defaultClient by lazy { createDefaultClient() }
    private val longClient by lazy { createLongClient() }
    /**
     * Read once on first access, so later changes to the bridge's config are not seen by this
     * object.
     */
    private val apiBaseUrl by lazy { readApiBaseUrl() }
    /**
     * Files at or below this byte count are uploaded unchanged. Only larger videos go through
     * compression.
     */
    private const val MAX_DIRECT_UPLOAD_BYTES = 50_000_000L
    /**
     * Numerator for bitrateFor: 45,000,000 bytes × 8 = 360,000,000 bits, spread over the video's
     * duration.
     */
    private const val TARGET_VIDEO_SIZE_BITS = 45_000_000L * 8
    private const val MAX_VIDEO_DIMENSION = 1280
    private const val FRAME_RATE = 30
    private const val MIN_BITRATE = 1_500_000
    private const val MAX_BITRATE = 4_000_000

    /**
     * The 10-minute callTimeout bounds the whole request, including writing the body, which a
     * large video can need.
     */
    private fun createLongClient(): OkHttpClient {
        return OkHttpClient.Builder()
            .callTimeout(10, TimeUnit.MINUTES)    // 整体调用超时：10分钟
            .connectTimeout(30, TimeUnit.SECONDS) // 连接超时：30秒
            .readTimeout(10, TimeUnit.MINUTES)    // 读取超时：10分钟
            .writeTimeout(10, TimeUnit.MINUTES)   // 写入超时：10分钟（大视频文件上传）
            .build()
    }

    /**
     * callTimeout caps the entire call at 30 seconds, so an upload that keeps sending data still
     * fails once that total passes.
     */
    private fun createDefaultClient(): OkHttpClient {
        return OkHttpClient.Builder()
            .connectTimeout(30, TimeUnit.SECONDS)   // 连接超时：30秒
            .readTimeout(30, TimeUnit.SECONDS)      // 读取超时：30秒（服务器响应时间）
            .writeTimeout(30, TimeUnit.SECONDS)     // 写入超时：30秒（普通文件上传）
            .callTimeout(30, TimeUnit.SECONDS)
            .build()
    }
    private fun readApiBaseUrl(): String = ShadowManager.getEnvBridge().getGDConfig().huabanAPi

    // ================== [内部维护]可追踪的活动调用与作用域 ==================
    private val activeCalls = ConcurrentHashMap<String, Call>()
    /**
     * Gives every tracked call a distinct key, even when two items share an assetId or one item is
     * uploaded twice.
     */
    private val callSeq = AtomicInteger(0)
    /**
     * Volatile because cancelAllUploads replaces this under its lock while startConcurrentUploads
     * reads it without one. Launches after the swap land in the new scope.
     */
    @Volatile
    private var scope: CoroutineScope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    // 中文说明：Kotlin 中 (应用回调)? 可调用，当为 null 时不会触发回调。
    private fun reportProgress(
        callback: ((FileUploadItem, Int) -> Unit)?,
        item: FileUploadItem,
        progress: Int
    ) {
        // Absent callbacks are skipped; the callback runs on whatever thread the request body
        // reports progress from.
        callback?.invoke(item, progress)
    }

    /**
     * Examples: 60 s gives 360,000,000/60 = 6,000,000, lowered to 4,000,000; 120 s gives
     * 3,000,000, kept; 300 s gives 1,200,000, raised to 1,500,000. An unknown duration of 0 gets
     * the maximum.
     */
    private fun bitrateFor(durationSeconds: Double): Int {
        if (durationSeconds <= 0.0) return MAX_BITRATE
        val target = (TARGET_VIDEO_SIZE_BITS / durationSeconds).toInt()
        return target.coerceIn(MIN_BITRATE, MAX_BITRATE)
    }

    private fun frameRate(): Int = FRAME_RATE

    private fun maxVideoDimension(): Int = MAX_VIDEO_DIMENSION

    /**
     * 中文说明：压缩视频文件，失败或取消时返回 null。
     */
    private suspend fun compressVideoFile(file: File): File? = suspendCancellableCoroutine { continuation ->
        val tempDir = File(IxsatixApplication.getContext().cacheDir, "video_upload_compressed")
        // Output lives in the app cache, so the system may remove it and the cache check below
        // then simply recompresses.
        if (!tempDir.exists()) {
            tempDir.mkdirs()
        }

        // The output name comes from the source path's hash, size and modification time, so a
        // non-empty file left by an earlier run for the same source is reused without compressing again.
        val outputFile = File(tempDir, "${file.absolutePath.hashCode()}_${file.length()}_${file.lastModified()}.mp4")
        // A reused file resumes at once, with no compression and no metadata check.
        if (outputFile.exists() && outputFile.length() > 0L) {
            continuation.resume(outputFile)
            return@suspendCancellableCoroutine
        }

        // Compression writes to a side file that takes the output name only after success.
        val partFile = File(tempDir, "${outputFile.nameWithoutExtension}.part.mp4")
        // Clears leftovers from an interrupted earlier run so the compressor starts on an empty
        // target.
        partFile.delete()

        // outputSize[0] and [1] are passed as width and height, scaled so the larger side fits
        // MAX_VIDEO_DIMENSION.
        val outputSize = ImageUtils2.getScaledVideoSize(file.absolutePath, maxVideoDimension())
        val durationUs = GDMediaUtil.getMediaDuration(file.absolutePath)
        // The duration is in microseconds; for example 90,000,000 becomes 90.0 seconds.
        // Non-positive values become 0 so bitrateFor picks the maximum.
        val durationSeconds = if (durationUs > 0) durationUs / 1_000_000.0 else 0.0
        val bitrate = bitrateFor(durationSeconds)
        
        // Returns a handle used only for cancellation. The listener reports through the wrapper
        // below rather than resuming the outer continuation itself.
        val cancelable = GDMediaUtil.compressVideo(
            file.absolutePath,
            partFile.absolutePath,
            outputSize[0],
            outputSize[1],
            bitrate,
            frameRate(),
            VideoCompressListener(file, partFile, object : kotlin.coroutines.Continuation<File?> {
                override val context = continuation.context
                override fun resumeWith(result: Result<File?>) {
                    // A non-null result is renamed to outputFile and returned under that name. A
                    // failed rename yields null, so the caller falls back to the original file.
                    continuation.resumeWith(result.map { done -> done?.takeIf { it.renameTo(outputFile) }?.let { outputFile } })
                }
            })
        )
        
        // The compressor is cancelled from a separate IO coroutine instead of inside the handler,
        // which runs synchronously on the cancelling thread.
        continuation.invokeOnCancellation {
            CoroutineScope(Dispatchers.IO).launch {
                cancelable.cancel()
            }
        }
    }
    
    /**
     * Turns the compressor's callbacks into a single continuation resume. Start and progress are
     * ignored, and each terminal callback resumes with either the target or null.
     */
    class VideoCompressListener(
        private val source: File,
        private val target: File,
        private val continuation: kotlin.coroutines.Continuation<File?>
    ) : GDMediaProcessListener {
        override fun onStart() {}
        
        override fun onProgress(progress: Int) {}
        
        override fun onSuccess() {
            // A failed metadata copy discards the compressed file, so the upload falls back to the
            // source.
            if (!isCompressionValid(source, target)) {
                target.delete()
                continuation.resume(null)
                return
            }
            continuation.resume(target)
        }
        
        /**
         * Cancel and error both delete the partial output and report null.
         */
        override fun onCanceled() {
            target.delete()
            continuation.resume(null)
        }
        
        override fun onError(code: Int) {
            target.delete()
            continuation.resume(null)
        }
    }

    /**
     * 中文说明：必要时先压缩视频，并返回上传文件及真实尺寸。
     */
    private suspend fun prepareVideoForUpload(file: File): Pair<File, IntArray?> {
        // For example, a 40,000,000-byte video is sent as-is with no size, while an
        // 80,000,000-byte one is compressed.
        if (file.length() <= MAX_DIRECT_UPLOAD_BYTES) {
            return file to null
        }
        return try {
            val compressedFile = compressVideoFile(file)
            if (compressedFile != null && compressedFile.length() > 0) {
                val size = ImageUtils2.getVideoSize(compressedFile.absolutePath)
                compressedFile to size
            } else {
                // Null can mean failure or cancellation. The coroutine's state decides: cancelled
                // work propagates instead of quietly uploading the original.
                if (!coroutineContext.isActive) {
                    throw CancellationException("upload canceled during compression")
                }
                file to null
            }
        } catch (e: Throwable) {
            // Throwable includes CancellationException. It is rethrown as cancellation only if the
            // coroutine is no longer active; any other error falls back to the original file.
            if (!coroutineContext.isActive) {
                throw CancellationException("upload canceled during compression")
            }
            file to null
        }
    }

    /**
     * Accepts targets not ending in .mp4, and sources without metadata. Otherwise the result is
     * whatever writing the source metadata into the target returns, and any exception counts as
     * false. The .part.mp4 name passes the suffix check.
     */
    private fun isCompressionValid(source: File, target: File): Boolean {
        if (!target.absolutePath.endsWith(".mp4", ignoreCase = true)) {
            return true
        }
        return runCatching {
            val videoHandler = MetadataRouter.videoHandler
            val sourceProperties = videoHandler.read(source.absolutePath, null)
            // A null or empty property set leaves nothing to copy, so the target is accepted.
            if (sourceProperties?.isEmpty() != false) {
                return true
            }
            MetadataRouter.videoHandler.write(target.absolutePath, sourceProperties, null)
        }.getOrDefault(false)
    }

    /**
     * 中文说明：取消当前作用域内所有任务，并清空底层 Call。
     */
    @Synchronized
    fun cancelAllUploads(): Int {
        // Network calls are cancelled first so blocking execute() calls throw and their coroutines
        // can finish; then the Job is cancelled.
        val cancelledCurrent = cancelActiveCalls()
        scope.coroutineContext[Job]?.cancel()
        // A fresh scope lets later startConcurrentUploads calls run. The old scope stays
        // cancelled.
        scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
        // Counts only tracked calls, not items still compressing or waiting for a permit.
        return cancelledCurrent
    }

    /**
     * 中文说明：取消所有可追踪的 OkHttp Call，返回取消的数量。
     */
    fun cancelActiveCalls(): Int {
        // Works on a snapshot of keys. remove returns null for a call that finished meanwhile, so
        // that call is not cancelled, yet it is still included in the returned count.
        val keys = activeCalls.keys.toList()
        keys.forEach { id ->
            activeCalls.remove(id)?.cancel()
        }
        return keys.size
    }

    /**
     * 并发启动多文件上传（立即返回，通过回调通知结果）。
     */
    fun startConcurrentUploads(
        fileUploadItems: List<FileUploadItem>,
        concurrency: Int = 3,
        fixDataErrorBySelf: Boolean = true,
        onFileProgress: ((FileUploadItem, Int) -> Unit)? = null,
        onOverallProgress: ((Int) -> Unit)? = null,
        onAllComplete: ((FileUploadResult) -> Unit)? = null,
        onSingleSuccess: ((FileUploadItem, Map<String, Any?>) -> Unit)? = null,
        onSingleFailed: ((FileUploadItem, Throwable) -> Unit)? = null
    ) {
        // Callbacks run on IO threads. If the scope is cancelled, uploadConcurrent throws and
        // onAllComplete is not invoked.
        scope.launch {
            val result = uploadConcurrent(
                items = fileUploadItems,
                concurrency = concurrency,
                fixDataErrorBySelf = fixDataErrorBySelf,
                onFileProgress = onFileProgress,
                onOverallProgress = onOverallProgress,
                onItemSuccess = onSingleSuccess,
                onItemFailure = onSingleFailed
            )
            onAllComplete?.invoke(result)
        }
    }

    /**
     * 并发上传多个文件。
     */
    suspend fun uploadConcurrent(
        items: List<FileUploadItem>,
        concurrency: Int,
        fixDataErrorBySelf: Boolean,
        onFileProgress: ((FileUploadItem, Int) -> Unit)?,
        onOverallProgress: ((Int) -> Unit)?,
        onItemSuccess: ((FileUploadItem, Map<String, Any?>) -> Unit)?,
        onItemFailure: ((FileUploadItem, Throwable) -> Unit)?
    ): FileUploadResult = withContext(Dispatchers.IO) {
        // An empty list reports 100 and returns empty lists without launching anything.
        if (items.isEmpty()) {
            onOverallProgress?.invoke(100)
            return@withContext FileUploadResult(successes = emptyList(), failures = emptyList())
        }

        val success = java.util.Collections.synchronizedList(mutableListOf<FileUploadSuccess>())
        val failures = java.util.Collections.synchronizedList(mutableListOf<FileUploadFailure>())
        val total = items.size
        val finishedCount = AtomicInteger(0)
        // A concurrency below 1 is raised to 1.
        val semaphore = Semaphore(max(concurrency, 1))

        // 按已完成数量计算整体进度
        fun reportOverallProgress() {
            // Integer division floors; for example 2 of 3 finished gives 66.
            val overall = (finishedCount.get() * 100 / total).coerceIn(0, 100)
            onOverallProgress?.invoke(overall)
        }

        // One async per item starts at once. The file check runs before taking a permit, so
        // missing files fail without waiting.
        items.map { item ->
            async {
                ensureActive()
                val file = File(item.path)
                // A missing file is recorded as a failure and counted as finished; onItemFailure
                // is not called for it.
                if (!file.exists() || !file.isFile) {
                    failures.add(
                        FileUploadFailure(
                            item = item,
                            error = IllegalArgumentException("File not found: ${item.path}")
                        )
                    )
                    finishedCount.incrementAndGet()
                    reportOverallProgress()
                    return@async
                }

                try {
                    // The permit covers both video compression and the request, so at most
                    // `concurrency` items do either at a time.
                    semaphore.withPermit {
                        val response = uploadFileSync(item, fixDataErrorBySelf) { uploadItem, progress ->
                            onFileProgress?.invoke(uploadItem, progress)
                        }
                        success.add(
                            FileUploadSuccess(
                                item = item,
                                data = response
                            )
                        )
                        onItemSuccess?.invoke(item, response)
                    }
                } catch (e: Throwable) {
                    failures.add(
                        FileUploadFailure(
                            item = item,
                            error = e
                        )
                    )
                    onItemFailure?.invoke(item, e)
                } finally {
                    // Each item is counted exactly once here, whether it succeeded or failed.
                    finishedCount.incrementAndGet()
                    reportOverallProgress()
                }
            }
        }.awaitAll()

        // Sent again after all items finish, so the final report is always 100.
        onOverallProgress?.invoke(100)
        FileUploadResult(successes = success.toList(), failures = failures.toList())
    }

    /**
     * 单文件上传，在当前协程中同步执行网络请求。
     */
    suspend fun uploadFileSync(
        item: FileUploadItem,
        fixDataErrorBySelf: Boolean,
        onFileProgress: ((FileUploadItem, Int) -> Unit)?
    ): Map<String, Any?> {
        var uploadFile = File(item.path)
        var uploadSize: IntArray? = null
        // Matches any mime type containing "video/", such as "video/mp4". Only those take the
        // compression path, the /upload/video endpoint and the long client.
        val isVideo = item.mimeType.contains("video/")
        if (isVideo) {
            // The size is non-null only when a compressed file is used.
            val (preparedFile, preparedSize) = prepareVideoForUpload(uploadFile)
            uploadFile = preparedFile
            uploadSize = preparedSize
        }
        val uploadPart = uploadFile.asProgressRequestBody({ progress: Int, _: Long, _: Long ->
            reportProgress(onFileProgress, item, progress)
        })

        val multipart = MultipartBody.Builder().setType(MultipartBody.FORM)
            .addFormDataPart("file", "file", uploadPart)
            .build()

        // Trailing slashes are trimmed, so a base ending in "/" yields "base/upload" rather than
        // "base//upload".
        val url = buildString {
            append(getApiBaseUrl().trimEnd('/'))
            append(if (isVideo) "/upload/video" else "/upload")
        }

        val requestBuilder = Request.Builder().url(url)
            .header("fixDataErrorBySelf", fixDataErrorBySelf.toString())
        val userAgent = ShadowManager.getPlatformBridge().getUserAgent()
        requestBuilder.header("User-Agent", userAgent)
            .post(multipart)
        val token = getAuthToken()
        // Authorization is added only for a non-empty token; otherwise the request goes without
        // it.
        if (!token.isNullOrEmpty()) {
            requestBuilder.header("Authorization", "Bearer $token")
        }
        val request = requestBuilder
            .build()

        val call = if (isVideo) getLongClient().newCall(request) else getDefaultClient().newCall(request)
        // Tracked by id so cancelActiveCalls can abort a blocking execute(). Each call gets its
        // own slot, keyed by id and a sequence number.
        val callKey = "${item.assetId}#${callSeq.incrementAndGet()}"
        // Registered before execute() so cancelActiveCalls can reach a call that is blocking.
        activeCalls[callKey] = call
        var response: Response? = null
        try {
            response = call.execute()
            // Any non-2xx status becomes an IOException carrying the code and message.
            if (!response.isSuccessful) {
                throw IOException("Upload failed, code=${response.code}, msg=${response.message}")
            }
            val body = response.body?.string().orEmpty()
            val json = JsonHelper.getInstance().toMap<Any?>(body)
            val err = json["err"]
            // err is compared as text, so 0 and "0" both count as success, as does a missing err.
            // The message falls back to err when msg is absent.
            if (err != null && err.toString() != "0") {
                val msg = json["msg"] ?: err
                throw IOException("Upload failed: $msg")
            }
            // Video responses are normalized; all others return the parsed map unchanged.
            return if (isVideo) {
                normalizeUploadResponse(json, uploadSize)
            } else {
                json
            }
        } catch (ex: IOException) {
            // OkHttp reports a cancelled call as an IOException. Here it becomes a
            // CancellationException naming the assetId, or the path when the assetId is empty.
            // Other exception types pass through unchanged.
            if (call.isCanceled()) {
                throw CancellationException("Upload canceled: ${item.assetId.ifEmpty { item.path }}")
            }
            throw ex
        } finally {
            // Close errors are ignored, and removing the key keeps the map limited to in-flight
            // calls.
            runCatching { response?.close() }
            activeCalls.remove(callKey)
        }
    }

    @JvmName("apiBaseUrl") private fun getApiBaseUrl(): String = apiBaseUrl

    @JvmName("defaultClient") private fun getDefaultClient(): OkHttpClient = defaultClient

    private fun getAuthToken(): String? = ShadowManager.getUserBridge().getUserToken()

    @JvmName("longClient") private fun getLongClient(): OkHttpClient = longClient

    /**
     * 中文说明：将 `video_file` 内的视频信息展开到顶层，
     * 中文说明：并补齐顶层 `id/width/height`。
     */
    private fun normalizeUploadResponse(
        response: Map<String, Any?>,
        videoSize: IntArray?
    ): Map<String, Any?> {
        // Without a video_file map, the response is returned as it is.
        val videoFile = response["video_file"] as? Map<*, *>
            ?: return response
        val normalized = HashMap<String, Any?>()
        // Only String keys with non-null values are copied, and other top-level fields such as err
        // and msg are dropped.
        videoFile.forEach { (key, value) ->
            if (key is String && value != null) {
                normalized[key] = value
            }
        }
        // file_id is exposed as id.
        videoFile["file_id"]?.let {
            normalized["id"] = it
        }
        // The compressed file's measured size overrides any width or height from video_file.
        if (videoSize != null && videoSize.size >= 2) {
            normalized["width"] = videoSize[0]
            normalized["height"] = videoSize[1]
        }
        return normalized
    }
}
