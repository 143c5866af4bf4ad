/*
 * Connects the image editor screen's view model to its EditorManager and to a breath animation
 * drawn over editor elements. The delegate builds a single-image or batch EditorManager, keeps it,
 * and hands it to the view model. View model events start or cancel the animation, which traces
 * element paths supplied by the manager. startBreathTransition marks an end as pending and shows a
 * touch shield; the animator listener then clears the mark and reports back once. Animation, grid
 * and touch forwarding all return quietly until a create method has stored a manager.
 */
package com.ixsatix.module.ttxs.imageedit.module.home.delegate

import android.app.Activity
import android.graphics.RectF
import android.view.View
import androidx.fragment.app.FragmentActivity
import androidx.viewpager.widget.ViewPager
import com.ixsatix.module.photo.platform.basic.ui.delegate.PhotoUIViewBindingDelegate
import com.ixsatix.module.ttxs.imageedit.common.base.vm.ImageEditorViewModel
import com.ixsatix.module.ttxs.imageedit.view.ElementBreathAnimView
import com.ixsatix.module.ttxs.photoedit.R
import com.ixsatix.module.ttxs.photoedit.databinding.ActivityImageEditorBinding
import com.ixsatix.module.ttxs.photoedit.shadow.AutoMattingResult
import com.ixsatix.module.ttxs.photoedit.shadow.PresetInfo
import com.ixsatix.painter.core.model.PainterInfo
import com.ixsatix.painter.core.view.GridData
import com.ixsatix.module.ttxs.imageedit.module.home.ui.EditorDimens
import com.ixsatix.painter.editor.element.background.findBackgroundElement
import com.ixsatix.module.ttxs.imageedit.editor.EditorManager
import com.ixsatix.module.ttxs.imageedit.editor.EditorManagerParams
import com.ixsatix.module.ttxs.imageedit.editor.ActivityCallback

class ImageEditorManagerUIDelegate constructor(
    private val activity: FragmentActivity,
    viewModel: ImageEditorViewModel,
    private val viewModelCallback: BreathAnimCallback
) : PhotoUIViewBindingDelegate<ActivityImageEditorBinding, ImageEditorViewModel>(activity, viewModel) {

    /**
     * Null until createEditorManager or createBatchEditorManager runs, and again after
     * releaseEditorManager, so every use goes through a safe call.
     */
    private var editorManager: EditorManager? = null

    private var breathAnimView: ElementBreathAnimView? = null
    private var overlayHelper: EditorTouchShield? = null
    /**
     * Set only by startBreathTransition after a start was scheduled; the listener clears it before
     * calling back, so onBreathAnimFinished fires at most once for each such transition.
     */
    private var breathEndPending = false

    override fun bindViewModel() {
        super.bindViewModel()

        // Observers follow theActivity's lifecycle; the start event ignores whether anything
        // actually started.
        viewModel.breathAnimationStartEvent.observe(theActivity) { startBreathAnimation() }
        viewModel.breathAnimationCancelEvent.observe(theActivity) { stopBreathAnimation() }
    }

    override fun onViewCreated() {
        super.onViewCreated()

        // A tap on the root area, outside any element that consumes it, clears the current
        // selection.
        findViewById<View>(R.id.rl_image_editor_root)?.setOnClickListener {
            editorManager?.deselectCurrent()
        }

        // The shield is shown only by startBreathTransition and dismissed by stopBreathAnimation,
        // including on pause.
        breathAnimView = findViewById(R.id.v_image_editor_element_breath_anim) as ElementBreathAnimView?
        overlayHelper = EditorTouchShield(activity, true)

        breathAnimView?.setNeedRemoveView(false)

        bindBreathAnimListener()
    }

    private fun bindBreathAnimListener() {
        breathAnimView?.setOnBreathAnimatorListener {
            if (breathEndPending) {
                breathEndPending = false
                viewModelCallback.onBreathAnimFinished()
            }
        }
    }

    /**
     * A touch-down stops the animation only if the view is attached and running. When hasShownLoop
     * holds for the flag and a pager exists, the bounds check is posted so the pager's size and
     * screen position are read when that queued work runs.
     */
    fun dispatchTouchDownEvent(pager: ViewPager?, ev_x: Float, ev_y: Float, needShowNoLoopShowAnim: Boolean) {
        breathAnimView?.let {
            if (it.parent != null && it.isAnimating) {

                stopBreathAnimation()

                if (it.hasShownLoop(needShowNoLoopShowAnim) && pager != null) {
                    pager.post {
                        val loc = IntArray(2)
                        pager.getLocationOnScreen(loc)
                        // Only a touch inside the pager's visible area replays the animation
                        val rectF = RectF(loc[0] * 1f, loc[1] * 1f, loc[0] + pager.width * 1f, loc[1] + pager.height * 1f - EditorDimens.bottomInset())
                        // Example: a pager at screen (0, 200) sized 1080x1600 with a bottom inset
                        // of 150 gives the area (0, 200)-(1080, 1650), so a touch at y = 1700 does
                        // not replay.
                        if (rectF.contains(ev_x, ev_y)) {
                            it.setNoLoopShowAnimAgain(needShowNoLoopShowAnim)
                        }
                    }
                }
            }
        }

        // Forwarded whether or not the animation branch above ran.
        editorManager?.currentEditor?.onActivityTouchEvent(ev_x, ev_y)
    }

    /**
     * Does nothing if the cut guide, its grid, the manager or the painter layout is missing;
     * otherwise copies the grid settings field by field.
     */
    fun applyCutGuideGrid() {
        viewModel.editorModel.contentModel.global.cutGuide?.let { guide ->
            guide.grid?.let { gridModel ->
                editorManager?.currentEditor?.painterLayout?.setGridData(
                    GridData(
                        gridModel.enable,
                        gridModel.rows,
                        gridModel.columns,
                        gridModel.gapSize,
                        gridModel.gapColor,
                        gridModel.fitType
                    )
                )
            }
        }
    }

    /**
     * A true result means only that the path list was non-empty and a start was posted; the view
     * itself starts later. Offsets come from the layout's initial canvas offset.
     */
    private fun startBreathAnimation(): Boolean {
        editorManager?.let { editorManager ->
            editorManager.currentEditor.painterLayout?.let { helper ->
                val pathList = editorManager.breathElementPathList
                if (!pathList.isEmpty()) {
                    helper.post {
                        val params = ElementBreathAnimView.BreathAnimParams(pathList, helper.canvasInitOffsetX, helper.canvasInitOffsetY, true, 2, editorManager.breathAnimExtra)
                        breathAnimView?.start(params)
                    }
                    return true
                }
            }
        }

        return false
    }

    /**
     * breathEndPending is left unchanged here; only the animator listener clears it.
     */
    fun stopBreathAnimation() {
        breathAnimView?.finish()
        overlayHelper?.dismiss()
    }

    override fun onPause() {
        super.onPause()

        stopBreathAnimation()
    }

    fun getEditorManager() = editorManager

    fun getBreathEndPending() = breathEndPending

    /**
     * Only a scheduled animation sets the pending flag and shows the shield, but the grid is
     * applied either way.
     */
    fun startBreathTransition() {
        if (startBreathAnimation()) {
            breathEndPending = true
            overlayHelper?.show(null)
        }
        applyCutGuideGrid()
    }

    /**
     * A positive editorID uses painterInfoList, which stays unset if null; otherwise image paths
     * come from the view model. Width and height are read from the pager now, so it must already
     * be laid out.
     */
    fun createEditorManager(activity: Activity, viewPager: ViewPager, editorID: Long, painterInfoList: List<PainterInfo>?, initPos: Int, lastUpdateInfo: AutoMattingResult?, imageModel: PresetInfo?, listener: ActivityCallback): EditorManager {
        val params = EditorManagerParams()
        if (editorID > 0) {
            painterInfoList?.let {
                params.painterInfoList = it
            }
        } else {
            params.imagePathList = viewModel.getAllValues()
        }

        params.width = viewPager.width
        params.height = viewPager.height
        params.initPosition = initPos
        params.autoMattingResult = lastUpdateInfo
        params.presetInfo = imageModel
        params.singleEditMode = true

        val manager = EditorManager(activity, params, listener, viewModel)

        // The manager is stored both here and in the view model; releaseEditorManager clears only
        // this field.
        editorManager = manager
        viewModel.setEditorManager(manager)
        return manager
    }

    /**
     * A non-empty URL list wins; an empty or null one falls back to painterInfoList, which may
     * itself be null. Batch mode sets no start position, matting result or preset.
     */
    fun createBatchEditorManager(activity: FragmentActivity, urlList: List<String>?, painterInfoList: List<PainterInfo>?, vpEditView: ViewPager, listener: ActivityCallback): EditorManager {
        val params = EditorManagerParams()
        urlList?.let {
            if (it.isNotEmpty()) {
                params.imagePathList = it
            } else {
                params.painterInfoList = painterInfoList
            }
        } ?: run {
            params.painterInfoList = painterInfoList
        }

        params.width = vpEditView.width
        params.height = vpEditView.height
        params.singleEditMode = false

        val manager = EditorManager(activity, params, listener, viewModel)

        editorManager = manager
        viewModel.setEditorManager(manager)
        return manager
    }

    fun releaseEditorManager() {
        editorManager?.release()
        editorManager = null
    }

    /**
     * Each URL maps to itself in selectedMap; painter names are added only when there are no URLs.
     * The toast appears only for more than one URL.
     */
    fun applyBatchList(urlList: List<String>?, painterNameList: List<String>?) {
        if (!urlList.isNullOrEmpty()) {
            for (url in urlList) {
                viewModel.selectedMap[url] = url
            }
        } else if (!painterNameList.isNullOrEmpty()) {
            viewModel.names.addAll(painterNameList)
        }

        if (urlList?.size ?: 0 > 1) {
            showToast(R.string.mark_current_batch_mode_toast)
        }
    }

    /**
     * Rebuilds painterInfos and selectedMap from the editor model, skipping pages without layouts
     * and reading the background from each page's first layout only.
     */
    fun refreshBackgroundUrls() {
        val painterInfos = viewModel.editorModel.painterInfoList
        viewModel.painterInfos.clear()
        viewModel.painterInfos.addAll(painterInfos)

        viewModel.selectedMap.clear()
        if (!viewModel.painterInfos.isEmpty()) {
            val length = viewModel.painterInfos.size
            for (i in 0 until length) {
                val painterInfo = viewModel.painterInfos.get(i)
                if (painterInfo.layouts.size > 0) {
                    val layout = painterInfo.layouts[0]
                    val backgroundLayerData = layout.findBackgroundElement()
                    // A page whose first layout lacks a background image still gets an entry.
                    // Example: two pages sharing "a.jpg" give keys "a.jpg0" and "a.jpg1", both
                    // mapped to "a.jpg".
                    val backgroundUrl = backgroundLayerData?.imageElement?.url ?: ""
                    // The index keeps keys unique when pages share the same background
                    viewModel.selectedMap[backgroundUrl + i] = backgroundUrl
                }
            }
        }
    }

    /**
     * Implemented by the object passed as viewModelCallback; it is called from the animator
     * listener only while breathEndPending is set.
     */
    interface BreathAnimCallback {
        fun onBreathAnimFinished()
    }
}
