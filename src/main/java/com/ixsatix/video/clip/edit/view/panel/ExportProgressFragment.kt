/*
 * Shows the export page over the editor: it runs the export flow from ExportProgressViewModel and
 * mirrors its progress on the page and in a low-priority notification. On success it copies the
 * result, sends analytics and logs, clears the draft and opens the save/share screen. launchExport
 * is started from the enter-animation callbacks or the retry button, and exportJob holds the one
 * running job. onViewCreated creates the notification channels and registers the broadcast
 * receiver before any progress is posted, and onDestroy unregisters the receiver. Tapping either
 * notification sends a broadcast to NotificationActionReceiver, which reopens the template or edit
 * activity.
 */
package com.ixsatix.video.clip.edit.view.panel

import android.Manifest
import android.annotation.SuppressLint
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.animation.Animation

import androidx.activity.ComponentActivity
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import androidx.core.content.ContextCompat
import androidx.core.view.isGone
import androidx.core.view.isInvisible
import androidx.core.view.isVisible
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.withStarted

import com.ixsatix.foundations.sdk.core.BitmapWriter
import com.ixsatix.foundations.sdk.core.TimeFormatter
import com.ixsatix.foundations.framework.application.IxsatixApplication
import com.ixsatix.module.ttxs.imageedit.common.data.EMSLogsManager
import com.ixsatix.shadowinterface.manager.ShadowManager
import com.ixsatix.video.R
import com.ixsatix.video.clip.Config
import com.ixsatix.video.clip.apm.ApmRecorder
import com.ixsatix.video.clip.base.BusinessMode
import com.ixsatix.video.clip.base.OpenVideoEditManager
import com.ixsatix.video.clip.edit.EditActivity
import com.ixsatix.video.clip.edit.isUseMock
import com.ixsatix.video.clip.edit.coat.cover.CoverCoat
import com.ixsatix.video.clip.edit.coat.element.audio.MusicCoat
import com.ixsatix.video.clip.edit.coat.element.capability.Animatable
import com.ixsatix.video.clip.edit.coat.element.capability.AudioCapability
import com.ixsatix.video.clip.edit.coat.element.capability.CropCapability
import com.ixsatix.video.clip.edit.coat.element.capability.ElementCapability
import com.ixsatix.video.clip.edit.coat.element.capability.ReverseCapability
import com.ixsatix.video.clip.edit.coat.element.capability.SpeedCapability
import com.ixsatix.video.clip.edit.coat.element.image.ImageCoat
import com.ixsatix.video.clip.edit.model.ratioEq
import com.ixsatix.video.clip.edit.view.base.BaseVideoNavigationFragment
import com.ixsatix.video.clip.edit.view.base.config.VideoFragmentCommonConfig
import com.ixsatix.video.clip.edit.view.base.config.VideoFragmentConfig
import com.ixsatix.video.clip.edit.viewmodel.EditViewModel
import com.ixsatix.video.clip.edit.viewmodel.ExportProgressViewModel
import com.ixsatix.video.clip.template.TemplateActivity
import com.ixsatix.video.databinding.FragmentExportProgressBinding
import com.gyf.immersionbar.ImmersionBar
import com.valdelix.util.GDMMUtils

import config.FeatureConfig
import analytics.Analytics
import com.ixsatix.video.clip.edit.coat.element.audio.AudioCoat as AudioCoat2
import com.ixsatix.video.clip.edit.coat.element.audio.AudioCoat as MusicPathCoat
import fragmentconfig.FragmentConfigurator
import com.google.gson.Gson

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import java.io.File
import java.util.concurrent.CancellationException
import kotlin.math.roundToInt

class ExportProgressFragment :
    BaseVideoNavigationFragment<EditViewModel, FragmentExportProgressBinding>(R.layout.fragment_export_progress) {
    /**
     * One instance is created lazily, so the object registered in initNotification is the same one
     * unregistered in onDestroy.
     */
    val notificationActionReceiver: NotificationActionReceiver by lazy { NotificationActionReceiver() }
    /**
     * Origin label passed in by newInstance. It falls back to an empty string when the argument is
     * missing and is sent as the analytics source on success.
     */
    private val from by lazy {
        arguments?.getString(FROM_KEY) ?: ""
    }

    private val notificationManagerCompat: NotificationManagerCompat by lazy {
        NotificationManagerCompat.from(requireContext())
    }

    /**
     * Explicit broadcast to the receiver with the action its filter listens for. isTemplate is
     * read on first access only, so it reflects the business mode at the first progress post.
     */
    private val notificationIntent: PendingIntent by lazy {
        val intent = Intent(requireContext(), NotificationActionReceiver::class.java)
        intent.putExtra(
            "isTemplate",
            viewModel.businessMode != BusinessMode.NORMAL
        )
        intent.putExtra(NOTIFICATION_ACTION_KEY, ACTION_EXPORT_PROGRESS)
        intent.action = NOTIFICATION_BROADCAST_ACTION_EXPORT
        // The progress and done intents differ only in extras, which Intent matching ignores. The
        // separate request codes (1001 vs 1003) keep them from collapsing into one PendingIntent
        // whose extras FLAG_UPDATE_CURRENT would overwrite. From Android S a mutability flag is
        // mandatory, hence FLAG_IMMUTABLE.
        PendingIntent.getBroadcast(
            requireContext(),
            1001,
            intent,
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE else PendingIntent.FLAG_UPDATE_CURRENT
        )
    }

    /**
     * Same target and action as notificationIntent, but it carries ACTION_EXPORT_DONE so the
     * receiver can log which notification was tapped.
     */
    private val exportDoneNotificationIntent: PendingIntent by lazy {
        val intent = Intent(requireContext(), NotificationActionReceiver::class.java)
        intent.putExtra(
            "isTemplate",
            viewModel.businessMode != BusinessMode.NORMAL
        )
        intent.putExtra(NOTIFICATION_ACTION_KEY, ACTION_EXPORT_DONE)
        intent.action = NOTIFICATION_BROADCAST_ACTION_EXPORT
        PendingIntent.getBroadcast(
            requireContext(),
            1003,
            intent,
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE else PendingIntent.FLAG_UPDATE_CURRENT
        )
    }

    /**
     * A single builder is reused for every progress post. update changes its progress and rebuilds
     * it, and setLargeIcon adds the frame thumbnail later. The max of 100 makes the value a whole
     * percentage.
     */
    private val exportIngNotification: NotificationCompat.Builder by lazy {
        NotificationCompat.Builder(
            requireContext(), CHANNEL_ID
        )
            .setContentTitle(getString(R.string.video_sav_ing))
            .setAutoCancel(true)
            .setSmallIcon(IxsatixApplication.getContext().applicationInfo.icon)
            .setPriority(NotificationCompat.PRIORITY_LOW)
            .setContentIntent(notificationIntent)
            .setProgress(100, 0, false)
    }

    /**
     * Built lazily and posted only by onExported when the page is not at least STARTED.
     * DEFAULT_ALL and high priority make the alert audible before Android O; from O the
     * high-importance channel governs this.
     */
    private val exportDoneNotification: NotificationCompat.Builder by lazy {
        NotificationCompat.Builder(
            requireContext(), EXPORT_DONE_CHANNEL_ID
        )
            .setContentTitle(getString(R.string.video_save_done))
            .setAutoCancel(true)
            .setDefaults(NotificationCompat.DEFAULT_ALL)
            .setSmallIcon(IxsatixApplication.getContext().applicationInfo.icon)
            .setContentText(getString(R.string.view_the_saved_content))
            .setContentIntent(exportDoneNotificationIntent)
            .setPriority(NotificationCompat.PRIORITY_HIGH)
    }

    /**
     * The factory hands the activity-scoped EditViewModel and its videoEngine to the export model,
     * so the export renders the same editor state the user sees. The model itself is scoped to
     * this fragment.
     */
    private val exportViewModel by viewModels<ExportProgressViewModel> {
        object : ViewModelProvider.Factory {

            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(modelClass: Class<T>): T {
                // Looked up from the activity store, so this is the shared instance, not a
                // fragment-local copy.
                val editViewModel =
                    ViewModelProvider(requireActivity())[EditViewModel::class.java]
                return ExportProgressViewModel(
                    editViewModel,
                    editViewModel.videoEngine
                ) as T
            }
        }
    }

    /**
     * The result is ignored. The export runs either way, and every notify call checks the
     * permission again at post time.
     */
    private val requestPermissionLauncher =
        registerForActivityResult(
            ActivityResultContracts.RequestPermission()

        ) { }

    /**
     * POST_NOTIFICATIONS is a runtime permission only from API 33 (TIRAMISU); on older releases
     * posting needs no grant, so this returns true.
     */
    private fun hasNotificationPermission(): Boolean {
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            ContextCompat.checkSelfPermission(
                requireContext(),
                Manifest.permission.POST_NOTIFICATIONS
            ) == PackageManager.PERMISSION_GRANTED
        } else {
            true
        }
    }

    /**
     * The currently running export coroutine. It is null before the first launch and after a
     * completed or cancelled export clears it.
     */
    private var exportJob: Job? = null

    /**
     * Last percentage (0..100) written to progressText, used to throttle text updates.
     */
    private var lastProgress = 0f

    /**
     * Last percentage (0..100) pushed to the progress notification, used to throttle notify calls.
     */
    private var notificationLastProgress = 0f

    /**
     * Gathers one label per editor feature in use across all tracks and clip capabilities, then
     * sends a single success event. usedReports is a set, so three cropped clips still add the
     * crop label only once.
     */
    private fun exportVideoCompletedAnalytics(time: Long, url: String) {
        // Folds main-track clip durations into a pair whose first value is the longest duration.
        // Both accumulators start at 0, so an empty track yields 0 to 0.
        val maxTime = with(viewModel.mainTrackViewModel.elements) {
            var maxDuration = 0L
            var minDuration = 0L
            for (coat in this) {
                maxDuration = maxOf(maxDuration, coat.duration)
                minDuration = minOf(minDuration, coat.duration)
            }
            maxDuration to minDuration
        }
        val usedReports = mutableSetOf<String>()
        if (viewModel.textTrackViewModel.elements.isNotEmpty()) {
            usedReports.add("字幕")
        }
        val audioCoat = viewModel.audioTrackViewModel.elements.filterIsInstance<MusicCoat>()
        if (audioCoat.isNotEmpty()) {
            usedReports.add("音乐")
        }
        val recordCoat = viewModel.audioTrackViewModel.elements.filterIsInstance<AudioCoat2>()
        if (recordCoat.isNotEmpty()) {
            usedReports.add("录音")
        }
        if (viewModel.stickerTrackViewModel.elements.isNotEmpty()) {
            usedReports.add("贴纸")
        }
        if (viewModel.effectTrackViewModel.elements.isNotEmpty()) {
            usedReports.add("特效")
        }
        if (viewModel.pipTrackViewModel.elements.isNotEmpty()) {
            usedReports.add("画中画")
        }
        if (viewModel.watermarkTrackViewModel.elements.isNotEmpty()) {
            usedReports.add("水印")
        }
        if (!viewModel.overlayViewModel.currentType.isTransparent) {
            usedReports.add("背景")
        }
        if (viewModel.coverViewModel.coverType() != CoverCoat.CoverType.NULL) {
            usedReports.add("封面")
        }

        (viewModel.mainTrackViewModel.elements + viewModel.pipTrackViewModel.elements).forEach {
            // Main-track and pip clips are tested against each capability interface in turn, so
            // one clip can contribute several labels.
            if (it is CropCapability && it.isCropped()) {
                usedReports.add("裁剪")
            }
            if (it is ElementCapability && it.filter != null) {
                usedReports.add("滤镜")
            }
            if (it is SpeedCapability && !it.speed.ratioEq(1f)) {
                usedReports.add("变速")
            }
            if (it is ReverseCapability && it.isReversed()) {
                usedReports.add("倒放")
            }
            if (it is AudioCapability && it.voxType != null) {
                usedReports.add("变音")
            }
            if(it is ImageCoat && it.isFrozen){
                usedReports.add("定格")
            }
        }
        // Voice changes on the audio track add the same label as clip-level ones; the set absorbs
        // the duplicate.
        if (viewModel.audioTrackViewModel.elements.filterIsInstance<MusicPathCoat>().firstOrNull { it.voxType != null } != null) {
            usedReports.add("变音")
        }
        if (viewModel.autoTextTrackViewModel.elements.isNotEmpty()) {
            usedReports.add("自动字幕")
        }
        // The beat label is added when any music clip has at least one beat time.
        if (viewModel.audioTrackViewModel.elements.filterIsInstance<MusicCoat>().firstOrNull { it.getBeatTimes().isNotEmpty() } != null) {
            usedReports.add("音乐踩点")
        }
        // The animation label is added when any animatable element on the pip, sticker, watermark
        // or text tracks has any of its four animation slots set.
        if ((viewModel.pipTrackViewModel.elements + viewModel.stickerTrackViewModel.elements + viewModel.watermarkTrackViewModel.elements+viewModel.textTrackViewModel.elements)
                .filterIsInstance<Animatable>().firstOrNull {
                    it.animationIn != null ||
                            it.animationOn != null ||
                            it.animationOut != null ||
                            it.animationCustom != null
                } != null) {
            usedReports.add("动画")
        }
        // Material ids plus historyTime when it is positive. The set keeps a historyTime that is
        // already listed from appearing twice. launchExport, onExportError and startShare build
        // the same set.
        val materialIds = viewModel.materialIds.toMutableSet()
        if (viewModel.historyTime > 0) {
            materialIds.add(viewModel.historyTime)
        }
        // Feature flags go out as "1" or "0" strings. The media path passed in is the copied file
        // when onExported made one.
        Analytics.trackExportSuccess(
            businessMode = viewModel.businessMode,
            histroyId = viewModel.historyViewModel.workId,
            templateId = viewModel.historyTime,
            duration = time,
            size = GDMMUtils.getMediaDuration(url).toInt(),
            cover = viewModel.coverViewModel.coverType(),
            music = if (viewModel.audioTrackViewModel.elements.filterIsInstance<MusicCoat>()
                    .isNotEmpty()
            ) "1" else "0",
            pip = if (viewModel.pipTrackViewModel.elements.isNotEmpty()) "1" else "0",
            sticker = if (viewModel.stickerTrackViewModel.elements.isNotEmpty()) "1" else "0",
            transparent = if (!viewModel.overlayViewModel.currentType.isTransparent) "1" else "0",
            voice_change = if (viewModel.audioTrackViewModel.elements
                    .filterIsInstance<AudioCoat2>()
                    .isNotEmpty()
            ) "1" else "0",
            watermark = if (viewModel.watermarkTrackViewModel.elements.isNotEmpty()) "1" else "0",
            text = if (viewModel.textTrackViewModel.elements.isNotEmpty()) "1" else "0",
            maxSpeed = maxTime.first.toString(),
            minSpeed = maxTime.second.toString(),
            productIds = materialIds,
            types = usedReports,
            source = from,
            target = viewModel.statusText
        )
    }

    @SuppressLint("SetTextI18n", "AutoDispose")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initNotification()
        initView()
    }

    @SuppressLint("UnspecifiedRegisterReceiverFlag")
    private fun initNotification() {
        // Clears notifications left over from an earlier export, so a new session starts with none
        // showing.
        notificationManagerCompat.cancel(EXPORT_PROGRESS_NOTIFICATION_ID)
        notificationManagerCompat.cancel(EXPORT_DONE_NOTIFICATION_ID)
        //创建通道
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Creating a channel whose ID already exists does not duplicate it, so this block can
            // run on every open.
            val name = getString(R.string.video_save_progress)
            val channel = NotificationChannel(
                CHANNEL_ID,
                name,
                NotificationManager.IMPORTANCE_LOW
            )
            val notificationManager =
                requireContext().getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            notificationManager.createNotificationChannel(channel)
        }
        // The done channel uses high importance with vibration and lights so a background
        // completion is noticed.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val name = getString(R.string.video_save_done)
            val channel = NotificationChannel(
                EXPORT_DONE_CHANNEL_ID,
                name,
                NotificationManager.IMPORTANCE_HIGH
            )
            channel.enableVibration(true)
            channel.enableLights(true)
            val notificationManager =
                requireContext().getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            notificationManager.createNotificationChannel(channel)
        }
        // RECEIVER_NOT_EXPORTED limits delivery to broadcasts from this app, which is where both
        // PendingIntents originate.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            activity?.registerReceiver(
                notificationActionReceiver,
                IntentFilter(NOTIFICATION_BROADCAST_ACTION_EXPORT),
                Context.RECEIVER_NOT_EXPORTED
            )
        } else {
            activity?.registerReceiver(
                notificationActionReceiver,
                IntentFilter(NOTIFICATION_BROADCAST_ACTION_EXPORT)
            )
        }
        // Asks for the permission on each open while it is missing; the launcher ignores the
        // answer.
        if (!hasNotificationPermission()) {
            requestPermissionLauncher.launch(
                android.Manifest.permission.POST_NOTIFICATIONS
            )
        }

    }

    private fun initView() {
        // Switches to a white status bar with dark icons for the page; dismiss restores the black
        // bar.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.O) {
            ImmersionBar.with(requireActivity())
                .statusBarDarkFont(true, 0.2f)
                .statusBarColor(R.color.white)
                .fitsSystemWindows(true)
                .navigationBarColorInt(Color.WHITE)
                .init()
        }
        // Sets the "saving" state up front; onStartExport applies the same state again when each
        // export attempt begins.
        binding.apply {
            titleTips.setText(R.string.video_edit_synthetic_tip)
            // Removing the fragment ends its lifecycleScope on destroy, which cancels a running
            // export too. The page label is chosen by whether the failure state (retry visible) is
            // showing.
            closeIc.setOnClickListener {
                dismiss()
                ApmRecorder.put("export_close", "3")
                Analytics.trackExportPageClick(
                    viewModel.businessMode,
                    "导出关闭",
                    "视频剪辑编辑器",
                    if (retryButton.isVisible) "导出失败页" else "导出进度页"
                )
            }
            // Retry goes through launchExport, which cancels any previous job first.
            retryButton.setOnClickListener {
                launchExport()
                Analytics.trackExportPageClick(
                    viewModel.businessMode,
                    "重新合成",
                    "视频剪辑编辑器",
                    "导出失败页"
                )
            }
            // Rotating tips, bound to this fragment as their lifecycle owner.
            tipsText.startShowText(
                listOf(
                    "${getString(R.string.video_export_tips)}: ${getString(R.string.video_export_tips_1)}",
                    "${getString(R.string.video_export_tips)}: ${getString(R.string.video_export_tips_2)}",
                    "${getString(R.string.video_export_tips)}: ${getString(R.string.video_export_tips3)}"
                ),
                this@ExportProgressFragment
            )
            // Grabs the current preview frame within the canvas bounds. A null frame leaves the
            // progress view without an image and both notifications without a large icon.
            lifecycleScope.launch {
                viewModel.playerViewModel.fetchCurrentFrame(viewModel.canvasViewModel.getCanvasBounds())?.let {
                    progressView.setBitmap(it)
                    setLargeIcon(it)
                }
            }
            progressText.isVisible = true
            retryButton.isGone = true
            errorMask.isGone = true
            title.text = getString(R.string.video_export_saving)
            title.setTextColor(Color.BLACK)
            titleTips.text = getString(R.string.video_export_tip)
            tipsGroup.isVisible = true
        }
    }

    /**
     * Starts or restarts the export and routes every outcome (success, failure, cancellation)
     * through onCompletion.
     */
    private fun launchExport() {
        // Cancelling the previous job keeps at most one export running, whether the start comes
        // from a retry or from one of the animation callbacks. The reference is let go first, so
        // the cancelled job's completion finds itself replaced.
        exportJob?.also { exportJob = null }?.cancel()
        // Launched in the fragment's lifecycleScope, so the job is cancelled when the fragment is
        // destroyed.
        exportJob = lifecycleScope.launch {
            // Without history there is nothing to export, so the page closes before any analytics
            // or UI change.
            if (!viewModel.historyViewModel.hasHistory) {
                dismiss()
                return@launch
            }
            onStartExport()
            val startExportTime = System.currentTimeMillis()
            val materialIds = viewModel.materialIds.toMutableSet()
            if (viewModel.historyTime > 0) {
                materialIds.add(viewModel.historyTime)
            }
            Analytics.trackExportStart(
                viewModel.businessMode,
                viewModel.historyViewModel.workId,
                viewModel.historyTime,
                materialIds,
                viewModel.statusText
            )
            // doExport emits progress as a fraction from 0 to 1. onCompletion runs for success,
            // failure and cancellation alike, and the progress notification is cancelled in every
            // case. The later catch only logs, so a failure never escapes the launch.
            exportViewModel.doExport()
                .onCompletion { cause ->
                    notificationManagerCompat.cancel(EXPORT_PROGRESS_NOTIFICATION_ID)
                    // A null cause means the flow finished normally. onExported suspends, so the
                    // page stays until share is opened.
                    if (cause == null) {
                        onExported(
                            requireActivity(),
                            System.currentTimeMillis() - startExportTime
                        )
                    } else if (cause !is CancellationException) {
                        // a failed export stays on the page so it can be retried
                        onExportError(System.currentTimeMillis() - startExportTime)
                        return@onCompletion
                    } else {
                        // Cancellation comes from onPause, closing the page or a relaunch; each of
                        // these is reported here with the elapsed time.
                        Analytics.trackExportCancel(
                            viewModel.businessMode,
                            System.currentTimeMillis() - startExportTime,
                            viewModel.historyTime,
                            viewModel.historyViewModel.historyId,
                            materialIds,
                            viewModel.statusText
                        )
                    }
                    // A job replaced by a new launch leaves the page and the edit state to it.
                    if (exportJob != coroutineContext[Job]) return@onCompletion
                    // Only the job that is still current resets the editor to its default edit
                    // state, clears the reference and closes the page.
                    viewModel.elementEditViewModel.setEditState(viewModel.elementEditViewModel.defaultEditState())
                    exportJob = null
                    dismiss()
                }
                .catch {
                    // Catches only upstream errors. onCompletion has already shown the failure
                    // page by this point.
                    it.printStackTrace()
                }
                .collect {
                    // Collection runs on the main thread, so update may touch views directly.
                    update(it)
                }
        }
    }

    /**
     * Notifies only when the user has left (lifecycle below STARTED), since the share screen
     * cannot open then. The copy, analytics, logs and draft clearing run right away, and opening
     * the share screen waits in withStarted until the page is started again.
     */
    suspend fun onExported(activity: ComponentActivity, time: Long) {
        // When the page is visible, no done notification is posted because the share screen opens
        // at once.
        if (!lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                if (ContextCompat.checkSelfPermission(
                        activity,
                        Manifest.permission.POST_NOTIFICATIONS
                    ) == PackageManager.PERMISSION_GRANTED
                ) {
                    notificationManagerCompat.notify(
                        EXPORT_DONE_NOTIFICATION_ID,
                        exportDoneNotification.build()
                    )
                }
            } else {
                notificationManagerCompat.notify(
                    EXPORT_DONE_NOTIFICATION_ID,
                    exportDoneNotification.build()
                )
            }
        }
        // The new name keeps the exported file's extension, so an .mp4 export yields a name ending
        // in .mp4.
        val imageName =
            TimeFormatter.formatNow() + "." + File(exportViewModel.path).extension
        // Copies the exported file under the time-based name.
        val decodeResult =
            BitmapWriter.copyImage(exportViewModel.path, imageName)

        // The copy's path is used only when copyImage reports a FileImageResult; any other result
        // falls back to the exported path.
        val newPath =
            if (decodeResult is BitmapWriter.ImageDecodeResult.FileImageResult) {
                decodeResult.filePath
            } else exportViewModel.path

        /**
         * 仅当导出任务完成时才上传日志(不统计取消任务)
         */
        uploadEmsLogs()
        // Analytics and the share screen both receive newPath, which is the copy when one was
        // made.
        exportVideoCompletedAnalytics(time, newPath)
        viewModel.historyViewModel.clearDraft()
        // withStarted suspends until the lifecycle reaches STARTED, so a background completion
        // opens share once the user returns.
        withStarted {
            startShare(activity, newPath)
        }
    }

    /**
     * Reports the failure and switches the page to its retry state, keeping the fragment open.
     */
    fun onExportError(time: Long) {
        val materialIds = viewModel.materialIds.toMutableSet()
        if (viewModel.historyTime > 0) {
            materialIds.add(viewModel.historyTime)
        }
        Analytics.trackExportFail(
            viewModel.businessMode,
            time,
            viewModel.historyTime,
            viewModel.historyViewModel.historyId,
            materialIds,
            viewModel.statusText
        )
        // Mirrors onStartExport in reverse: text hidden, retry and mask shown, failure title.
        binding.apply {
            progressText.isGone = true
            retryButton.isVisible = true
            errorMask.isVisible = true
            title.text = getString(R.string.video_export_failed)
            title.setTextColor(Color.parseColor("#D48620"))
            titleTips.text = getString(R.string.video_export_failed_tips)
            // isInvisible keeps the tips' layout space so the page does not shift.
            tipsGroup.isInvisible = true
        }
        // update(0f) bypasses both throttles because progress is 0. It resets the bar, the text
        // and both last-progress markers, so the next attempt's early steps are shown again.
        update(0f)
    }

    /**
     * Restores the "saving" state at the start of each attempt, clearing a previous failure page
     * before a retry.
     */
    private fun onStartExport() {
        binding.apply {
            progressText.isVisible = true
            retryButton.isGone = true
            errorMask.isGone = true
            title.text = getString(R.string.video_export_saving)
            title.setTextColor(Color.BLACK)
            titleTips.text = getString(R.string.video_export_tip)
            tipsGroup.isVisible = true
        }
    }

    /**
     * Scales the frame so its longer side is 300 px while keeping the aspect ratio. For example,
     * 1920x1080 gives p≈1.78 and 300x168, 1080x1920 gives 168x300, and a square frame gives
     * 300x300. Scaling runs off the main thread.
     */
    private fun setLargeIcon(icon: Bitmap) =
        lifecycleScope.launch(Dispatchers.Default) {
            val p = icon.width / icon.height.toFloat()
            val width = if (p > 1) {
                300
            } else {
                (300 * p).toInt()
            }
            val height = if (p > 1) {
                (300 / p).toInt()
            } else {
                300
            }
            val scaleBitmap = Bitmap.createScaledBitmap(
                //转换图
                icon,
                //修改后的尺寸
                width,
                height,
                //是否平滑处理
                true
            )
            // The builders are mutated on Main because update also builds them there.
            withContext(Dispatchers.Main) {
                exportDoneNotification.setLargeIcon(
                    scaleBitmap
                )
                exportIngNotification.setLargeIcon(
                    scaleBitmap
                )
            }
        }

    /**
     * Opens the platform save/share screen with the exported path and identifiers, then records
     * the share entry.
     */
    private fun startShare(activity: ComponentActivity, imagePath: String) {
        val workId = viewModel.historyViewModel.workId
        // The material id comes from the long extra first. When that is 0, the id is parsed from
        // the routing-parameter map's string, so a map value "123" gives 123L. If neither is
        // present, the id stays 0.
        val productId =
            activity.intent.getLongExtra("material_id", 0L).let {
                if (it == 0L) {
                    val parameters =
                        (activity.intent
                            ?.getSerializableExtra("KEY_ROUTING_PARAMETER") as? OpenVideoEditManager.SerializableMapData)
                            ?.map
                    (parameters?.get("material_id") as String?)?.toLong() ?: 0L
                } else it
            }
        // Read from the same routing map, defaulting to an empty string.
        val from = (activity.intent
            ?.getSerializableExtra("KEY_ROUTING_PARAMETER") as? OpenVideoEditManager.SerializableMapData)
            ?.map
            ?.get("material_from") as String? ?: ""
        // material_ids includes historyTime when it is positive, while product_material_ids
        // carries only viewModel.materialIds.
        val map = hashMapOf<String, Any?>(
            "work_id" to workId,
            "image_path" to imagePath,
            "material_id" to productId,
            "poster_id" to viewModel.historyTime.toString(),
            "balance_result" to viewModel.balanceResultEvent,
            "material_ids" to hashSetOf(*viewModel.materialIds.toTypedArray())
                .apply {
                    if (viewModel.historyTime > 0) {
                        add(viewModel.historyTime)
                    }
                }
                .toLongArray(),
            "product_material_ids" to viewModel.materialIds.toLongArray(),
            "material_from" to from
        )
        ShadowManager.getPlatformBridge().startImageSaveShareActivity(
            activity,
            4,
            map
        )
        val materialIds = viewModel.materialIds.toMutableSet()
        if (viewModel.historyTime > 0) {
            materialIds.add(viewModel.historyTime)
        }
        // Tracks the share entry after the share activity has been started.
        Analytics.trackShareEntry(
            viewModel.businessMode,
            viewModel.historyViewModel.workId,
            viewModel.historyTime,
            viewModel.elapsedTime,
            viewModel.historyViewModel.historyId,
            materialIds,
            source = viewModel.statusText
        )
    }

    /**
     * Takes a fraction from 0 to 1 and shows it as a percentage. The bar updates on every call,
     * the text only after a rise above 0.5 points, and the notification only after a rise above 1
     * point; a value of 0 forces both.
     */
    fun update(progress: Float) {
        // Returns once the fragment is detached, because the permission check and views need a
        // context.
        val context = context ?: return
        val progressValue = progress * 100
        binding.progressView.setProgress(progressValue)
        // Worked example: at 0.3% neither text nor notification changes. At 0.6% the text shows
        // "0.6%". At 1.2% the text updates again and the notification, 1.2 points above 0, shows
        // round(1.2)=1.
        if (progressValue - lastProgress > 0.5f || progress == 0f) {
            binding.progressText.text =
                String.format("%.1f", progressValue) + "%"
            lastProgress = progressValue
        }
        if (progressValue - notificationLastProgress > 1f || progressValue == 0f) {
            // roundToInt maps the fraction onto the builder's 0..100 scale.
            exportIngNotification.setProgress(100, progressValue.roundToInt(), false)
            notificationLastProgress = progressValue
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                if (ContextCompat.checkSelfPermission(
                        context,
                        Manifest.permission.POST_NOTIFICATIONS
                    ) == PackageManager.PERMISSION_GRANTED
                ) {
                    notificationManagerCompat.notify(
                        EXPORT_PROGRESS_NOTIFICATION_ID,
                        exportIngNotification.build()
                    )
                }
            } else {
                notificationManagerCompat.notify(
                    EXPORT_PROGRESS_NOTIFICATION_ID,
                    exportIngNotification.build()
                )
            }
        }
    }


    /**
     * Sends an editor snapshot for successful exports only, skipped in mock mode.
     */
    private fun uploadEmsLogs() {
        if (isUseMock()) {
            return
        }
        val emsLogsDetail = EMSLogsManager.EmsLogsBean.DetailBean()
        val gson = Gson()
        // The model's source is serialized to JSON and stored as the preview, together with the
        // VIP flag and id.
        val toJson = gson.toJson(viewModel.historyViewModel.model.source)
        emsLogsDetail.preview = toJson
        emsLogsDetail.vipType = if (FeatureConfig.isVip()) 1 else 0
        emsLogsDetail.vipId = FeatureConfig.getVipId()
        // The bean carries the work id converted to a string.
        val bean = EMSLogsManager.EmsLogsBean(
            1, "" + viewModel.historyViewModel.workId, gson.toJson(emsLogsDetail)
        )
        EMSLogsManager().report(bean)
    }

    /**
     * Normal start path: the export begins after the enter animation has finished.
     */
    override fun onEnterAnimationEnd() {
        launchExport()
    }

    /**
     * 当返回动画为空时，立即触发导出流程
     */
    override fun onCreateAnimation(transit: Int, enter: Boolean, nextAnim: Int): Animation? {
        // Runs for every transition. When the base class supplies no animation there is no
        // animation end to wait for, so the export starts here, and launchExport's cancel-first
        // step keeps this to one running job.
        val animation = super.onCreateAnimation(transit, enter, nextAnim)
        if (null == animation) {
            launchExport()
        }
        return animation
    }

    /**
     * Leaving by back closes the page; a running export is then cancelled when the fragment is
     * destroyed.
     */
    override fun onBackPressed() {
        super.onBackPressed()
        dismiss()
    }

    /**
     * Unless background export is enabled, leaving the page cancels the export, which reaches
     * onCompletion's cancellation branch. With background export on, the job keeps running and
     * onExported posts the done notification.
     */
    override fun onPause() {
        super.onPause()
        if (!Config.isBackgroundExport()) {
            exportJob?.cancel()
        }
    }

    /**
     * Cancels the progress notification and unregisters the receiver registered in
     * initNotification.
     */
    override fun onDestroy() {
        super.onDestroy()
        notificationManagerCompat.cancel(EXPORT_PROGRESS_NOTIFICATION_ID)
        requireActivity().unregisterReceiver(notificationActionReceiver)
    }

    /**
     * The status bar is restored even when the fragment is no longer added. The isAdded check
     * keeps repeated calls, such as close followed by completion, from removing the fragment
     * twice.
     */
    fun dismiss() {
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.O) {
            ImmersionBar.with(requireActivity())
                .statusBarDarkFont(false, 1f)
                .statusBarColor(R.color.black)
                .fitsSystemWindows(true)
                .init()
        }
        if (!isAdded) {
            return
        }
        // commitAllowingStateLoss lets the removal go through after state has been saved, for
        // example when completion arrives in the background.
        parentFragmentManager.beginTransaction()
            .setCustomAnimations(0, R.anim.anim_export_exit)
            .remove(this)
            .commitAllowingStateLoss()
    }

    /**
     * The two notification IDs differ, so the progress and done notifications are tracked
     * separately.
     */
    companion object {

        private const val CHANNEL_ID = "video_export_channel_id"
        private const val EXPORT_DONE_CHANNEL_ID = "video_export_done_channel_id"
        const val FROM_KEY = "from"
        const val NOTIFICATION_ACTION_KEY = "notification_action"
        const val ACTION_EXPORT_PROGRESS = 1
        private const val NOTIFICATION_BROADCAST_ACTION_EXPORT = "NOTIFICATION_BROADCAST_ACTION_EXPORT"
        const val ACTION_EXPORT_DONE = 2
        const val EXPORT_PROGRESS_NOTIFICATION_ID = 2232
        const val EXPORT_DONE_NOTIFICATION_ID = 2231
        /**
         * Builds the fragment with an expanded, visible base config and stores from in its
         * arguments for the analytics source.
         */
        fun newInstance(
            from: String
        ): ExportProgressFragment {
            val config = VideoFragmentCommonConfig().apply {
                data = VideoFragmentConfig.Data().apply {
                    expanded = true
                    visible = true
                }
            }
            val fragment = ExportProgressFragment()
            fragment.arguments = Bundle().apply {
                putString(FROM_KEY, from)
            }
            FragmentConfigurator.applyConfig(fragment, config)
            return fragment
        }
    }

    /**
     * Both actions open an activity in a new task, which is required when starting an activity
     * from a receiver context. isTemplate true opens TemplateActivity and false opens
     * EditActivity. Any other action value is ignored.
     */
    class NotificationActionReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            // Without a context no activity can be started; a null intent is skipped below as
            // well.
            if (context == null) {
                return
            }
            intent?.let {
                // Both actions share the launch logic; only the analytics label differs.
                when (intent.getIntExtra(NOTIFICATION_ACTION_KEY, -1)) {
                    ACTION_EXPORT_PROGRESS, ACTION_EXPORT_DONE -> {
                        // isTemplate was fixed when the PendingIntent was first built and defaults
                        // to false, which opens EditActivity.
                        val isTemplate = intent.getBooleanExtra("isTemplate", false)
                        val cls =
                            if (isTemplate) TemplateActivity::class.java else EditActivity::class.java
                        val launchIntent = Intent(context, cls)
                        launchIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or
                                Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED
                        context.startActivity(launchIntent)
                        // Template launches are reported as SIMPLE and others as NORMAL, labelled
                        // by which notification was tapped.
                        Analytics.trackNotificationClick(
                            if (isTemplate) BusinessMode.SIMPLE else BusinessMode.NORMAL,
                            if (intent.getIntExtra(
                                    NOTIFICATION_ACTION_KEY,
                                    -1
                                ) == ACTION_EXPORT_PROGRESS
                            ) "视频保存中通知" else "视频保存完成通知",
                            "视频剪辑编辑器"
                        )
                    }
                }
            }
        }
    }
}
