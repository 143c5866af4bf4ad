/*
 * Runs a server-side erase of the given rectangles on a local video and returns the processed file
 * to the parent through a fragment result. One coroutine job runs the pipeline. It first uploads
 * the video, or reuses a remote URL already stored for that path. It then starts the server task
 * and polls it until a result URL appears, and finally downloads that file into the materials
 * directory. The fields uploadUrl, eraseResultUrl and startEraseResult survive between attempts,
 * so a retry skips a finished upload and keeps polling an existing server task. onCreate validates
 * the arguments, onViewCreated starts the job, and onDestroyView cancels both the job and an
 * unfinished server task.
 */
package com.ixsatix.video.clip.erase

import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.RectF
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.View
import androidx.fragment.app.setFragmentResult
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.withStateAtLeast
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.ixsatix.analytics.android.sdk.analyticsa.VideoEditWindLogUtils
import com.ixsatix.foundations.framework.http.ApiException
import com.ixsatix.foundations.sdk.core.ImageUtils2 as FileUtils2
import com.ixsatix.gdstorage.db.oss.OssFileHolder
import com.ixsatix.module.common.api.bean.CloudStorage
import com.ixsatix.module.common.manager.FileUploadManager
import com.ixsatix.video.R
import com.ixsatix.video.clip.Config
import com.ixsatix.video.clip.edit.view.base.BaseVideoNavigationFragment
import com.ixsatix.video.clip.edit.view.base.config.VideoFragmentConfig
import com.ixsatix.video.clip.edit.view.base.config.VideoPanelFragmentConfig
import com.ixsatix.video.clip.edit.viewmodel.EditViewModel
import com.ixsatix.video.clip.erase.model.SearchEraseResult
import com.ixsatix.video.clip.erase.model.StartEraseResult
import com.ixsatix.video.databinding.FragmentEraseIngBinding
import com.liulishuo.filedownloader.BaseDownloadTask
import com.liulishuo.filedownloader.FileDownloadSampleListener
import app.media.util.VideoDurationUtils
import com.valdelix.util.GDMediaUtil
import app.download.NetworkBridge as DownloadManager
import coroutine.resumeSafely as safeResume
import coroutine.withIO
import coroutine.ContinuationResumer.withMain
import com.bumptech.glide.Glide as ImageLoader
import app.common.log.AppLogger as Logger
import analytics.Analytics
import fragmentconfig.FragmentConfigurator
import callback.ApiCallback
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import java.io.File
import java.util.concurrent.CancellationException

class VideoEraseIngFragment :
    BaseVideoNavigationFragment<EditViewModel, FragmentEraseIngBinding>(R.layout.fragment_erase_ing) {

    /**
     * Reset at the start of every attempt; consumeTime measures from here for the failure logs.
     */
    private var startEraseTime = 0L
    /**
     * The only pipeline job; latchErase cancels the previous one before launching a new one, so
     * two attempts never run at once.
     */
    private var eraseJob: Job? = null
    private var eraseRectFList: ArrayList<RectF>? = null
    private var videoPath: String? = null

    /**
     * Once set, later attempts skip the upload, and latchErase gives the upload phase no share of
     * the bar.
     */
    private var uploadUrl: String? = null
    /**
     * Also read by onDestroyView: a non-null value means the server finished, so no cancel request
     * is sent.
     */
    private var eraseResultUrl: String? = null
    /**
     * Kept between retries so the same server task is polled again; set back to null when the
     * server reports a failure code, which forces a fresh start on the next retry.
     */
    private var startEraseResult: StartEraseResult? = null

    /**
     * True only when the path is non-empty, the list is non-empty and no rectangle has a NaN edge.
     */
    private fun check(): Boolean {
        return !videoPath.isNullOrEmpty()
                && !eraseRectFList.isNullOrEmpty()
                && eraseRectFList!!.find { it.left.isNaN() || it.right.isNaN() || it.bottom.isNaN() || it.top.isNaN() } == null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // onCreate has already asked to close on invalid arguments; returning here keeps the view
        // from starting any work meanwhile.
        if (!check()) return
        initView()
        initEvent()
        latchErase()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Filled by newInstance; if arguments are missing, both values stay null and check fails.
        eraseRectFList = arguments?.getParcelableArrayList(ERASE_RECT_LIST_KEY)
        videoPath = arguments?.getString(ERASE_PATH_KEY)
        if (!check()) {
            FragmentConfigurator.close(this, exitAnim = R.anim.anim_export_exit)
        }
    }

    private fun initEvent() {
        // The progress view acts as a second retry target, but only while the failure state from
        // onEraseError shows the retry button.
        binding.progressView.setOnClickListener {
            if (binding.retryButton.visibility == View.VISIBLE) {
                Analytics.trackClick(viewModel.businessMode, "重试", "视频剪辑编辑器", "智能消除失败页")
                latchErase()
            }
        }
        binding.retryButton.setOnClickListener {
            Analytics.trackClick(viewModel.businessMode, "重试", "视频剪辑编辑器", "智能消除失败页")
            latchErase()
        }
        binding.closeView.setOnClickListener {
            // The title holds the failure string only after onEraseError, so this comparison
            // decides between the failed-close and cancel codes.
            if(binding.title.text == getString(R.string.video_erase_failed_title)) {
                Analytics.trackClick(viewModel.businessMode, "关闭", "视频剪辑编辑器", "智能消除失败页")
                val bundle = Bundle()
                bundle.putInt(ERASE_RESULT_ACTION_KEY, ERASE_FAILED_CLOSE_CODE)
                setFragmentResult(ERASE_RESULT_KEY, bundle)
            } else {
                Analytics.trackClick(viewModel.businessMode, "关闭", "视频剪辑编辑器", "智能消除进度页")
                val bundle = Bundle()
                bundle.putInt(ERASE_RESULT_ACTION_KEY, ERASE_CANCEL_CODE)
                setFragmentResult(ERASE_RESULT_KEY, bundle)
            }
            FragmentConfigurator.close(this, exitAnim = R.anim.anim_export_exit)
        }
        // Only posts the result; this fragment does not close itself here.
        binding.enterEditTips.setOnClickListener {
            val bundle = Bundle()
            bundle.putInt(ERASE_RESULT_ACTION_KEY, ERASE_FAILED_ENTER_EDITOR_CODE)
            setFragmentResult(ERASE_RESULT_KEY, bundle)
            Analytics.trackClick(viewModel.businessMode, "进入编辑", "视频剪辑编辑器", "智能消除失败页")
        }
    }

    private fun initView() {
        binding.title.text = getString(R.string.video_erasing)
        binding.titleTips.text = getString(R.string.video_erasing_title_tips)
        binding.tipsText.startShowText(
            listOf(
                getString(R.string.video_export_tips) + ": " + getString(R.string.video_erasing_tips1),
                getString(R.string.video_export_tips) + ": " + getString(R.string.video_erasing_tips2),
                getString(R.string.video_export_tips) + ": " + getString(R.string.video_erasing_tips3)
            ), this
        )
        (FileUtils2.getVideoFrame(videoPath!!, 0)
            ?: GDMediaUtil.getFrameAtTime(videoPath, 0L))?.also {
            binding.progressView.setCoverBitmap(it)
        }
        updateProgress(0f)
        binding.enterEditTips.text =
            getString(R.string.video_erase_enter_editor) + " >"
    }

    /**
     * Each call restarts the whole pipeline on the view lifecycle scope, so leaving the view
     * cancels it.
     */
    private fun latchErase() {
        eraseJob?.cancel()
        eraseJob = viewLifecycleOwner.lifecycleScope.launch {
            onEraseStart()
            startEraseTime = System.currentTimeMillis()
            // 各阶段进度占比: eraseStart 上传, download 消除, step 下载
            var start = 0f
            // Worked split for a first attempt: upload 0–0.1, simulated erase 0.1–0.9, download
            // 0.9–1.0. With a cached uploadUrl the split is 0, 0.9 and 0.1. With a result URL
            // already known, download is 0 and step is 1, so the download fills the whole bar.
            var step = 0.1f
            var eraseStart = 0.1f
            var download = 0f

            if (!uploadUrl.isNullOrEmpty()) {
                eraseStart = 0f
            }

            if (eraseResultUrl.isNullOrEmpty()) {
                download = if (!uploadUrl.isNullOrEmpty()) 0.9f else 0.8f
            }
            if (!eraseResultUrl.isNullOrEmpty()) {
                step = 1f
            }
            if (uploadUrl.isNullOrEmpty()) {
                // uploadVideo saves the uploaded URL under this path, so a later run for the same
                // file gets it here and skips the upload.
                uploadUrl = OssFileHolder.getRemoteUrl(videoPath!!) ?: run {
                    uploadVideo(videoPath!!) {
                        // Progress can still be posted after a cancel; this check keeps a dead
                        // attempt from moving the bar.
                        if (isActive) {
                            updateProgress(eraseStart * it)
                        }
                    }
                }
            }
            // The upload suspends, and the job may have been cancelled meanwhile; the later
            // isActive checks guard the other suspension points the same way.
            if (!isActive) {
                return@launch
            }
            if (uploadUrl.isNullOrEmpty()) {
                onEraseError()
                return@launch
            }
            start = eraseStart

            // Simulated progress and real polling run side by side. The simulation stops on its
            // own after its estimated length, or speeds up once eraseResultUrl is set.
            val imitateEraseDeferred = async {
                imitateEraseProgress {
                    updateProgress(start + download * it)
                }
            }
            val deferredList = async {
                eraseResultUrl = queryEraseProgress(
                    uploadUrl!!,
                    eraseRectFList!!,
                    VideoDurationUtils.getVideoDuration(videoPath!!) * 4
                )
                // Without a result, the simulation is cancelled so awaitAll can finish now instead
                // of waiting out the loop.
                if (eraseResultUrl == null) {
                    imitateEraseDeferred.cancel()
                }
            }

            // Cancelling the simulation child makes awaitAll throw, and that is caught here. The
            // isActive check after it tells this case apart from a cancel of the whole job.
            try {
                awaitAll(imitateEraseDeferred, deferredList)
            } catch (e: CancellationException) {
            }

            if (!isActive) {
                return@launch
            }

            if (eraseResultUrl == null) {
                onEraseError()
                return@launch
            }
            Logger.log("")
            start += download
            // Keeps the dot: "/a/clip.mp4" gives ".mp4".
            val ext = videoPath!!.let { it.substring(it.lastIndexOf(".")) }
            // The timestamp in the name keeps repeated erases from overwriting each other.
            val eraseFile =
                File(Config.getMaterialsDir(), "erase_${System.currentTimeMillis()}${ext}")
            val eraseFilePath = eraseFile.absolutePath
            // Maps download progress 0..1 onto start..start+step, for example 0.9 + 0.1 × 0.5 =
            // 0.95 halfway through a first attempt.
            val success = downloadVideo(eraseFilePath, eraseResultUrl!!) {
                updateProgress(start + step * it)
            }
            if (!isActive) {
                return@launch
            }
            // A reported success still counts as a failure if the file is not on disk.
            if (!success || !eraseFile.exists()) {
                onEraseError()
                return@launch
            }
            start = 1f
            updateProgress(1f)
            onEraseSuccess(eraseFilePath)
        }
    }

    /**
     * Turns the callback-based upload into a suspend call. It resumes with the file URL, or with
     * null on failure or an empty response, and latchErase treats null as an error.
     */
    private suspend fun uploadVideo(
        videoPath: String,
        progressCallBack: (Float) -> Unit
    ): String? {
        return withIO {
            suspendCancellableCoroutine<String?> {
                val request =
                    CloudStorage.CloudStorageRequest.newTmpVideoInpaint(videoPath)
                FileUploadManager.requestUploadToken(
                    videoPath,
                    request,
                    object : FileUploadManager.UploadCallback {
                        override fun onProgress(progress: Float) {
                            // Drops progress once the continuation is cancelled or done; otherwise
                            // it posts the value to the main thread through a view.
                            if (!it.isActive || it.isCancelled || it.isCompleted) {
                                // do nothing
                            } else {
                                binding.progressText.post {
                                    progressCallBack(progress)
                                }
                            }
                        }
                    }).subscribe(object : ApiCallback<CloudStorage>() {
                    override fun onFailure(e: ApiException?) {
                        it.safeResume(null)
                        // 记录智能消除失败:文件上传失败
                        VideoEditWindLogUtils.smartEraseFailed(-1, "文件上传失败", "上传阶段", null, consumeTime())
                    }

                    override fun onSuccess(storage: CloudStorage?) {
                        val url = storage?.fileUrl
                        // Remembers the remote URL for this path so later attempts and fragments
                        // can reuse it.
                        url?.let { url -> OssFileHolder.save(videoPath, url, "video") }
                        it.safeResume(url)
                    }
                })
            }
        }
    }

    /**
     * Suspends until the download listener reports completion (true) or an error (false).
     */
    private suspend fun downloadVideo(
        savePath: String,
        url: String,
        progressCallBack: (Float) -> Unit
    ): Boolean {
        return withIO {
            suspendCancellableCoroutine<Boolean> {
                DownloadManager.getInstance().start2(url, savePath, object : FileDownloadSampleListener() {
                    override fun completed(task: BaseDownloadTask?) {
                        it.safeResume(true)
                    }

                    override fun error(task: BaseDownloadTask?, e: Throwable?) {
                        it.safeResume(false)
                        // 记录智能消除失败: 下载失败
                        VideoEditWindLogUtils.smartEraseFailed(
                            -1, "下载失败",
                            "下载阶段",
                            startEraseResult?.videoId,
                            consumeTime()
                        )
                    }

                    override fun isInvalid(): Boolean {
                        // Tells the downloader this listener is stale once the fragment is
                        // destroyed or the surrounding coroutine is no longer active.
                        return lifecycle.currentState == Lifecycle.State.DESTROYED || !isActive
                    }

                    override fun progress(task: BaseDownloadTask?, soFarBytes: Int, totalBytes: Int) {
                        // The fraction of bytes received, e.g. 512 of 2048 gives 0.25. It is 0
                        // while either count is not positive, such as when the total size is not
                        // yet known.
                        val progress =
                            if (soFarBytes > 0 && totalBytes > 0) soFarBytes / (totalBytes * 1.0f) else 0f
                        progressCallBack(progress)
                    }
                })
            }
        }
    }

    /**
     * 模拟进度执行点, 在没收到服务器消除结果结果前使用
     */
    private suspend fun imitateEraseProgress(progress: (Float) -> Unit) {
        // Each loop tick adds 100 to sum, so this value sets the tick count. For example, 60000
        // gives 600 ticks: about 60 s at 100 ms each, or about 3 s at 5 ms once the result has
        // arrived. If the value is 0 or less, the loop never runs and no progress is reported.
        val eraseMaxDuration = withIO {
            GDMediaUtil.getMediaDuration(videoPath) / 1000 * 2.0f
        }
        var sum = 0.0f
        while (sum < eraseMaxDuration) {
            sum += 100
            if (eraseResultUrl != null) {
                delay(5)
            } else {
                delay(100)
            }
            // The last tick can overshoot the target, so the fraction is capped at 1.
            progress(1f.coerceAtMost(sum / eraseMaxDuration))
        }
    }

    /**
     * Shows a server preview frame as the cover, without transformation, replacing the first frame
     * set in initView.
     */
    private suspend fun loadPreBitmap(url: String) {
        withMain {
            ImageLoader.with(this@VideoEraseIngFragment)
                .asBitmap()
                .load(url)
                .dontTransform()
                .into(
                    object : CustomTarget<Bitmap>(){
                        override fun onResourceReady(
                            resource: Bitmap,
                            transition: Transition<in Bitmap>?
                        ) {
                            binding.progressView.setCoverBitmap(resource)
                        }

                        override fun onLoadCleared(placeholder: Drawable?) {
                            // do nothing
                        }
                    }
                )
        }
    }

    /**
     * Switches the page to its failed state. The failure title set here is what closeView checks,
     * and only this state shows the retry button and the enter-editor link.
     */
    private fun onEraseError() {
        binding.progressText.visibility = View.GONE
        binding.retryButton.visibility = View.VISIBLE
        binding.errorMask.visibility = View.VISIBLE
        binding.title.text = getString(R.string.video_erase_failed_title)
        binding.title.setTextColor(Color.parseColor("#D48620"))
        binding.titleTips.text = getString(R.string.video_erase_failed_tips)
        binding.tipsGroup.visibility = View.INVISIBLE
        updateProgress(0f)
        Analytics.trackPageView("智能消除失败页")
        binding.enterEditTips.visibility = View.VISIBLE
    }

    /**
     * Undoes onEraseError at the start of every attempt, so a retry shows the progress state
     * again.
     */
    private fun onEraseStart() {
        binding.progressText.visibility = View.VISIBLE
        binding.retryButton.visibility = View.GONE
        binding.errorMask.visibility = View.GONE
        binding.title.text = getString(R.string.video_erasing)
        binding.title.setTextColor(Color.BLACK)
        binding.titleTips.text = getString(R.string.video_erasing_title_tips)
        binding.tipsGroup.visibility = View.VISIBLE
        binding.enterEditTips.visibility = View.GONE
        Analytics.trackPageView("智能消除进度页")
    }

    /**
     * 去除视频中的某些元素
     * @param url 字符串
     * @return 资源的url
     */
    private suspend fun queryEraseProgress(
        url: String,
        rectFList: List<RectF>,
        timeOut: Long
    ): String? {
        // Starts the server task if none exists, then polls it every 2 s. It returns the result
        // URL, or null after logging the failure with the elapsed time.
        return withIO {
            // A retry that kept startEraseResult skips this and resumes polling the existing task.
            if (startEraseResult == null) {
                try {
                    startEraseResult =
                        viewModel.eraseViewModel.requestStartErase(url, rectFList)
                } catch (e: ApiException) {
                    // 记录智能消除失败: 开始消除接口失败
                    VideoEditWindLogUtils.smartEraseFailed(
                        -1, "开始消除接口失败: ${e.msg}",
                        "服务器消除阶段",
                        startEraseResult?.videoId,
                        consumeTime()
                    )
                    return@withIO null
                }
            }

            val videoId: String? = startEraseResult?.videoId
            // A start is accepted only with code 0 and a non-empty videoId; otherwise it is
            // cleared so the next retry starts over.
            if (startEraseResult == null
                || videoId.isNullOrEmpty()
                || startEraseResult?.code != 0
            ) {
                // 记录智能消除失败: 开始消除接口为空或服务端返回失败
                VideoEditWindLogUtils.smartEraseFailed(
                    -1, "开始消除接口失败",
                    "服务器消除阶段",
                    startEraseResult?.videoId,
                    consumeTime()
                )
                startEraseResult = null
                return@withIO null
            }

            // The timeout is counted from the first query, not from the start request.
            val start = System.currentTimeMillis()
            var queryResult: SearchEraseResult? = null
            try {
                queryResult = viewModel.eraseViewModel.queryEraseResult(startEraseResult!!.videoId!!)
            } catch (e: ApiException) {
                // 记录智能消除失败: 查询消除接口失败
                VideoEditWindLogUtils.smartEraseFailed(
                    -1, "查询消除接口失败: ${e.msg}",
                    "服务器消除阶段",
                    startEraseResult?.videoId,
                    consumeTime()
                )
                return@withIO null
            }

            while (queryResult != null) {
                // Codes 0, 1 and 2 count as in progress or done; any other code clears the task so
                // a retry starts a new one.
                if (queryResult.code != 0 && queryResult.code != 1 && queryResult.code != 2) {
                    // 记录智能消除失败: 消除服务端处理失败
                    VideoEditWindLogUtils.smartEraseFailed(
                        queryResult.code, "消除接口服务端返回失败: ${queryResult.message}",
                        "服务器消除阶段",
                        startEraseResult?.videoId,
                        consumeTime()
                    )
                    startEraseResult = null
                    return@withIO null
                }

                // Completion needs both full progress and a URL; a progress of 1 with no URL keeps
                // polling.
                if (queryResult.progress >= 1.0F && queryResult.resultUrl != null) {
                    return@withIO queryResult.resultUrl
                }
                queryResult.previewUrl?.also { loadPreBitmap(it) }

                // On timeout or a query exception, startEraseResult is kept, so a retry polls the
                // same task again.
                if (System.currentTimeMillis() - start > timeOut) {
                    // 记录智能消除失败: 处理达到时间限制
                    VideoEditWindLogUtils.smartEraseFailed(
                        queryResult.code, "消除阶段超时",
                        "服务器消除阶段",
                        startEraseResult?.videoId,
                        consumeTime()
                    )
                    return@withIO null
                }
                // Cancellable, so cancelling the job ends polling here.
                delay(2000L)
                try {
                    queryResult = viewModel.eraseViewModel.queryEraseResult(startEraseResult!!.videoId!!)
                } catch (e: ApiException) {
                    // 记录智能消除失败: 查询消除接口失败
                    VideoEditWindLogUtils.smartEraseFailed(
                        -1, "查询消除接口失败: ${e.msg}",
                        "服务器消除阶段",
                        startEraseResult?.videoId,
                        consumeTime()
                    )
                    return@withIO null
                }
            }
            // 记录智能消除失败: 查询消除接口无结果
            VideoEditWindLogUtils.smartEraseFailed(
                -1, "查询消除接口失败",
                "服务器消除阶段",
                startEraseResult?.videoId,
                consumeTime()
            )
            // Reached only when a query returns null, which ends the loop.
            null
        }
    }

    /**
     * Elapsed time since the current attempt began; it is attached to every failure log.
     */
    fun consumeTime(): Long {
        return System.currentTimeMillis() - startEraseTime
    }

    override fun onDestroyView() {
        eraseJob?.cancel()
        startEraseResult?.videoId?.also {
            if (eraseResultUrl == null) {
                // The view lifecycle scope is ending, so the cancel request runs on the activity
                // scope. It is sent only for a started task that has produced no result.
                requireActivity().lifecycleScope.launch {
                    viewModel.eraseViewModel.cancelErase(it)
                }
            }
        }
        super.onDestroyView()
    }

    private suspend fun onEraseSuccess(eraseResultPath: String) {
        Analytics.trackPageView("智能消除成功页")
        // Waits until the fragment is at least STARTED before posting the result and closing, so
        // this does not happen while it is in the background.
        lifecycle.withStateAtLeast(Lifecycle.State.STARTED) {
            val bundle = Bundle()
            bundle.putInt(ERASE_RESULT_ACTION_KEY, ERASE_SUCCESS_CODE)
            bundle.putString(ERASE_RESULT_PATH_KEY, eraseResultPath)
            setFragmentResult(ERASE_RESULT_KEY, bundle)
            FragmentConfigurator.close(this, exitAnim = R.anim.anim_export_exit)
        }
    }

    /**
     * Takes a 0..1 fraction; 0.456 sets the view to 45.6 and the text to "45.6%".
     */
    fun updateProgress(progress: Float) {
        binding.progressView.setProgress(progress * 100)
        binding.progressText.text = String.format("%.1f", progress * 100) + "%"
    }

    companion object {
        private const val ERASE_RECT_LIST_KEY = "erase_rect_list"
        private const val ERASE_PATH_KEY = "erase_path"

        const val ERASE_RESULT_ACTION_KEY = "erase_result_action"
        const val ERASE_RESULT_KEY = "erase_result"
        const val ERASE_RESULT_PATH_KEY = "erase_result_path_key"
        /**
         * Values of ERASE_RESULT_ACTION_KEY in the bundle posted under ERASE_RESULT_KEY. Only
         * ERASE_SUCCESS_CODE also carries ERASE_RESULT_PATH_KEY.
         */
        const val ERASE_SUCCESS_CODE = 1
        const val ERASE_CANCEL_CODE = 2
        const val ERASE_FAILED_CLOSE_CODE = 3
        const val ERASE_FAILED_ENTER_EDITOR_CODE = 4
        /**
         * Stores the rectangles and path under the keys onCreate reads, and applies an expanded,
         * unlocked panel config before returning the fragment.
         */
        fun newInstance(
            eraseRectFs: ArrayList<RectF>,
            path: String
        ): VideoEraseIngFragment {
            val frgConfig = VideoPanelFragmentConfig()
            frgConfig.data = VideoFragmentConfig.Data().apply {
                this.expanded = true
                this.locked = false
            }
            val fragment = VideoEraseIngFragment()
            fragment.arguments = Bundle().apply {
                putParcelableArrayList(ERASE_RECT_LIST_KEY, eraseRectFs)
                putString(ERASE_PATH_KEY, path)
            }
            FragmentConfigurator.applyConfig(fragment, frgConfig)
            return fragment
        }

    }
}
