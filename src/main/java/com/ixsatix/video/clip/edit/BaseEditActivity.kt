/*
 * Base activity for the video clip editor. It prepares the window, painter strategy, animation
 * capability and mark data, listens for EventBus events, and tracks fragments that hide the
 * navigation view. Back presses go first to enabled back-dispatcher callbacks, then to an open
 * image-mark fragment, and finally to a save-and-exit popup. It switches the content layout among
 * edit modes, wires the painter's EditorManager and gesture interceptors, and turns erase, matting
 * and element-edit results into track updates and history entries. Subclasses supply binding and
 * editViewModel, and painter stays null until initGraphicEditorManager runs.
 */
package com.ixsatix.video.clip.edit

import analytics.Analytics
import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.view.WindowManager
import androidx.annotation.LayoutRes
import androidx.annotation.StringRes
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.lifecycleScope
import capability.AnimationCapability
import billing.BillingEvent
import com.ixsatix.module.ttxs.imageedit.common.data.ImageMarkDataManager
import com.ixsatix.video.clip.edit.coat.element.graphic.WatermarkCoat as CurvedTextCoat
import com.ixsatix.foundations.sdk.core.DensityUtil
import com.ixsatix.foundations.sdk.core.FileUtils
import com.ixsatix.gui.popup.GUIBackPopup
import com.ixsatix.module.common.events.balance.BalanceResultEvent
import com.ixsatix.dam.manager.GDCloudStorageManager
import com.ixsatix.dam.shadow.GDCloudStorageCapacityStatus
import com.ixsatix.module.ttxs.imageedit.common.base.ImageMarkBaseFragment
import com.ixsatix.module.ttxs.imageedit.watermark.WatermarkHelper
import com.ixsatix.painter.core.model.BaseElement
import com.ixsatix.painter.core.view.PainterGestureListener
import com.ixsatix.painter.editor.element.text.model.TextElementModel
import com.ixsatix.painter.editor.element.text.model.TextStickGroupElementModel
import com.ixsatix.painter.editor.model.watermark.WatermarkElementModel
import com.ixsatix.rustevent.account.LogoutEvent
import com.ixsatix.rustevent.account.SwitchOrgAfterEvent
import com.ixsatix.shadowinterface.manager.ShadowManager
import com.ixsatix.video.R
import com.ixsatix.video.clip.Config
import com.ixsatix.video.clip.base.VideoPainterStrategy
import com.ixsatix.video.clip.base.capability.DialogCapability
import com.ixsatix.video.clip.base.capability.DialogCapabilityImpl
import com.ixsatix.video.clip.edit.coat.cover.CoverCoat
import com.ixsatix.video.clip.edit.coat.element.Track
import com.ixsatix.video.clip.edit.coat.element.capability.MattingCapability
import com.ixsatix.video.clip.edit.coat.element.image.ImageElement
import com.ixsatix.video.clip.edit.model.BounderElement
import com.ixsatix.video.clip.edit.repository.CmsMemCache
import com.ixsatix.video.clip.edit.view.base.BaseVideoNavigationFragment
import com.ixsatix.video.clip.edit.view.base.graphic.GestureInterceptorChain
import com.ixsatix.video.clip.edit.view.base.graphic.PainterGestureInterceptor
import com.ixsatix.video.clip.edit.viewmodel.EditHistoryViewModel
import com.ixsatix.video.clip.edit.viewmodel.EditViewModel
import com.ixsatix.video.clip.graphic.GraphicStateMachine
import com.ixsatix.video.databinding.ActivityEditBinding
import coroutine.resumeSafely
import com.ixsatix.module.ttxs.imageedit.editor.EditorManager
import events.FontBitmapCancelEvent
import events.ErrorEvent
import events.FontBitmapEvent
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import locale.LocaleManager
import app.common.log.AppLogger as Logger
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import strategy.PainterStrategyManager
import app.common.toast.ToastUtils
import java.io.File

/**
 * Adds a history entry labelled by the given string resource. Completed text and watermark edits,
 * erases and mattings in this activity all record their entries through this function.
 */
private fun recordHistory(history: EditHistoryViewModel, @StringRes stringRes: Int) {
    history.update(stringRes)
}

/**
 * Subclasses must make editViewModel usable by the time onCreate runs, because onCreate passes it
 * to VideoPainterStrategy. binding must be ready before any event handler or layout method here
 * reads it.
 */
abstract class BaseEditActivity(@LayoutRes layoutRes: Int) : FragmentActivity(layoutRes), DialogCapability {
    /**
     * Assigned only in initGraphicEditorManager. Until then the back handling, activity-result
     * forwarding, element refresh and updateWatermark skip every painter call through the null
     * checks.
     */
    protected var painter: EditorManager? = null
        private set

    abstract val binding: ActivityEditBinding
    protected abstract val editViewModel: EditViewModel

    /**
     * DialogCapability is met by forwarding to this single instance, so the show and dismiss calls
     * here share one loading dialog.
     */
    private val dialogCapability: DialogCapabilityImpl = DialogCapabilityImpl()

    override fun showLoadingDialog(@StringRes strResId: Int, activity: FragmentActivity) {
        dialogCapability.showLoadingDialog(strResId, activity)
    }

    override fun dismissLoadingDialog() {
        dialogCapability.dismissLoadingDialog()
    }

    /**
     * Registered with recursive set to true, so nested child fragments are counted too. A flagged
     * fragment sets loading to true only once it reaches RESUMED. If it is destroyed before that
     * point, the launched block never runs, but onFragmentDestroyed still clears the flag.
     */
    private fun observerFragmentLifecycleToShowNavigationView() {
        supportFragmentManager.registerFragmentLifecycleCallbacks(
            object : FragmentManager.FragmentLifecycleCallbacks() {
                override fun onFragmentCreated(fm: FragmentManager, f: Fragment, savedInstanceState: Bundle?) {
                    super.onFragmentCreated(fm, f, savedInstanceState)
                    f.lifecycleScope.launchWhenResumed {
                        if (f.readHideNavigationArg()) {
                            editViewModel.loading = true
                        }
                    }
                }

                override fun onFragmentDestroyed(fm: FragmentManager, f: Fragment) {
                    super.onFragmentDestroyed(fm, f)
                    if (f.readHideNavigationArg()) {
                        editViewModel.loading = false
                    }
                }

                private fun Fragment.readHideNavigationArg(): Boolean {
                    // A fragment with no arguments reads as false. This key is the one
                    // showFragment writes, so only fragments shown through showFragment with
                    // hideNavigationView true toggle loading.
                    return (this.arguments ?: Bundle()).getBoolean("hide_navigation_view", false)
                }
            },
            true
        )
    }

    /**
     * Shared by the logout and organisation-switch events. It clears the CMS cache and re-runs the
     * same animation init as onCreate. It then flushes the view model and asks the rights view
     * model to recheck the mark with false.
     */
    private fun resetAfterLogout() {
        CmsMemCache.getInstance().clearAll()
        AnimationCapability.getInstance().init(listOf(13), 0L)
        editViewModel.flushAll()
        editViewModel.checkRightsViewModel.launchCheckIsShowMark(false)
    }

    private fun showClosePopupWindow() {
        // The popup reports the chosen option index to this callback. Any index other than 0
        // leaves the editor open without saving.
        GUIBackPopup.show(this) { which ->
            // Only the first option saves and leaves the editor
            if (which == 0) {
                // The save runs on lifecycleScope, so it is cancelled, and finish never happens,
                // if the activity is destroyed before saveCoverHistory returns.
                lifecycleScope.launch {
                    Analytics.track(
                        editViewModel.businessMode,
                        "\u8fd4\u56de\u4fdd\u5b58",
                        "\u89c6\u9891\u526a\u8f91\u7f16\u8f91\u5668"
                    )
                    // While the cloud storage is full, neither the cover nor the toast happens, but the
                    // draft is still cleared and the activity finishes.
                    if (GDCloudStorageManager.instance.getStatus() != GDCloudStorageCapacityStatus.Full) {
                        // Called with showLoading at its default of true, so a saving dialog
                        // covers the cover capture.
                        saveCoverHistory()
                        ToastUtils.show(R.string.video_clip_save_exit_tips)
                    }
                    // The draft is cleared only after saveCoverHistory has completed, or been
                    // skipped, and finish is the last step.
                    editViewModel.historyViewModel.clearDraft()
                    finish()
                }
            }
        }
    }

    /**
     * The player is paused first on every press. After that, each step that takes the press
     * returns, except hiding the panel. A visible panel is hidden and handling continues, so the
     * same press can also close an image-mark fragment or open the popup.
     */
    @SuppressLint("InflateParams")
    override fun onBackPressed() {
        Logger.info("BaseEditActivity", "[onBackPressed]")
        editViewModel.playerViewModel.pause()

        // When an enabled callback exists, super.onBackPressed hands the press to the dispatcher,
        // and none of the editor's own steps run.
        if (onBackPressedDispatcher.hasEnabledCallbacks()) {
            Logger.info("BaseEditActivity", "[onBackPressed] dispatch to Back-Dispatcher")
            super.onBackPressed()
            return
        }

        if (editViewModel.panelStateViewModel.isShowing()) {
            editViewModel.panelStateViewModel.setVisible(false)
        }

        val imageMarkBaseFragment: ImageMarkBaseFragment<*, *>? = painter?.currentFragment
        if (imageMarkBaseFragment != null) {
            imageMarkBaseFragment.finish()
            return
        }

        showClosePopupWindow()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The comparison is strictly greater than O, so on API 26 itself the fullscreen flag and
        // status bar colour are left as they are.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.O) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
            window.statusBarColor = Color.BLACK
        }

        // This is the first use of editViewModel in the activity's lifecycle, which is why
        // subclasses must have it ready before super.onCreate returns.
        PainterStrategyManager.getInstance().setStrategy(VideoPainterStrategy(editViewModel))
        AnimationCapability.getInstance().init(listOf(13), 0L)
        // The text, sticker and watermark panels' categories (the video's function filters, position 13) come from the
        // database, each type's first fetched.
        ImageMarkDataManager.getInstance().loadDataFromDbWithNetworkPreload(13, 0L)
        observerFragmentLifecycleToShowNavigationView()
        // Paired with the unregister in onDestroy. Every @Subscribe handler below runs on the main
        // thread only while the activity is between these two calls.
        EventBus.getDefault().register(this@BaseEditActivity)
        onBackPressedDispatcher
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    /**
     * Logout and SwitchOrgAfterEvent both reset the editor's cached data the same way.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(@Suppress("UNUSED_PARAMETER") event: LogoutEvent) {
        resetAfterLogout()
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(@Suppress("UNUSED_PARAMETER") event: SwitchOrgAfterEvent) {
        resetAfterLogout()
    }

    @Subscribe(threadMode = ThreadMode.MAIN) fun onEventMainThread(event: BillingEvent) {
        throw NullPointerException()
    }

    /**
     * The event is stored before exporting, so the navigation view can read it from the view
     * model. The rights cache is cleared after every result, including the results that export
     * nothing. For example, a useable result clears the cache, so a later server error finds no
     * cached rights unless the cache is filled again.
     */
    @Subscribe(threadMode = ThreadMode.MAIN) fun onEventMainThread(event: BalanceResultEvent) {
        editViewModel.balanceResultEvent = event
        // The first matching result wins. A server error falls back to the cached rights, and
        // other results export nothing.
        when {
            event.isDownloadDemo() -> binding.navigationView.export(false, editViewModel)
            event.isUseable() -> binding.navigationView.export(true, editViewModel)
            event.isServerError() -> binding.navigationView.export(
                editViewModel.checkRightsViewModel.hasRightsCached(),
                editViewModel
            )
            else -> Unit
        }
        editViewModel.checkRightsViewModel.clearRightsCache()
    }

    /**
     * The fetch is delegated with this activity, the view model and the render block.
     * FontBitmapCancelEvent below stops the job the navigation view keeps for it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN) fun onEventMainThread(event: FontBitmapEvent) {
        binding.navigationView.fetchAllFontBitmap(event, this, editViewModel, binding.renderBlock)
    }

    @Subscribe(threadMode = ThreadMode.MAIN) fun onEventMainThread(event: FontBitmapCancelEvent) {
        binding.navigationView.cancelFontBitmapJob()
    }

    @Subscribe(threadMode = ThreadMode.MAIN) fun onEventMainThread(event: ErrorEvent) {
        binding.navigationView
        throw NullPointerException()
    }

    /**
     * The hide flag is written into the arguments before any transaction runs. When fragmentOp is
     * given, it receives the fragment manager and container id and does the whole transaction
     * itself, so enterAnim and exitAnim are ignored. Other fragments replace whatever is in
     * fragmentContainer, and commitAllowingStateLoss lets the commit go through after state
     * saving, at the cost of that transaction possibly not being restored.
     */
    fun showFragment(
        fragment: Fragment,
        enterAnim: Int = R.anim.slide_in_up,
        exitAnim: Int = R.anim.slide_out_down,
        hideNavigationView: Boolean = true,
        fragmentOp: ((fragmentManager: FragmentManager, containerViewId: Int) -> Unit)? = null
    ) {
        // Existing arguments are kept and only the flag is added. The lifecycle callback in
        // observerFragmentLifecycleToShowNavigationView reads this flag back.
        fragment.arguments =
            (fragment.arguments ?: Bundle()).apply { putBoolean("hide_navigation_view", hideNavigationView) }
        if (fragmentOp != null) {
            fragmentOp(supportFragmentManager, R.id.fragmentContainer)
        } else if (fragment is BaseVideoNavigationFragment<*, *>) {
            supportFragmentManager.beginTransaction()
                .setCustomAnimations(enterAnim, exitAnim)
                .replace(R.id.fragmentContainer, fragment, fragment.innerTag)
                .commitAllowingStateLoss()
        } else {
            supportFragmentManager.beginTransaction()
                .setCustomAnimations(enterAnim, exitAnim)
                .replace(R.id.fragmentContainer, fragment)
                .commitAllowingStateLoss()
        }
    }

    /**
     * Picks a ConstraintSet for the mode, applies it to contentView, waits one post on rootLayout
     * for layout, and only then stores the mode and notifies the magnifier tab view. Each set is
     * lazy, so only the chosen layout is loaded, and every call loads it afresh.
     */
    suspend fun changeEditMode(mode: EditViewModel.EditMode) {
        val normalLayoutMode = lazy {
            ConstraintSet().apply {
                load(this@BaseEditActivity, R.layout.activity_edit)
            }
        }
        val magnifierLayoutMode = lazy {
            ConstraintSet().apply {
                load(this@BaseEditActivity, R.layout.activity_edit_magnifier_mode)
            }
        }
        val cropLayoutMode = lazy {
            ConstraintSet().apply {
                load(this@BaseEditActivity, R.layout.activity_edit_crop_mode)
            }
        }
        val fullLayoutMode = lazy {
            ConstraintSet().apply {
                load(this@BaseEditActivity, R.layout.activity_edit_full_mode)
            }
        }

        // Every mode other than NORMAL uses the edit background colour for the ratio mask. NORMAL
        // uses a fixed ARGB value instead.
        if (mode != EditViewModel.EditMode.NORMAL) {
            binding.ratioMaskView.setMaskColor(ContextCompat.getColor(this, R.color.edit_view_bg))
        } else {
            binding.ratioMaskView.setMaskColor(0xB3212227.toInt())
        }

        var scale = 0F
        val constraintSet = when (mode) {
            EditViewModel.EditMode.MAGNIFIER -> {
                // Entering the magnifier mode deselects the current element before the layout
                // changes.
                editViewModel.currentElement = null
                // A portrait canvas that is narrower than the render view gets an explicit size.
                // Otherwise the render view fills the width, and height 0 leaves it to its
                // constraints. For example, with a render view of 1080x600, a canvas of 400x800
                // and a preHeight of 1000: scale = min(1080/400, 1000/800) = 1.25, so the view
                // becomes 1350x750.
                if (editViewModel.canvasViewModel.getCanvasBounds().width() < editViewModel.canvasViewModel.getCanvasBounds()
                        .height() &&
                    editViewModel.canvasViewModel.getCanvasBounds().width() < binding.renderView.width
                ) {
                    scale =
                        binding.renderView.width / editViewModel.canvasViewModel.getCanvasBounds().width()
                    scale =
                        scale.coerceAtMost(binding.bottomMagnifierTabView.getPreHeight() / editViewModel.canvasViewModel.getCanvasBounds().height())
                    magnifierLayoutMode.value.constrainWidth(
                        R.id.renderView,
                        (binding.renderView.width * scale).toInt()
                    )
                    magnifierLayoutMode.value.constrainHeight(
                        R.id.renderView,
                        (binding.renderView.height * scale).toInt()
                    )
                } else {
                    magnifierLayoutMode.value.constrainWidth(
                        R.id.renderView,
                        ConstraintLayout.LayoutParams.MATCH_PARENT
                    )
                    magnifierLayoutMode.value.constrainHeight(R.id.renderView, 0)
                }
                magnifierLayoutMode.value
            }
            EditViewModel.EditMode.CROP -> cropLayoutMode.value
            // This uses the same portrait rule as the magnifier mode, but the scale is capped by
            // rootLayout.height instead of the magnifier tab's preHeight. The current element is
            // not cleared here.
            EditViewModel.EditMode.FULL -> {
                fullLayoutMode.value.let { c ->
                    if (editViewModel.canvasViewModel.getCanvasBounds().width() < editViewModel.canvasViewModel.getCanvasBounds()
                            .height() &&
                        editViewModel.canvasViewModel.getCanvasBounds().width() < binding.renderView.width
                    ) {
                        scale =
                            binding.renderView.width / editViewModel.canvasViewModel.getCanvasBounds().width()
                        scale =
                            scale.coerceAtMost(binding.rootLayout.height / editViewModel.canvasViewModel.getCanvasBounds().height())
                        c.constrainWidth(R.id.renderView, (binding.renderView.width * scale).toInt())
                        c.constrainHeight(R.id.renderView, (binding.renderView.height * scale).toInt())
                    } else {
                        c.constrainWidth(R.id.renderView, ConstraintLayout.LayoutParams.MATCH_PARENT)
                        c.constrainHeight(R.id.renderView, 0)
                    }
                    c
                }
            }
            else -> {
                // This branch covers NORMAL and any other mode not matched above, and it always
                // restores the plain activity_edit constraints.
                scale = DensityUtil.getScreenWidth(this) / binding.renderView.width.toFloat()
                normalLayoutMode.value
            }
        }
        // The set is applied to contentView, so a mode's layout file must give its constraints for
        // views inside that layout.
        constraintSet.applyTo(findViewById<ConstraintLayout>(R.id.contentView))

        // Wait until the new constraints have been laid out
        suspendCancellableCoroutine<Unit> { cont ->
            binding.rootLayout.post { cont.resumeSafely(Unit) }
        }
        // The mode is published only after the post has run, so readers of editMode see the new
        // mode once the new constraints have been laid out. If the coroutine is cancelled while
        // waiting, the constraints stay applied but editMode and the tab view keep the old mode.
        editViewModel.editMode = mode
        binding.bottomMagnifierTabView.onEditModeChanged(mode)
    }

    /**
     * The vertical midpoint of centerTrackLayout in its parent's coordinates. It is read on every
     * access, so it is 0 before layout.
     */
    val viewCenterY: Float
        get() {
            return (binding.centerTrackLayout.bottom + binding.centerTrackLayout.top) / 2f
        }

    val exportButtonLeft: Float
        get() = binding.navigationView.exportTypeButtonLeft

    val exportButtonTop: Float
        get() = binding.navigationView.exportTypeButtonTop

    /**
     * The part of rootLayout not taken by the render view. It is computed on each read, so a value
     * taken before layout is 0.
     */
    val timelineHeight: Int
        get() = binding.rootLayout.height - binding.renderView.height

    val previewHeight: Int
        get() = binding.renderView.height

    val previewWidth: Int
        get() = binding.renderView.width

    val toolbarHeight: Int
        get() = binding.navigationView.height

    /**
     * Attaches the graphic view to the painter editor, builds the EditorManager, stores it in both
     * the view model and painter, and then extends the bounder view model's gesture interceptor.
     * Each call appends both interceptors again, so the chain grows with every call.
     */
    protected fun initGraphicEditorManager() {
        editViewModel.painterEditor.attachLayoutView(binding.graphicView)
        // Only dragging is enabled on the graphic view. Zoom stays off (the painter view has no rotate gesture).
        binding.graphicView.setScaleEnabled(false)
        binding.graphicView.setTranslateEnabled(true)

        val editorManager = EditorManager(this, editViewModel.painterEditor)
        // The editor height is captured once, here, from the current layout. Later layout changes
        // do not update it.
        editorManager.editorHeight = timelineHeight
        editorManager.currentEditor.setElementGestureListener(object : PainterGestureListener {
            override fun onClickPainter(gestureType: Int, actionX: Float, actionY: Float, rawX: Float, rawY: Float) {
                // When the DAM bridge shows its full alert, the click is dropped before any
                // selection.
                if (ShadowManager.getDAMBridge().showFullAlertIfNeeded()) return

                // Only gesture types 0 and 1 lead to selection, and type 1 passes selectionGoPlain
                // as true. Every other type is ignored.
                if (gestureType == 0 || gestureType == 1) {
                    val selectionGoPlain = gestureType == 1
                    // The selection is not run directly. It is handed to
                    // GraphicStateMachine.withStateSuc with priority -2, and
                    // findAndSelectElementAt runs in the block that call receives.
                    GraphicStateMachine.instance.withStateSuc(0L, priority = -2) {
                        Logger.info(
                            "GraphicStateMachine-StateMachine",
                            "[onClickPainter] detect reach state Video, do findAndSelectElementAt"
                        )
                        editViewModel.findAndSelectElementAt(actionX, actionY, selectionGoPlain)
                    }
                }
            }
        })
        editViewModel.editorManager = editorManager
        // painter must be assigned before the interceptor setup below, because
        // PainterGestureInterceptor is built from painter!!.
        painter = editorManager

        // Interceptors are appended in this order, with the painter interceptor first and then the
        // bounder view model's gesture listener, both with duty OR.
        editViewModel.painterEditor.setGestureInterceptor(editViewModel.bounderViewModel.gestureInterceptor.apply {
            addInterceptor(
                GestureInterceptorChain.GestureInterceptorOfDuty(
                    PainterGestureInterceptor(painter!!),
                    GestureInterceptorChain.Duty.OR
                )
            )
            addInterceptor(
                GestureInterceptorChain.GestureInterceptorOfDuty(
                    editViewModel.bounderViewModel.gestureListener,
                    GestureInterceptorChain.Duty.OR
                )
            )
        })
    }

    /**
     * Routes a finished edit to the matching track view model and records history. BounderElement
     * returns at once, with no history and no refresh. Other unhandled types skip the track and
     * history steps and only reach the refresh. The refresh is skipped while the painter's
     * selection is a BounderElement.
     */
    suspend fun onUpdateElementComplete(element: BaseElement) {
        when (element) {
            is BounderElement -> return
            is TextElementModel, is TextStickGroupElementModel -> {
                // A text element goes to the auto-text track only when a coat is found there and
                // that coat's track is Track.AutoText. Otherwise, including when no coat is found,
                // it is updated on the text track.
                val elementCoat = editViewModel.autoTextTrackViewModel.findElement(element)
                if (elementCoat == null || elementCoat.track != Track.AutoText) {
                    editViewModel.textTrackViewModel.updateElement(element, true)
                } else {
                    editViewModel.autoTextTrackViewModel.updateElement(element, true)
                }
                recordHistory(editViewModel.historyViewModel, R.string.video_clip_subtitle_edit)
            }
            is WatermarkElementModel -> {
                val watermarkCoat = editViewModel.watermarkTrackViewModel.findElement(element)
                // A watermark with no coat on the watermark track is new. It is marked hidden,
                // created on the track with that hidden flag, and the created coat becomes the
                // current element.
                if (watermarkCoat == null) {
                    element.isHidden = true
                    editViewModel.watermarkTrackViewModel.createElement(
                        element,
                        element.isHidden
                    ).let { sticker ->
                        recordHistory(editViewModel.historyViewModel, R.string.video_clip_mark_add)
                        editViewModel.currentElement = sticker
                    }
                } else {
                    editViewModel.watermarkTrackViewModel.updateElement(element, true)
                    recordHistory(editViewModel.historyViewModel, R.string.video_clip_mark_edit)
                }
            }
            else -> { }
        }
        if (painter?.selectedElement !is BounderElement) {
            painter?.currentEditor?.refreshElement(element)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The erase result is handled here and returns before painter.onActivityResult, so the
        // painter never sees this request code. An empty path or origin URL, or a selected coat
        // that is not an ImageElement, drops the result without a history entry.
        if (requestCode == REQUEST_IMAGE_ERASE && RESULT_OK == resultCode && data != null) {
            val imagePath = data.getStringExtra("erasure_img_path")
            if (imagePath.isNullOrEmpty()) return
            val originUrl = data.getStringExtra("erasure_origin_url")
            if (originUrl.isNullOrEmpty()) return
            val imageItem = editViewModel.currentElement as? ImageElement ?: return
            editViewModel.eraseViewModel.applyErase(imageItem, imagePath, originUrl)
            recordHistory(editViewModel.historyViewModel, R.string.video_erase_pen)
            return
        }
        painter?.onActivityResult(this, requestCode, resultCode, data)
        // A matting result reaches painter.onActivityResult first and then returns here, so it
        // never reaches the element refresh below. A missing task id defaults to 0, while a
        // missing path or origin URL, or a current element without MattingCapability, drops the
        // result.
        if (requestCode == REQUEST_IMAGE_MATTING) {
            if (RESULT_OK == resultCode && data != null) {
                val resultImagePath = data.getStringExtra("matting_img_path") ?: return
                val mattingId = data.getLongExtra("matting_task_id", 0L)
                val originUrl = data.getStringExtra("matting_origin_url") ?: return
                val item = editViewModel.currentElement as? MattingCapability ?: return
                // launchWhenResumed holds the matting until the activity is resumed again, since
                // onActivityResult runs before onResume. History is recorded only after matting
                // returns.
                lifecycleScope.launchWhenResumed {
                    editViewModel.mattingViewModel.matting(item, resultImagePath, mattingId, originUrl)
                    recordHistory(editViewModel.historyViewModel, R.string.video_clip_media_matting)
                }
            }
            return
        }
        // Only these two request codes refresh the painter's current element. Every other code
        // stops after painter.onActivityResult.
        if (requestCode != 8001 && requestCode != 9180) return
        val element = painter?.selectedElement ?: return
        // A coroutine is launched because onUpdateElementComplete suspends. The element is
        // captured now, before the coroutine runs.
        lifecycleScope.launch {
            onUpdateElementComplete(element)
        }
    }

    /**
     * The base context is wrapped before super.attachBaseContext, so resources resolve with
     * LocaleManager's locale from the start.
     */
    override fun attachBaseContext(newBase: Context?) {
        super.attachBaseContext(LocaleManager.getInstance().wrap(newBase))
    }

    /**
     * Forwards straight to the painter with RESULT_OK. The erase, matting and element-refresh
     * handling in onActivityResult is skipped.
     */
    fun dispatchActivityResult(requestCode: Int, data: Intent?) {
        painter?.onActivityResult(this, requestCode, RESULT_OK, data)
    }

    /**
     * Everything runs on the main dispatcher, and only the file write moves to IO. A default cover
     * is captured only when no cover is set and history exists. The track is scrolled to the
     * start, and after 200 ms the frame is fetched and saved as a JPEG at quality 90 under a
     * timestamped name. Any failure is printed and leaves coverPath null, and postSave runs in
     * every case.
     */
    suspend fun saveCoverHistory(showLoading: Boolean = true) {
        withContext(Dispatchers.Main) {
            if (showLoading) {
                showLoadingDialog(R.string.mark_saving, this@BaseEditActivity)
            }
            var coverPath: String? = null
            if (editViewModel.coverViewModel.coverType() == CoverCoat.CoverType.NULL &&
                editViewModel.historyViewModel.hasHistory
            ) {
                binding.trackScrollView.scrollToPosition(0, 0)
                runCatching {
                    delay(200L)
                    val bitmap = editViewModel.playerViewModel.fetchCurrentFrame(
                        editViewModel.canvasViewModel.getCanvasBounds()
                    )
                    coverPath = withContext(Dispatchers.IO) {
                        val fileCoverPath =
                            File(Config.getMaterialsDir(), "default_cover_" + System.currentTimeMillis() + ".jpg").absolutePath
                        FileUtils.saveBitmapWithQuality(bitmap, fileCoverPath, 90)
                        fileCoverPath
                    }
                }.onFailure(Throwable::printStackTrace)
            }
            editViewModel.historyViewModel.postSave(coverPath, false)
            // The dialog is dismissed only when this call showed it, so callers that pass false
            // keep control of their own dialog.
            if (showLoading) {
                dismissLoadingDialog()
            }
        }
    }

    /**
     * Nothing happens when painter is null or when the coat's element is not a
     * WatermarkElementModel. Otherwise the track update, passing false where
     * onUpdateElementComplete passes true, runs before the painter update, the selection and
     * WatermarkHelper.applyWatermark, all in one coroutine.
     */
    fun updateWatermark(watermarkCoat: CurvedTextCoat) {
        val p = painter ?: return
        val watermarkModel = watermarkCoat.element as? WatermarkElementModel ?: return
        lifecycleScope.launch {
            editViewModel.watermarkTrackViewModel.updateElement(watermarkCoat.element, false)
            p.updateElement(watermarkModel)
            p.selectElement(watermarkModel)
            WatermarkHelper.applyWatermark(this@BaseEditActivity, watermarkModel)
        }
    }

    companion object
}

/**
 * Request code that onActivityResult handles as an erase result. It is checked before the painter
 * receives any result.
 */
private const val REQUEST_IMAGE_ERASE : Int = 0x23ED

/**
 * Request code whose results the painter sees first and which onActivityResult then applies as a
 * matting.
 */
private const val REQUEST_IMAGE_MATTING : Int = 0x23D9
