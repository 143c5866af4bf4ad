/*
 * Provides the video editor's top bar: back, export-type, save and a tips entry with a red dot,
 * hosted in either an EditActivity or a TemplateActivity. bind must be called first; it attaches
 * the click handlers and the LiveData observers that keep the export icon and the bar's visibility
 * in step with EditViewModel. A save click runs doSave. doSave shows a loading dialog and checks,
 * in order, the duration limit, the guest and organization state, cloud capacity, the work id, the
 * local snapshot and purchase rights. It ends in export, in the payment page, or in a login flow
 * that calls doSave again. saveJob is separate from saving: it holds the font-recovery job started
 * by fetchAllFontBitmap, which cancelFontBitmapJob stops.
 */
package com.ixsatix.video.clip.edit.view

import analytics.Analytics
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.activity.ComponentActivity
import androidx.core.view.isVisible
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.coroutineScope
import androidx.lifecycle.lifecycleScope
import com.ixsatix.android.sls.apm.measureSuspendTime
import com.ixsatix.foundations.sdk.core.ClickUtils
import com.ixsatix.module.common.events.balance.BalanceResultEvent
import com.ixsatix.dam.manager.GDCloudStorageManager
import com.ixsatix.dam.shadow.GDCloudStorageCapacityStatus
import com.ixsatix.shadowinterface.manager.ShadowManager
import com.ixsatix.video.R
import com.ixsatix.video.clip.apm.ApmRecorder
import com.ixsatix.video.clip.apm.ApmValueMapper
import com.ixsatix.video.clip.base.AppType
import com.ixsatix.video.clip.base.BusinessMode
import com.ixsatix.video.clip.base.AppTypeUtils.getAppType
import com.ixsatix.video.clip.base.getCurrentUser
import com.ixsatix.video.clip.base.showToastByRes
import com.ixsatix.video.clip.edit.EditActivity
import com.ixsatix.video.clip.edit.isOrgUser
import com.ixsatix.video.clip.edit.showAlertDialog
import com.ixsatix.video.clip.edit.coat.maxEndTime
import com.ixsatix.video.clip.edit.model.media.ExportType
import com.ixsatix.video.clip.edit.service.upload.UploadRecordService
import com.ixsatix.video.clip.edit.view.panel.ExportProgressFragment
import com.ixsatix.video.clip.edit.view.panel.VideoExportFragment
import com.ixsatix.video.clip.edit.view.panel.tips.TipsListFragment
import com.ixsatix.video.clip.edit.viewmodel.EditViewModel
import com.ixsatix.video.clip.template.TemplateActivity
import com.ixsatix.video.databinding.ViewEditNavigationBinding
import com.ixsatix.video.sdk.KeyValueStore
import config.FeatureConfig
import events.FontBitmapEvent
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import login.LoginCallback
import login.LoginInterceptor
import analytics.AnalyticsReporter
import com.ixsatix.foundations.framework.analytics.WindSharedInfoManager

/**
 * Most actions branch on the hosting context; a context that is neither EditActivity nor
 * TemplateActivity makes back, export and the dialogs do nothing.
 */
class EditNavigationView @JvmOverloads constructor(
    context: Context, attributeSet: AttributeSet? = null, defStyle: Int = 0,
) :
    FrameLayout(context, attributeSet, defStyle) {

    /**
     * Inflating with attachToParent set to true adds the layout as this FrameLayout's child, so no
     * further addView is needed.
     */
    private val binding = ViewEditNavigationBinding.inflate(LayoutInflater.from(context), this, true)
    /**
     * Holds the last value set by setExportType and is used only for the analytics label. It stays
     * Video until exportTypeObservable emits.
     */
    private var exportType: ExportType = ExportType.Video()
    /**
     * This is null when the host is a TemplateActivity, so launchRecoverFontStyle is a no-op
     * there.
     */
    private val editActivity = context as? EditActivity

    private var saveJob: Job? = null

    /**
     * This is read at call time, in pixels relative to this view, so it is 0 until the bar has
     * been laid out.
     */
    val exportTypeButtonLeft: Float
        get() = binding.exportTypeButton.left.toFloat()

    val exportTypeButtonTop: Float
        get() = binding.exportTypeButton.top.toFloat()

    /**
     * Call this once per lifecycle owner: each call adds new LiveData observers and replaces the
     * click listeners.
     */
    fun bind(lifecycleOwner: LifecycleOwner, viewModel: EditViewModel) {
        bindClicks(viewModel)
        bindDataOb(lifecycleOwner, viewModel)
    }

    fun cancelFontBitmapJob() {
        saveJob?.cancel()
    }

    fun hideTips(hide: Boolean) {
        binding.tipsContainer.isVisible = !hide
    }

    private fun bindDataOb(lifecycleOwner: LifecycleOwner, viewModel: EditViewModel) {
        // The button position is captured at bind time. If bind runs before layout, the view model
        // receives (0, 0).
        viewModel.selectionRange =
            android.util.Pair.create(binding.exportTypeButton.left, binding.exportTypeButton.top)
        viewModel.exportTypeObservable.observe(
            lifecycleOwner,
        ) {
            setExportType(it)
        }
        viewModel.loadingObservable.observe(
            lifecycleOwner,
        ) {
            // INVISIBLE keeps the bar's space in the layout while loading, so the content below
            // does not shift.
            visibility = if (it) View.INVISIBLE else View.VISIBLE
        }
    }

    private fun bindClicks(viewModel: EditViewModel) {
        binding.apply {
            backButton.setOnClickListener {
                onBackClick()
            }
            exportTypeButton.setOnClickListener {
                onExportClick()
            }
            saveButton.setOnClickListener {
                onSaveClick(viewModel)
            }
            // Tips are offered only in NORMAL mode, and the click listener is attached only in
            // that case.
            tipsContainer.isVisible = viewModel.businessMode == BusinessMode.NORMAL
            if (tipsContainer.isVisible) {
                // The red dot shows until onTipsClick stores true under the same key.
                redDotView.isVisible = !KeyValueStore.getBoolean("video_guide_v1", false)
                tipsContainer.setOnClickListener {
                    onTipsClick(viewModel)
                }
            }
        }
    }

    private fun onBackClick() {
        when (val context = context) {
            is EditActivity -> context.onBackPressed()
            is TemplateActivity -> context.onBackPressed()
        }
    }

    private fun onExportClick() {
        when (val context = context) {
            is EditActivity -> context.showFragment(VideoExportFragment.newInstance(), 0, 0, false)
            is TemplateActivity -> context.showCommonSubFragment(VideoExportFragment.newInstance(), null)
        }
    }

    private fun onSaveClick(viewModel: EditViewModel) {
        // 防重复点击
        if (ClickUtils.isFastClick()) return
        // The manual-save and export-click events are reported before doSave runs, so they are
        // sent even when a later check stops the save.
        Analytics.report(
            viewModel.businessMode,
            "手动保存",
            "视频剪辑编辑器",
        )
        analyticsExportClick(viewModel)

        doSave(viewModel)
    }

    private fun setExportType(exportType: ExportType) {
        // Other ExportType subtypes leave the icon unchanged but are still stored below.
        when (exportType) {
            is ExportType.Video -> binding.exportTypeButton.setImageResource(R.drawable.ic_export_video)
            is ExportType.Gif -> binding.exportTypeButton.setImageResource(R.drawable.ic_export_gif)
            else -> {}
        }
        this.exportType = exportType
    }

    private fun onTipsClick(viewModel: EditViewModel) {
        // Tips open only inside an EditActivity; in a TemplateActivity the click is ignored.
        val context = context as? EditActivity ?: return
        // The first tap persists the flag, so the dot stays hidden on later launches.
        if (binding.redDotView.isVisible) {
            // 保存Key并隐藏
            KeyValueStore.putBoolean("video_guide_v1", true)
            binding.redDotView.isVisible = false
        }
        context.showFragment(TipsListFragment.newInstance())
        Analytics.report(
            viewModel.businessMode,
            "教程",
            "视频剪辑编辑器",
        )
    }

    /**
     * Pass checkMaxDuration = false to skip the length check. The long-video dialog does this when
     * the user chooses to continue.
     */
    internal fun doSave(viewModel: EditViewModel, checkMaxDuration: Boolean = true) {
        // Collects timings and ids for the trace. Because work_url is always added before export
        // is reached, export sees a non-empty map and does not start a second trace.
        val apmData = linkedMapOf<String, String>()
        ApmRecorder.startTrace()
        val activity = this.context as? FragmentActivity ?: return
        // A true result means a toast or a confirmation dialog has already been shown, so the save
        // stops here.
        if (checkMaxDuration && checkExportLimit(viewModel, activity)) return

        // Each early return in the non-guest branch below dismisses this dialog before leaving.
        showSavingDialog()
        activity.lifecycleScope.launch {
            // Guests are sent to login. On success, loginFromSave calls doSave again.
            val isOrgGuest = ShadowManager.getUserBridge().isOrgGuest()
            apmData["work_url"] = viewModel.historyViewModel.historyName
            when {
                isOrgGuest -> {
                    dismissLoadingDialog2()
                    loginFromSave(viewModel)
                }
                !isOrgGuest -> {
                    if (isOrgUser() && !FeatureConfig.isOrgEditAllowed()) {
                        dismissLoadingDialog2()
                        return@launch
                    }
                    // Full cloud storage blocks only works that have no id yet (workId 0); an
                    // existing work can still be saved.
                    if (GDCloudStorageManager.instance.getStatus() == GDCloudStorageCapacityStatus.Full && viewModel.historyViewModel.workId == 0L) {
                        ShadowManager.getPlatformBridge().showFullAlert()
                        dismissLoadingDialog2()
                        return@launch
                    }
                    // A DAMFullException ends the save quietly. Any other failure becomes null,
                    // which leads to the retry toast below.
                    val workId = try {
                        measureSuspendTime {
                            viewModel.historyViewModel.fetchWorkId()
                        }.report { duration: Long ->
                            apmData["upload_record_duration"] = "$duration"
                        }
                    } catch (e: UploadRecordService.DAMFullException) {
                        dismissLoadingDialog2()
                        return@launch
                    } catch (e: Throwable) {
                        e.printStackTrace()
                        null
                    }
                    apmData["work_id"] = "$workId"

                    if (workId == null) {
                        showToastByRes(R.string.video_save_fail_please_retry)
                        return@launch dismissLoadingDialog2()
                    }
                    // A failed cover or snapshot save other than DAMFullException is only logged,
                    // and the flow still goes on to the rights check.
                    try {
                        measureSuspendTime {
                            (context as? EditActivity)?.saveCoverHistory(false)
                            (context as? TemplateActivity)?.saveCoverHistory(false)
                            viewModel.historyViewModel.saveSnapshot(isOnlyCover = false)
                        }.report { duration: Long ->
                            ApmRecorder.put("local_save_duration", "$duration")
                        }
                    } catch (e: UploadRecordService.DAMFullException) {
                        dismissLoadingDialog2()
                        return@launch
                    } catch (e: Throwable) {
                        e.printStackTrace()
                    }
                    try {
                        // With rights, export(true) hides the watermark, because prepareExport
                        // receives !hideMark = false. Without rights, the payment page opens for
                        // this workId.
                        val hasRight = measureSuspendTime {
                            viewModel.checkRightsViewModel.fetchRights(false)
                        }.report { duration: Long ->
                            apmData["permission_check_duration"] = "$duration"
                        }
                        if (hasRight) {
                            export(true, viewModel, apmData)
                            this@EditNavigationView.fillBalanceResult(viewModel)
                        } else gotoPayment(viewModel, workId)
                    } catch (e: Throwable) {
                        // A cancelled coroutine, for example when the activity's scope ends, must
                        // not open the payment page.
                        if (e !is CancellationException) {
                            gotoPayment(viewModel, workId)
                        }
                        e.printStackTrace()
                    }
                    dismissLoadingDialog2()
                }
                else -> {
                    val hasRight = measureSuspendTime {
                        viewModel.checkRightsViewModel.fetchRights(false)
                    }.report { duration: Long ->
                        apmData["permission_check_duration"] = "$duration"
                    }
                    if (hasRight) {
                        export(true, viewModel, apmData)
                        this@EditNavigationView.fillBalanceResult(viewModel)
                    } else loginFromSave(viewModel)
                }
            }
        }
    }

    /**
     * Closes the dialog opened by showSavingDialog on whichever host activity is present.
     */
    private fun dismissLoadingDialog2() {
        when (val context = context) {
            is EditActivity -> context.dismissLoadingDialog()
            is TemplateActivity -> context.dismissLoadingDialog()
        }
    }

    /**
     * Runs font recovery in a fresh coroutine so it is not tied to a saveJob that has just been
     * cancelled.
     */
    private fun launchRecoverFontStyle(viewModel: EditViewModel) {
        editActivity?.lifecycleScope?.launch {
            viewModel.replaceFontsViewModel.recoveryFontStyle()
        }
    }

    /**
     * Cancels any previous job, then shows the current frame, cropped to the canvas bounds, in
     * renderBlock as a placeholder while font styles are recovered. Afterwards the player is
     * paused at the time captured before the work started.
     */
    fun fetchAllFontBitmap(
        event: FontBitmapEvent,
        activity: ComponentActivity,
        editViewModel: EditViewModel,
        renderBlock: ImageView?
    ) {
        saveJob?.cancel()
        saveJob = activity.lifecycleScope.launch {
            val currentTime = editViewModel.playerViewModel.getCurrentTime()
            renderBlock?.setImageBitmap(
                editViewModel.playerViewModel.fetchCurrentFrame(
                    editViewModel.canvasViewModel.getCanvasBounds()
                )
            )
            renderBlock?.isVisible = true
            try {
                editViewModel.replaceFontsViewModel.recoveryFontStyle()
            } catch (e: CancellationException) {
                // If the job is cancelled, for example by cancelFontBitmapJob or by a newer call,
                // recovery restarts outside this job; the finally block still restores playback
                // and hides the placeholder.
                launchRecoverFontStyle(editViewModel)
            } finally {
                // 恢复播放进度并隐藏占位图
                editViewModel.playerViewModel.pause(currentTime)
                renderBlock?.isVisible = false
            }
        }
    }

    /**
     * Logged-in users either get the capability dialog (FocoVideo) or the balance page. Users who
     * are not logged in are sent to login.
     */
    private fun gotoPayment(viewModel: EditViewModel, workId: Long) {
        val context = this.context as? FragmentActivity ?: return
        if (getCurrentUser().isLogin()) {
            when (getAppType()) {
                AppType.FocoVideo -> {
                    // On success this exports with an empty apmData map, so export starts its own
                    // trace.
                    TextAnimationCapability(context) { isSucc ->
                        if (isSucc) export(true, viewModel)
                    }.show()
                }
                else -> {
                    AnalyticsReporter.getInstance().setPageName("作品下载页")
                    AnalyticsReporter.getInstance().setModuleName("视频剪辑编辑器")
                    WindSharedInfoManager.getInstance().setSourceTemplateId(viewModel.historyTime.toString())
                    val trackInfo = hashMapOf("entrance_id" to 7)
                    // Ids are kept in insertion order as Longs. Example: materials [3, 5] in
                    // SIMPLE mode with ownerId 9 give ids "3,5,9" and materialId 9. Outside SIMPLE
                    // mode the result is "3,5" and materialId 0.
                    val materialIds = viewModel.materialIds.mapTo(linkedSetOf()) { it.toLong() }
                    var isSimple = false
                    if (viewModel.businessMode == BusinessMode.SIMPLE) {
                        isSimple = true
                        materialIds.add(viewModel.historyViewModel.ownerId)
                    }
                    val parameter = hashMapOf<String, Any>(
                        "workId" to workId,
                        "materialId" to if (isSimple) viewModel.historyViewModel.ownerId else 0L,
                        "traceInfo" to trackInfo,
                        "workMediaType" to "video",
                        "from" to "video_clip", // 视频剪辑
                        "ids" to materialIds.joinToString(separator = ","),
                        "transparent" to true,
                    )
                    // The matting ids are sent only when the value is non-blank; a null value
                    // counts as empty.
                    val mattingRefIds = viewModel.matteProductIdObservable.value.orEmpty()
                    if (mattingRefIds.isNotBlank()) {
                        parameter["mattingRefIds"] = mattingRefIds
                    }
                    ShadowManager.getPlatformBridge().openBalancePage(context, parameter)
                }
            }
        } else {
            loginFromSave(viewModel)
        }
    }

    /**
     * Opens login. After success the save is retried, but only if the user has editor permission.
     * A failure does nothing.
     */
    private fun loginFromSave(viewModel: EditViewModel) {
        val context = this.context as? FragmentActivity ?: return
        LoginInterceptor.loginAndIntercept(
            context,
            object : LoginCallback {
                override fun onSuccess(hasEditorPermission: Boolean) {
                    // The work id is reset to 0 for the new user, so the retried doSave treats the
                    // work as new in the full-storage check.
                    viewModel.historyViewModel.updateWorkIds(0L, getCurrentUser().userId)
                    // Waits until the activity is resumed again before retrying the save.
                    context.lifecycle.coroutineScope.launchWhenResumed {
                        if (hasEditorPermission) {
                            doSave(viewModel)
                        }
                    }
                }

                override fun onFail(code: Int, message: String?) {
                }
            },
            mapOf("from" to "视频剪辑编辑器"),
        )
    }

    /**
     * hideMark is passed inverted to prepareExport. An empty apmData means no caller has started a
     * trace yet.
     */
    fun export(hideMark: Boolean, viewModel: EditViewModel, apmData: MutableMap<String, String> = linkedMapOf()) {
        if (apmData.isEmpty()) {
            ApmRecorder.startTrace()
        }
        ApmRecorder.putAll(apmData).put("edit_mode", ApmValueMapper.mapEditMode(viewModel.businessMode).value)
        when (val activity = context) {
            is EditActivity -> {
                activity.lifecycleScope.launch {
                    viewModel.elementEditViewModel.prepareExport(!hideMark)
                    // The routing parameter "from" is passed to the progress panel, or an empty
                    // string when it is missing or not a String.
                    val from = activity.routingParameters()?.get("from") as? String
                    activity.showFragment(
                        ExportProgressFragment.newInstance(from.orEmpty()),
                        R.anim.anim_export_enter,
                        R.anim.anim_export_exit,
                        false,
                    )
                }
            }
            is TemplateActivity -> {
                activity.lifecycleScope.launch {
                    viewModel.elementEditViewModel.prepareExport(!hideMark)
                    activity.showCommonSubFragment(
                        ExportProgressFragment.newInstance(viewModel.editTag),
                        EditViewModel.EditMode.EXPORT,
                        EditViewModel.EditMode.EXPORT,
                    )
                }
            }
        }
    }

    /**
     * Uses the view model's exportType rather than the cached field. Example: a GIF ending at
     * 16000 ms gets a toast and is blocked. A video ending at 720000 ms, over the 600000 ms limit,
     * gets a dialog whose continue button reruns doSave without this check.
     */
    private fun checkExportLimit(viewModel: EditViewModel, activity: FragmentActivity): Boolean {
        if (viewModel.exportType is ExportType.Gif) {
            if (viewModel.elements.maxEndTime() > 15_000L) {
                showToastByRes(R.string.video_export_gif_disable)
                return true
            }
        } else {
            if (viewModel.elements.maxEndTime() > 10 * 60 * 1000L) {
                activity.showAlertDialog(
                    R.string.video_clip_preview_dialog_title,
                    R.string.video_clip_save_dialog_content,
                    R.string.video_clip_save_dialog_continue,
                    { doSave(viewModel, false) },
                )
                return true
            }
        }
        return false
    }

    /**
     * Shown on the host activity, where dismissLoadingDialog2 later closes it.
     */
    private fun showSavingDialog() {
        when (val context = context) {
            is EditActivity -> context.showLoadingDialog(R.string.mark_saving, context)
            is TemplateActivity -> context.showLoadingDialog(R.string.mark_saving, context)
        }
    }

    private fun analyticsExportClick(viewModel: EditViewModel) {
        // The history time is added to the product ids only when it is positive.
        val productIds = viewModel.materialIds.toMutableSet().apply {
            if (viewModel.historyTime > 0) {
                add(viewModel.historyTime)
            }
        }
        Analytics.editorExportClick(
            viewModel.statusText,
            viewModel.historyTime,
            viewModel.historyViewModel.workId,
            1L,
            productIds,
            viewModel.elapsedTime,
            if (exportType is ExportType.Gif) "GIF保存" else "MP4保存",
        )
    }

    private fun fillBalanceResult(viewModel: EditViewModel) {
        // The demo-download flag is always the opposite of the usable flag, and both purchase
        // flags are set to false here.
        val useable = FeatureConfig.isEnabled()
        val balanceResult = BalanceResultEvent().apply {
            setDownloadDemo(!useable)
            setUseable(useable)
            setHasRiskMaterials(viewModel.checkRightsViewModel.hasRiskMaterials())
            setHasPurchased(false)
            setHasProductBuyOnly(false)
        }
        // The event is stored on the view model for other code to read; this method itself sends
        // nothing.
        viewModel.balanceResultEvent = balanceResult
    }

    companion object
}
