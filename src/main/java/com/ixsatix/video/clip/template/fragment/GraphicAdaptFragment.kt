/*
 * Drives the template editor's preview area when the edit mode changes. It also wires the graphic
 * (text, sticker, watermark) editor into the preview and routes its results back to the track view
 * models. changeEditMode is the centre of this. It emits a CHANGE_ING state, adjusts visibilities,
 * suspends in goTransition until a ConstraintSet animation of previewArea ends, re-shows the
 * selection frame and emits CHANGE_END. Sub-panels are opened through showCommonSubFragment, which
 * stores the enter and exit modes in the fragment's arguments. onEnterAnimationStart and
 * onExitAnimationStart later read those modes back and switch modes. initGraphicEditor must run
 * before any graphicEditorManager-dependent path does anything, because every use of that field is
 * null-safe and silently skipped while it is null.
 */
package com.ixsatix.video.clip.template.fragment

import analytics.Analytics
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.annotation.LayoutRes
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.view.drawToBitmap
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.transition.ChangeBounds
import androidx.transition.ChangeTransform
import androidx.transition.Transition
import androidx.transition.TransitionManager
import androidx.transition.TransitionSet
import com.ixsatix.module.common.constants.AppConstants
import com.ixsatix.video.clip.edit.coat.element.BackgroundLikeCoat
import com.ixsatix.video.clip.edit.coat.element.PlaceholderCoat as ShapeCoat
import com.ixsatix.module.ttxs.imageedit.watermark.WatermarkHelper
import com.ixsatix.painter.core.model.BaseElement
import com.ixsatix.painter.core.view.ElementView
import com.ixsatix.painter.core.view.PainterGestureListener
import com.ixsatix.painter.editor.element.text.model.TextElementModel
import com.ixsatix.painter.editor.element.text.model.TextStickGroupElementModel
import com.ixsatix.painter.editor.model.watermark.WatermarkElementModel
import com.ixsatix.shadowinterface.manager.ShadowManager
import com.ixsatix.video.R
import com.ixsatix.video.clip.base.dp
import com.ixsatix.video.clip.edit.EditChangeModeState
import com.ixsatix.video.clip.edit.coat.element.Track
import com.ixsatix.video.clip.edit.coat.element.capability.MattingCapability
import com.ixsatix.video.clip.edit.coat.element.image.ImageElement
import com.ixsatix.video.clip.edit.model.BounderElement
import com.ixsatix.video.clip.edit.view.base.BaseVideoNavigationFragment
import com.ixsatix.video.clip.edit.view.base.graphic.GestureInterceptorChain
import com.ixsatix.video.clip.edit.view.base.graphic.PainterGestureInterceptor
import com.ixsatix.video.clip.edit.viewmodel.EditViewModel
import com.ixsatix.video.clip.graphic.GraphicStateMachine
import com.ixsatix.video.clip.template.TemplateActivity
import com.ixsatix.video.clip.template.view.panel.TemplatePipAddFragment
import com.ixsatix.video.clip.template.view.panel.replace.TemplateReplaceFragment
import com.ixsatix.video.clip.utils.BitmapUtils
import com.ixsatix.video.databinding.FragmentVideoTemplateBinding
import com.ixsatix.video.clip.edit.coat.element.graphic.WatermarkCoat as CurvedTextCoat
import com.ixsatix.video.clip.edit.coat.element.graphic.DynamicStickCoat as DynamicStickerCoat
import com.ixsatix.video.clip.edit.coat.element.graphic.StaticCoat as StickerCoat
import com.ixsatix.video.clip.edit.coat.element.text.TextCoat
import com.ixsatix.video.clip.edit.coat.element.text.TextCoat2
import app.common.log.AppLogger as Logger
import fragmentconfig.FragmentConfigurator
import com.ixsatix.module.ttxs.imageedit.editor.EditorManager
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import kotlin.math.roundToInt
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withTimeout

/**
 * Abstract base for template editing screens that share one preview layout: previewArea holds
 * renderView and graphicView, with navigationView above and centerActionView, trackPagerView and
 * bottomTabView below. Subclasses provide the layout id, call initGraphicEditor and may override
 * onBackPressedFurther.
 */
abstract class GraphicAdaptFragment(
    @LayoutRes layoutId: Int
) : BaseVideoNavigationFragment<EditViewModel, FragmentVideoTemplateBinding>(layoutId) {

    /**
     * Null until initGraphicEditor assigns it. onBackPressed, onActivityResult,
     * startWatermarkUCRActivity and onUpdateElementVisible all skip their editor work while it is
     * null.
     */
    var graphicEditorManager: EditorManager? = null

    /**
     * 53% of the container's current height, rounded: a 2000 px container gives 1060. It reads 0
     * before the container is laid out, so EditorManager.editorHeight set from it in
     * initGraphicEditor is only meaningful after layout.
     */
    val panelViewHeight: Int
        get() = (binding.container.height * 0.53).roundToInt()

    /**
     * Builds one target ConstraintSet for previewArea, centerActionView and ratioMaskView from the
     * current layout sizes and the canvas bounds, then animates to it. The function returns only
     * after the transition ends or is cancelled and a post on renderView has run. Every branch
     * first fixes previewArea to its current height, so later size changes come from scale and
     * translation rather than remeasuring.
     */
    private suspend fun goTransition(to: EditViewModel.EditMode) {
        suspendCoroutine<Unit> { c ->
            val set = TransitionSet()
            val tc = ChangeTransform()
            val tb = ChangeBounds()
            set.addTransition(tb)
            set.addTransition(tc)
            set.addListener(object : Transition.TransitionListener {
                override fun onTransitionStart(transition: Transition) {
                }

                // Guards the continuation, which a plain suspendCoroutine allows to be resumed
                // only once. A cancel is forwarded to onTransitionEnd, and a second end callback
                // would otherwise resume it again and throw.
                private var resumed = false

                override fun onTransitionEnd(transition: Transition) {
                    if (resumed) return
                    resumed = true
                    binding.graphicView.requestLayout()
                    // Resuming from a post on renderView lets the queued layout of graphicView run
                    // before changeEditMode continues to the bounder and state emission.
                    binding.renderView.post {
                        c.resume(Unit)
                    }
                }

                // A cancelled transition is treated as finished so changeEditMode never stays
                // suspended.
                override fun onTransitionCancel(transition: Transition) {
                    onTransitionEnd(transition)
                }

                override fun onTransitionPause(transition: Transition) {
                }

                override fun onTransitionResume(transition: Transition) {
                }
            })
            // Must come before applyTo: the transition captures the current layout as start values
            // here, and the constraint changes applied below become the animated end state.
            TransitionManager.beginDelayedTransition(binding.container, set)
            Logger.debug("ModeChangeDebug", "[changeEditMode] preview area transition start")

            // Canvas bounds are in the preview's coordinates. They decide whether the preview only
            // needs to slide up or must shrink to fit above a panel.
            val canvasRect = viewModel.canvasViewModel.getCanvasBounds()
            val canvasHeight = canvasRect.height()
            val canvasWidth = canvasRect.width()
            val transitionViewHeight = binding.previewArea.height
            val transitionViewWidth = binding.previewArea.width
            val containerHeight = binding.container.height
            val containerWidth = binding.container.width
            val dstTransitionSet = ConstraintSet()
            // Cloning first keeps all other constraints, and clear then drops every previous
            // constraint of previewArea so each mode starts from the same left/right/height base.
            dstTransitionSet.clone(binding.container)
            dstTransitionSet.clear(binding.previewArea.id)
            dstTransitionSet.connect(binding.previewArea.id, ConstraintSet.LEFT, binding.container.id, ConstraintSet.LEFT)
            dstTransitionSet.connect(binding.previewArea.id, ConstraintSet.RIGHT, binding.container.id, ConstraintSet.RIGHT)
            dstTransitionSet.connect(binding.ratioMaskView.id, ConstraintSet.BOTTOM, binding.previewArea.id, ConstraintSet.BOTTOM)
            dstTransitionSet.constrainHeight(binding.previewArea.id, transitionViewHeight)
            // Upper bound for the scale used by the bottom-anchored modes, so the preview is never
            // scaled wider than this width ratio. Example: a 1080 px wide preview over a 900 px
            // canvas gives 1.2.
            val containerWidthToCanvas = transitionViewWidth * 1f / canvasWidth
            when (to) {
                // Panel modes anchor the preview to the top and then either translate or scale it
                // to fit the space left above a panel.
                EditViewModel.EditMode.PANEL_HIGH,
                EditViewModel.EditMode.PANEL_HIGH_GRAPHIC -> {
                    dstTransitionSet.connect(binding.previewArea.id, ConstraintSet.TOP, binding.container.id, ConstraintSet.TOP)
                    // Space above the panel. Example: container 2000, panelViewHeight 1060, so
                    // canvasTop is 940.
                    val canvasTop = containerHeight - panelViewHeight
                    // With canvasTop 940, a canvas 800 tall whose bottom is at 1200 fits but
                    // overlaps the panel, so the preview is shifted by 940 - 1200 = -260. A canvas
                    // already above 940 is left alone.
                    if (canvasTop > canvasHeight && canvasRect.bottom > canvasTop) {
                        // 所有的stub按照选中的模块，向上偏移了panelHeight的高度
                        dstTransitionSet.setTranslationY(binding.previewArea.id, canvasTop - canvasRect.bottom)
                    } else if (canvasTop < canvasHeight) {
                        // 缩放所有stub
                        val ratio = canvasTop * 1f / transitionViewHeight
                        // Canvas taller than the free space: scale the whole preview by canvasTop
                        // / preview height, e.g. 940 / 1600 = 0.5875.
                        dstTransitionSet.setScaleX(binding.previewArea.id, ratio)
                        dstTransitionSet.setScaleY(binding.previewArea.id, ratio)
                        // Pivot at top centre, so the scaled preview stays attached to the top
                        // edge.
                        dstTransitionSet.setTransformPivot(binding.previewArea.id, transitionViewWidth * 1f / 2, 0f)
                    }
                }
                // Same translate-or-scale rule as PANEL_HIGH, but the reserved bottom space is a
                // fixed 300.dp instead of panelViewHeight.
                EditViewModel.EditMode.PANEL_ALBUM -> {
                    dstTransitionSet.connect(binding.previewArea.id, ConstraintSet.TOP, binding.container.id, ConstraintSet.TOP)
                    val canvasTop = containerHeight - 300.dp
                    if (canvasTop > canvasHeight && canvasRect.bottom > canvasTop) {
                        // 所有的stub按照选中的模块，向上偏移了panelHeight的高度
                        dstTransitionSet.setTranslationY(binding.previewArea.id, canvasTop - canvasRect.bottom)
                    } else if (canvasTop < canvasHeight) {
                        // 缩放所有stub
                        val ratio = canvasTop * 1f / transitionViewHeight
                        dstTransitionSet.setScaleX(binding.previewArea.id, ratio)
                        dstTransitionSet.setScaleY(binding.previewArea.id, ratio)
                        dstTransitionSet.setTransformPivot(binding.previewArea.id, transitionViewWidth * 1f / 2, 0f)
                    }
                }
                // Same rule again, reserving 370.dp at the bottom.
                EditViewModel.EditMode.PANEL_REPLACE -> {
                    dstTransitionSet.connect(binding.previewArea.id, ConstraintSet.TOP, binding.container.id, ConstraintSet.TOP)
                    val canvasTop = containerHeight - 370.dp
                    if (canvasTop > canvasHeight && canvasRect.bottom > canvasTop) {
                        // 所有的stub按照选中的模块，向上偏移了panelHeight的高度
                        dstTransitionSet.setTranslationY(binding.previewArea.id, canvasTop - canvasRect.bottom)
                    } else if (canvasTop < canvasHeight) {
                        // 缩放所有stub
                        val ratio = canvasTop * 1f / transitionViewHeight
                        dstTransitionSet.setScaleX(binding.previewArea.id, ratio)
                        dstTransitionSet.setScaleY(binding.previewArea.id, ratio)
                        dstTransitionSet.setTransformPivot(binding.previewArea.id, transitionViewWidth * 1f / 2, 0f)
                    }
                }
                // centerActionView is lifted 136.dp from the bottom and the preview sits directly
                // above it, scaled to the space that remains.
                EditViewModel.EditMode.PANEL_LOW_EXPAND -> {
                    dstTransitionSet.connect(binding.centerActionView.id, ConstraintSet.BOTTOM, binding.container.id, ConstraintSet.BOTTOM)
                    dstTransitionSet.setMargin(binding.centerActionView.id, ConstraintSet.BOTTOM, 136.dp)
                    // The free height subtracts both the 136.dp margin and centerActionView's own
                    // height, because the preview's bottom is connected to its top.
                    val canvasTop = containerHeight - 136.dp - binding.centerActionView.height

                    // Scale to fit the free height, but never past the width ratio. With a free
                    // height of 1200 over a 1600 preview (0.75) and a width ratio of 1.2, r is
                    // 0.75.
                    val r = (canvasTop * 1f / transitionViewHeight).coerceAtMost(containerWidthToCanvas)
                    dstTransitionSet.setScaleX(binding.previewArea.id, r)
                    dstTransitionSet.setScaleY(binding.previewArea.id, r)
                    // Bottom-centre pivot keeps the scaled preview touching centerActionView.
                    dstTransitionSet.setTransformPivot(binding.previewArea.id, transitionViewWidth * 1f / 2, transitionViewHeight * 1f)
                    dstTransitionSet.connect(binding.previewArea.id, ConstraintSet.BOTTOM, binding.centerActionView.id, ConstraintSet.TOP)
                }
                EditViewModel.EditMode.PANEL_MIDDLE_CLIP,
                EditViewModel.EditMode.PANEL_MIDDLE_ADJUST -> {
                    dstTransitionSet.connect(binding.previewArea.id, ConstraintSet.TOP, binding.navigationView.id, ConstraintSet.BOTTOM)
                    // The space is measured below the top bar, because the preview is anchored to
                    // the top bar (navigationView) here and not to the root.
                    val canvasTop = containerHeight - binding.navigationView.height - 252.dp
                    if (canvasTop > canvasHeight && canvasRect.bottom > canvasTop) {
                        dstTransitionSet.setTranslationY(binding.previewArea.id, canvasTop - canvasRect.bottom)
                    } else if (canvasTop < canvasHeight) {
                        val ratio = canvasTop * 1f / transitionViewHeight
                        dstTransitionSet.setScaleX(binding.previewArea.id, ratio)
                        dstTransitionSet.setScaleY(binding.previewArea.id, ratio)
                        dstTransitionSet.setTransformPivot(binding.previewArea.id, transitionViewWidth * 1f / 2, 0f)
                    }
                }
                // Crop mode reserves the crop bottom bar's dimen height and scales the preview
                // above it, with the same width cap.
                EditViewModel.EditMode.CROP -> {
                    val cropRayoutH = resources.getDimension(R.dimen.photo_all_photo_crop_bottom_bar_height).roundToInt()
                    val canvasTop = containerHeight - cropRayoutH

                    val r = (canvasTop * 1f / transitionViewHeight).coerceAtMost(containerWidthToCanvas)
                    dstTransitionSet.setScaleX(binding.previewArea.id, r)
                    dstTransitionSet.setScaleY(binding.previewArea.id, r)
                    dstTransitionSet.setTransformPivot(binding.previewArea.id, transitionViewWidth * 1f / 2, transitionViewHeight * 1f)
                    // The preview's bottom is pinned to the container bottom plus a margin equal
                    // to the bar height, matching the space used in the ratio above.
                    dstTransitionSet.connect(binding.previewArea.id, ConstraintSet.BOTTOM, binding.container.id, ConstraintSet.BOTTOM)
                    dstTransitionSet.setMargin(binding.previewArea.id, ConstraintSet.BOTTOM, cropRayoutH)
                }
                // Full mode scales the preview to the whole container height, capped by the width
                // ratio, and stretches its constraints top to bottom.
                EditViewModel.EditMode.FULL -> {
                    val canvasTop = containerHeight.toFloat()

                    val r = (canvasTop / transitionViewHeight).coerceAtMost(containerWidthToCanvas)

                    dstTransitionSet.setScaleX(binding.previewArea.id, r)
                    dstTransitionSet.setScaleY(binding.previewArea.id, r)
                    // The vertical pivot is half the container height, corrected by the difference
                    // between container and renderView pivots, so the scaled render content stays
                    // centred on screen.
                    dstTransitionSet.setTransformPivot(
                        binding.previewArea.id, transitionViewWidth * 1f / 2,
                        canvasTop / 2f - (binding.container.pivotY - binding.renderView.pivotY)
                    )
                    dstTransitionSet.connect(binding.previewArea.id, ConstraintSet.TOP, binding.container.id, ConstraintSet.TOP)
                    dstTransitionSet.connect(binding.previewArea.id, ConstraintSet.BOTTOM, binding.container.id, ConstraintSet.BOTTOM)
                    dstTransitionSet.connect(binding.ratioMaskView.id, ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM)
                }
                // Expand mode drops centerActionView onto bottomTabView, which frees the area of
                // trackPagerView, hidden by changeEditMode after this transition.
                EditViewModel.EditMode.EXPAND -> {
                    dstTransitionSet.setMargin(binding.centerActionView.id, ConstraintSet.BOTTOM, 0)
                    dstTransitionSet.connect(binding.centerActionView.id, ConstraintSet.BOTTOM, binding.bottomTabView.id, ConstraintSet.TOP)
                    // Target height is the canvas plus trackPagerView's height, and the scale is
                    // that over the canvas height, capped by the width ratio. Both values are read
                    // while trackPagerView is still visible.
                    val canvasTop = canvasHeight + binding.trackPagerView.height

                    val r = (canvasTop / canvasHeight).coerceAtMost(containerWidthToCanvas)
                    dstTransitionSet.setScaleX(binding.previewArea.id, r)
                    dstTransitionSet.setScaleY(binding.previewArea.id, r)
                    dstTransitionSet.connect(binding.previewArea.id, ConstraintSet.TOP, binding.navigationView.id, ConstraintSet.BOTTOM)
                    dstTransitionSet.connect(binding.previewArea.id, ConstraintSet.BOTTOM, binding.centerActionView.id, ConstraintSet.TOP)
                }
                else -> {
                    // All other modes restore scale 1 and the default chain navigationView → preview →
                    // centerActionView → trackPagerView.
                    dstTransitionSet.setMargin(binding.centerActionView.id, ConstraintSet.BOTTOM, 0)
                    dstTransitionSet.connect(binding.centerActionView.id, ConstraintSet.BOTTOM, binding.trackPagerView.id, ConstraintSet.TOP)
                    dstTransitionSet.setScaleX(binding.previewArea.id, 1f)
                    dstTransitionSet.setScaleY(binding.previewArea.id, 1f)
                    dstTransitionSet.connect(binding.previewArea.id, ConstraintSet.TOP, binding.navigationView.id, ConstraintSet.BOTTOM)
                    dstTransitionSet.connect(binding.previewArea.id, ConstraintSet.BOTTOM, binding.centerActionView.id, ConstraintSet.TOP)
                    dstTransitionSet.connect(binding.ratioMaskView.id, ConstraintSet.BOTTOM, binding.previewArea.id, ConstraintSet.BOTTOM)
                }
            }
            // Applying the set is what the delayed transition animates. The continuation resumes
            // only from the listener above.
            dstTransitionSet.applyTo(binding.container)
        }
    }

    /**
     * Finishes changePreviewMargin. It waits up to 1500 ms for the player's next one-shot render
     * callback and then removes fakeRenderView and interceptView, so the live render is uncovered
     * only after a frame has been drawn.
     */
    private suspend fun onChangeModeEnd() {
        // 最多等待 1500ms 的渲染回调
        var renderCallback: ((Any?) -> Unit)? = null
        try {
            // On timeout withTimeout throws, and the catch below turns that into a log line. Both
            // outcomes fall through to the same cleanup.
            withTimeout(1500) {
                suspendCancellableCoroutine<Unit> { continuation ->
                    val callback: (Any?) -> Unit = {
                        if (continuation.isActive) {
                            continuation.resume(Unit)
                        }
                    }
                    // Kept outside the coroutine so the callback can be unregistered afterwards,
                    // whether it fired or the wait timed out.
                    renderCallback = callback
                    viewModel.playerViewModel.addOneShotCallback(callback)
                }
            }
        } catch (e: Throwable) {
            Logger.debug(TAG, "renderCallbackDelay")
        }
        // Removes the callback in both cases, so a late render cannot fire it after this function
        // has moved on.
        renderCallback?.let {
            viewModel.playerViewModel.removeOneShotCallback(it)
        }
        // These views cover the live render during the margin change. Hiding them is the last step
        // of the mode change.
        binding.fakeRenderView.visibility = View.GONE
        binding.interceptView.visibility = View.GONE
        Logger.debug("ModeChangeDebug", "[changeEditMode] STEP - FINAL onChangeModeEnd over AS ${viewModel.editMode}")
    }

    /**
     * Binds the painter editor to graphicView and builds graphicEditorManager. It then puts its
     * gesture interceptor in front of the selection frame's gesture listener on one shared chain,
     * which the painter editor also uses.
     */
    protected fun initGraphicEditor() {
        // 图文功能初始化
        viewModel.painterEditor.attachLayoutView(binding.graphicView)
        // Only translation gestures are enabled on graphicView itself. Scaling and rotation are
        // turned off here.
        binding.graphicView.setScaleEnabled(false)
        binding.graphicView.setRotateEnabled(false)
        binding.graphicView.setTranslateEnabled(true)

        // editorHeight is taken from panelViewHeight at this moment, so this method needs the
        // container to be laid out for a non-zero value.
        graphicEditorManager = EditorManager(requireActivity(), viewModel.painterEditor).apply {
            editorHeight = panelViewHeight
            currentEditor.setElementGestureListener(object : PainterGestureListener {
                override fun onClickPainter(gestureType: Int, actionX: Float, actionY: Float, rawX: Float, rawY: Float) {
                    // While this alert is shown, the tap does nothing, not even the ShapeCoat
                    // deselection below.
                    if (ShadowManager.getDAMBridge().showFullAlertIfNeeded()) return
                    // A tap on the canvas always clears a selected ShapeCoat before any other
                    // element is looked up.
                    if (viewModel.currentElement is ShapeCoat) {
                        viewModel.currentElement = null
                    }
                    // 0：图片，1：视频
                    if (gestureType == 0 || gestureType == 1) {
                        val isVideo = gestureType == 1
                        // Selection by hit test at the tap point runs through GraphicStateMachine
                        // with the given arguments, passing whether the tap was on video.
                        GraphicStateMachine.instance.withStateSuc(0L, priority = -2) {
                            viewModel.findAndSelectElementAt(actionX, actionY, isVideo)
                        }
                    }
                }

                // Tapping an element closes a resumed TemplatePipAddFragment among the child
                // fragments, if one exists.
                override fun onElementClick(elementView: ElementView<*>) {
                    super.onElementClick(elementView)
                    // Iterates a copy, so closing the fragment cannot change the list being
                    // searched.
                    val copyList = childFragmentManager.fragments.toMutableList()
                    val targetFragment = copyList.firstOrNull { it is TemplatePipAddFragment && it.lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED) }
                    if (targetFragment != null && targetFragment is TemplatePipAddFragment) {
                        FragmentConfigurator.close(targetFragment)
                    }
                }
            })
        }
        // Assigned here and again at the end of the method, so viewModel.editorManager always
        // matches graphicEditorManager once this method returns.
        viewModel.editorManager = graphicEditorManager
        val player = viewModel.bounderViewModel
        val editor = viewModel.painterEditor
        graphicEditorManager?.let { g ->
            player.gestureInterceptor.apply {
                // Interceptors are added in this order, so the graphic interceptor comes before
                // the selection frame's own.
                addInterceptor(GestureInterceptorChain.GestureInterceptorOfDuty(PainterGestureInterceptor(g), GestureInterceptorChain.Duty.OR))
                addInterceptor(GestureInterceptorChain.GestureInterceptorOfDuty(player.gestureListener, GestureInterceptorChain.Duty.OR))
                editor.setGestureInterceptor(this)
            }
        }
        viewModel.editorManager = graphicEditorManager
    }

    /**
     * Shows a child panel in containerID. If a fragment with the tag already exists, it is reused
     * and every other child fragment is removed in the same transaction. Otherwise the given
     * instance replaces the container's content.
     */
    private fun replaceFragment(
        fragment: BaseVideoNavigationFragment<*, *>,
        tag: String? = null,
        inAnm: Int = R.anim.slide_in_up,
        outAnm: Int = R.anim.slide_out_down
    ) {
        // With no tag, the fragment's own innerTag is the key, so repeated calls for the same
        // panel type find the existing instance.
        val realTag = tag ?: fragment.innerTag
        Logger.info(TAG, "[replaceFragment] curFragment ${this.javaClass.name} targetFragment tag:$tag")
        // When this finds a fragment, the passed instance and the arguments set on it are not
        // used. The existing fragment keeps its own arguments.
        val targetFragment = childFragmentManager.findFragmentByTag(realTag)
        // 如果targetFragment已经创建，则直接使用targetFragment，这样不需要重走一遍fragment生命周期.
        if (targetFragment != null) {
            childFragmentManager.beginTransaction().apply {
                // 移除tag与targetFragment不同的fragment
                childFragmentManager.fragments.toMutableList().forEach {
                    if (it.tag != realTag) {
                        remove(it)
                    }
                }
                setCustomAnimations(inAnm, outAnm)
                show(targetFragment)
                // Allowing state loss lets the commit go through even after the host state has
                // been saved. In that case the change is not restored.
                commitAllowingStateLoss()
            }
        } else {
            // targetFragment不存在，创建并replace到容器中。
            childFragmentManager.beginTransaction().apply {
                setCustomAnimations(inAnm, outAnm)
                replace(containerID, fragment, realTag)
                commitAllowingStateLoss()
            }
        }
    }

    /**
     * Returns true only when a child fragment with the tag exists and is of type T. The tag
     * defaults to T's class name.
     */
    private inline fun <reified T : Fragment> showFragmentPanel(tag: String = T::class.java.name): Boolean {
        val fragment = childFragmentManager.findFragmentByTag(tag)
        return fragment is T
    }

    /**
     * The base handling runs first. Then an open graphic editor fragment is finished and consumes
     * the press, and only without one does onBackPressedFurther run.
     */
    override fun onBackPressed() {
        super.onBackPressed()
        Logger.info(TAG, "[onBackPressed]")
        val fragment = graphicEditorManager?.currentFragment
        if (fragment != null) {
            fragment.finish()
            return
        }
        onBackPressedFurther()
    }

    /**
     * Hook for subclasses to handle back once no graphic editor fragment is open. It does nothing
     * by default.
     */
    open fun onBackPressedFurther() {}

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // 擦除
        if (requestCode == AppConstants.REQUEST_EDIT_ERASURE_ELEMENT && Activity.RESULT_OK == resultCode && data != null) {
            // An erase result needs both an image path and an origin URL. If either is missing or
            // empty, the whole result is dropped.
            val path = data.getStringExtra("erasure_img_path")
            if (path.isNullOrEmpty()) return
            val originUrl = data.getStringExtra("erasure_origin_url")
            if (originUrl.isNullOrEmpty()) return

            val element = viewModel.currentElement
            if (element is ImageElement) {
                viewModel.eraseViewModel.applyErase(element, path, originUrl)

                viewModel.historyViewModel.update(R.string.video_erase_pen)
            }
            // Erase results return here whether or not the current element was an ImageElement, so
            // they never reach the editor manager or the branches below.
            return
        }

        (requireActivity() as? TemplateActivity)?.let { templateActivity ->
            graphicEditorManager?.onActivityResult(templateActivity, requestCode, resultCode, data)
        }

        // All other results are first passed to graphicEditorManager when the host is a
        // TemplateActivity, then also handled here by request code.
        when (requestCode) {
            // For these two request codes, the editor's selected element is committed to its track
            // first and then made visible, in that order, in one coroutine.
            8001, 9180 -> {
                graphicEditorManager?.selectedElement?.let {
                    lifecycleScope.launch {
                        onUpdateElementComplete(it)
                        onUpdateElementVisible(it)
                    }
                }
            }

            AppConstants.REQUEST_CREATE_MATTING -> { // 主体抠图
                // Matting needs RESULT_OK, data, a path and an origin URL. A missing task id
                // becomes 0 and does not stop the call.
                if (Activity.RESULT_OK == resultCode) {
                    data ?: return
                    val path = data.getStringExtra("matting_img_path") ?: return
                    val taskId = data.getLongExtra("matting_task_id", 0)
                    val originUrl = data.getStringExtra("matting_origin_url") ?: return
                    (viewModel.currentElement as? MattingCapability)?.let { element ->
                        lifecycleScope.launchWhenResumed {
                            // launchWhenResumed defers this until the fragment is resumed. The
                            // history entry is recorded only after matting returns.
                            viewModel.mattingViewModel.matting(element, path, taskId, originUrl)
                            viewModel.historyViewModel.update(R.string.video_clip_media_matting)
                        }
                    }
                }
            }
        }
    }

    /**
     * Hides the watermark's track element and selects it in the graphic editor before opening the
     * custom watermark screen with its logo URL. It does nothing when graphicEditorManager is null
     * or the coat's element is not a WatermarkElementModel.
     */
    fun startWatermarkUCRActivity(item: CurvedTextCoat) {
        graphicEditorManager?.let {
            val element = item.element
            if (element is WatermarkElementModel) {
                // The element stays hidden until onUpdateElementVisible sets it visible again.
                viewModel.watermarkTrackViewModel.setElementVisible(item.element, false)

                it.selectElement(element)
                WatermarkHelper.openCustomWatermark(activity, element.logoElement?.url)
            }
        }
    }

    /**
     * Opens a child panel. The enter mode, exit mode and UI hints go into the fragment's
     * arguments, which onEnterAnimationStart and onExitAnimationStart read later. An animation
     * pair is also chosen from enterMode.
     */
    fun showCommonSubFragment(
        fragment: Fragment,
        enterMode: EditViewModel.EditMode?,
        modeExit: EditViewModel.EditMode = viewModel.editMode,
        tag: String? = null,
        customAnim: ((FragmentManager, Int) -> Unit)? = null,
        forceAnim: Boolean = false,
        animCloseRight: Boolean = false
    ) {

        Logger.info(TAG, "[showCommonSubFragment] fragment:${fragment.javaClass.name}")

        // Existing arguments are extended, not replaced, so values the caller already put in the
        // bundle survive.
        val bundle = fragment.arguments ?: Bundle()
        // Modes are stored only for a real change. With enterMode null or equal to modeExit, both
        // animation-start hooks return early and no mode change happens.
        if (enterMode != null && enterMode != modeExit) {
            bundle.putSerializable(KEY_ENTER_MODE, enterMode)
            bundle.putSerializable(KEY_EXIT_MODE, modeExit)
        }

        // Panel modes slide up and down, EXPORT uses its own pair, and any other mode, including
        // null, gets no animation unless forceAnim is set.
        val (inAnim, outAnm) = when (enterMode) {
            EditViewModel.EditMode.PANEL_HIGH,
            EditViewModel.EditMode.PANEL_HIGH_GRAPHIC,
            EditViewModel.EditMode.PANEL_ALBUM,
            EditViewModel.EditMode.PANEL_REPLACE,
            EditViewModel.EditMode.PANEL_LOW_NORMAL,
            EditViewModel.EditMode.PANEL_LOW_EXPAND,
            EditViewModel.EditMode.PANEL_MIDDLE_CLIP,
            EditViewModel.EditMode.PANEL_MIDDLE_ADJUST -> {
                R.anim.slide_in_up to R.anim.slide_out_down
            }
            EditViewModel.EditMode.EXPORT -> {
                R.anim.anim_export_enter to R.anim.anim_export_exit
            }
            else -> {
                if (forceAnim) {
                    R.anim.slide_in_up to R.anim.slide_out_down
                } else {
                    0 to 0
                }
            }
        }

        // True for the listed modes and false for the others, including null. It is stored under
        // KEY_HIDE_NAVIGATION_VIEW and becomes viewModel.loading in setUpUIWhenEnterAnimStart.
        val isFullScreen = when (enterMode) {
            EditViewModel.EditMode.PANEL_HIGH,
            EditViewModel.EditMode.PANEL_HIGH_GRAPHIC,
            EditViewModel.EditMode.EXPORT,
            EditViewModel.EditMode.MAGNIFIER,
            EditViewModel.EditMode.CROP,
            EditViewModel.EditMode.FULL,
            EditViewModel.EditMode.PANEL_MIDDLE_CLIP,
            EditViewModel.EditMode.PANEL_MIDDLE_ADJUST -> true
            else -> false
        }
        bundle.putSerializable(KEY_HIDE_NAVIGATION_VIEW, isFullScreen)

        // Style code for centerActionView: 3 for both low panels, 2 for middle adjust, 0 for
        // NORMAL and EXPAND, and 1 for everything else, including null. It is copied to
        // viewModel.position on enter.
        val showCenterAction = when (enterMode) {
            EditViewModel.EditMode.PANEL_LOW_NORMAL -> 3
            EditViewModel.EditMode.PANEL_LOW_EXPAND -> 3
            EditViewModel.EditMode.PANEL_MIDDLE_ADJUST -> 2
            EditViewModel.EditMode.NORMAL,
            EditViewModel.EditMode.EXPAND -> 0
            else -> 1
        }
        bundle.putInt(KEY_CENTER_ACTION_VIEW_STYLE, showCenterAction)
        bundle.putBoolean(BaseVideoNavigationFragment.KEY_ANIM_CLOSE_RIGHT, animCloseRight)

        fragment.arguments = bundle
        // A custom animation receives the child manager and containerID and does its own
        // transaction. The fragment is not added here in that case.
        if (customAnim != null) {
            customAnim(childFragmentManager, containerID)
        } else if (fragment is BaseVideoNavigationFragment<*, *>) {
            // Navigation fragments go through the tag-based reuse in replaceFragment. Other
            // fragments always get a fresh replace, with a possibly null tag.
            replaceFragment(fragment, tag, inAnim, outAnm)
        } else {
            childFragmentManager.beginTransaction().apply {
                setCustomAnimations(inAnim, outAnm)
                replace(containerID, fragment, tag)
                commitAllowingStateLoss()
            }
        }
    }

    //region 换模式动画控制部分

    suspend fun onEnterAnimationStart(fragment: Fragment) {
        Logger.info(TAG, "onEnterAnimationStart ${fragment.javaClass.name}")
        // Without a stored enter mode, nothing happens, not even the UI setup.
        val enterMode = fragment.arguments?.getSerializable(KEY_ENTER_MODE) as? EditViewModel.EditMode
            ?: return
        // The order matters: the UI flags are set, then the mode transition completes, and only
        // then does a replace panel enter crop and the fragment get its end callback.
        setUpUIWhenEnterAnimStart(fragment)
        changeEditMode(enterMode)
        if (fragment is TemplateReplaceFragment) {
            fragment.enterReplaceCrop()
        }
        if (fragment is BaseVideoNavigationFragment<*, *>) {
            fragment.onEnterChangeModeEnd(enterMode)
        }
    }

    /**
     * Switches to mode `to` and suspends until the preview animation has finished. Calling it with
     * the current mode returns immediately without emitting any state.
     */
    suspend fun changeEditMode(
        to: EditViewModel.EditMode,
        changeModeAyncOver: (() -> Unit)? = null
    ) {
        Logger.debug("ModeChangeDebug", "[changeEditMode] to $to")
        if (viewModel.editMode == to) {
            Logger.debug("ModeChangeDebug", "[changeEditMode] same mode, just return")
            return
        }

        // The old mode is kept, so both the CHANGE_ING and CHANGE_END states carry the same
        // from/to pair.
        val from = viewModel.editMode
        val beforeEditChMode = EditChangeModeState(from, to, EditChangeModeState.State.CHANGE_ING)
        viewModel.changeModeFlow.emit(beforeEditChMode)
        Logger.info(TAG, "change mode from ${viewModel.editMode} to $to")
        // editMode is updated only after the CHANGE_ING emission returns. goTransition and the
        // bounder logic below then see the new mode.
        viewModel.editMode = to

        binding.seekBarView.visibility = if (to == EditViewModel.EditMode.PANEL_LOW_EXPAND ||
            to == EditViewModel.EditMode.PANEL_MIDDLE_CLIP ||
            to == EditViewModel.EditMode.PANEL_MIDDLE_ADJUST
        ) View.GONE else View.VISIBLE
        // The selection frame is hidden during the animation and may be shown again for the
        // current element at the end.
        viewModel.bounderViewModel.dismissBounder()
        // trackPagerView is made visible before the transition for these two modes, so it takes
        // part in the animated layout.
        if (to == EditViewModel.EditMode.NORMAL || to == EditViewModel.EditMode.PANEL_LOW_NORMAL) {
            binding.trackPagerView.visibility = View.VISIBLE
        }
        binding.trackMaskView.visibility = if (to == EditViewModel.EditMode.PANEL_LOW_NORMAL) {
            View.VISIBLE
        } else {
            View.GONE
        }
        Logger.debug("ModeChangeDebug", "[changeEditMode] apply constraint over")
        // Suspends until the constraint transition ends or is cancelled.
        goTransition(to)
        Logger.debug("ModeChangeDebug", "[changeEditMode] STEP - 2 preview area transition over")
        // EXPAND hides trackPagerView only after the transition, so goTransition has already read
        // its height for the EXPAND scale.
        if (to == EditViewModel.EditMode.EXPAND) {
            binding.trackPagerView.visibility = View.GONE
        }
        // The caller's action runs after the layout change but before the bounder is shown and
        // CHANGE_END is emitted.
        changeModeAyncOver?.invoke()
        Logger.debug("ModeChangeDebug", "[changeEditMode] STEP - 3 pending action over")

        // 按元素类型和目标模式决定是否显示当前元素
        var element = viewModel.currentElement ?: viewModel.mainTrackViewModel.selectedElement

        // The selected element falls back to the main track's selection. Background-like coats
        // never get a frame.
        if (element != null && element !is BackgroundLikeCoat) {
            when (element) {
                is TextCoat, is CurvedTextCoat, is TextCoat2,
                is StickerCoat, is DynamicStickerCoat -> {
                    // Text, curved text and sticker coats get a frame in every mode except
                    // PANEL_HIGH_GRAPHIC.
                    if (to != EditViewModel.EditMode.PANEL_HIGH_GRAPHIC) {
                        viewModel.bounderViewModel.showBounder(element)
                    }
                }
                else -> {
                    // All other coats stay without a frame in crop, album and replace modes.
                    if (to == EditViewModel.EditMode.CROP
                        || to == EditViewModel.EditMode.PANEL_ALBUM
                        || to == EditViewModel.EditMode.PANEL_REPLACE
                    ) {
                        // do nothing
                    } else {
                        viewModel.bounderViewModel.showBounder(element)
                    }
                }
            }
        }
        Logger.debug("ModeChangeDebug", "[changeEditMode] STEP - 4 changeModeAyncOver")

        // Emitted last, so collectors of CHANGE_END see the final layout and the bounder state.
        val afterEditChMode = EditChangeModeState(from, to, EditChangeModeState.State.CHANGE_END)
        viewModel.changeModeFlow.emit(afterEditChMode)
    }

    /**
     * Animates the preview's bottom margin to `margin`. During the animation the live render is
     * replaced by a still of the current frame with graphicView's content drawn over it, and the
     * method returns after onChangeModeEnd has uncovered the live render.
     */
    suspend fun changePreviewMargin(
        margin: Int,
        prepareAction: () -> Unit,
        onEnterComplete: () -> Unit
    ) {

        // Both bitmaps are taken within the canvas bounds, so the overlay lines up with the player
        // frame.
        val canvasRect = viewModel.canvasViewModel.getCanvasBounds()
        // 截player图，和质感图绘制上
        val bm = viewModel.playerViewModel.fetchCurrentFrame(canvasRect)
        // drawToBitmap needs graphicView to be laid out. The bitmap is cropped to the canvas to
        // match the player frame.
        val topic = BitmapUtils.crop(binding.graphicView.drawToBitmap(), canvasRect)
        // If the player has no current frame, fakeRenderView gets a null image and only the
        // background behind it shows.
        binding.fakeRenderView.setImageBitmap(bm?.let {
            BitmapUtils.overlay(it, topic)
        })
        // Resumes at most once, guarded by isActive, and a cancel counts as an end.
        suspendCancellableCoroutine<Unit> { c ->
            val set = TransitionSet()
            val tc = ChangeTransform()
            val tb = ChangeBounds()
            set.addTransition(tb)
            set.addTransition(tc)
            set.addListener(object : Transition.TransitionListener {
                override fun onTransitionStart(transition: Transition) {
                }

                override fun onTransitionEnd(transition: Transition) {
                    if (c.isActive) c.resume(Unit)
                }

                override fun onTransitionCancel(transition: Transition) {
                    onTransitionEnd(transition)
                }

                override fun onTransitionPause(transition: Transition) {
                }

                override fun onTransitionResume(transition: Transition) {
                }
            })
            // prepareAction runs before the transition begins, so its changes are part of the
            // start state and are not animated.
            prepareAction()
            TransitionManager.beginDelayedTransition(binding.container, set)
            // The swap to the still image happens inside the transition, so the still covers the
            // preview while the margin animates.
            binding.renderView.visibility = View.GONE
            binding.fakeRenderView.visibility = View.VISIBLE
            val dstTransitionSet = ConstraintSet()
            dstTransitionSet.clone(binding.container)
            // The bottom margin is the only change in this set, applied to a clone of the current
            // constraints.
            dstTransitionSet.setMargin(binding.previewArea.id, ConstraintSet.BOTTOM, margin)
            dstTransitionSet.applyTo(binding.container)
        }
        // Runs after the margin animation has finished but before the live render is uncovered.
        onEnterComplete()

        // Waits for a rendered frame or 1500 ms, then hides fakeRenderView and interceptView.
        onChangeModeEnd()
    }

    /**
     * Mirrors onEnterAnimationStart for the closing panel: it returns without a stored exit mode.
     * Otherwise it resets the UI flags to false and 0 and switches back to the exit mode.
     */
    suspend fun onExitAnimationStart(fragment: Fragment) {
        Logger.info(TAG, "onExitAnimationStart $fragment")
        val exitMode = fragment.arguments?.getSerializable(KEY_EXIT_MODE) as? EditViewModel.EditMode
            ?: return
        setUpUIWhenExitAnimStart(false, 0)
        Logger.info(TAG, "onExitAnimationStart rdy to change mode")
        changeEditMode(exitMode)
    }

    /**
     * Copies the hints written by showCommonSubFragment into the view model. Missing arguments
     * give false and 0.
     */
    fun setUpUIWhenEnterAnimStart(fragment: Fragment) {
        val loading = fragment.arguments?.getBoolean(KEY_HIDE_NAVIGATION_VIEW) ?: false
        val position = fragment.arguments?.getInt(KEY_CENTER_ACTION_VIEW_STYLE) ?: 0

        viewModel.loading = loading
        viewModel.position = position
    }

    /**
     * Used on exit with loading false and position 0, so the UI returns to its default state.
     */
    fun setUpUIWhenExitAnimStart(loading: Boolean, position: Int = 0) {
        viewModel.loading = loading
        viewModel.position = position
    }

    //endregion

    //region 图文元素逻辑

    suspend fun onUpdateElementComplete(it: BaseElement) {
        // Writes an edited graphic element back to its track and records one history entry per
        // update. Bounder elements are ignored. The element's type and whether it already exists
        // decide which track view model receives it.
        Logger.debug("GraphicDataFlow", "onUpdateElementComplete graphic current edit element -> ${it.uuid}")
        Logger.info(TAG, "onUpdateElementComplete -> elementid:${it.uuid}")
        // BounderElement returns before any track is updated or any history is recorded.
        if (it is BounderElement) return
        if (it is TextElementModel || it is TextStickGroupElementModel) {
            // 已在文字轨道上的走文字轨道更新，否则走自动字幕轨道
            val old = viewModel.autoTextTrackViewModel.findElement(it)
            // The lookup always goes through autoTextTrackViewModel. Only a found element whose
            // track is Text goes to textTrackViewModel. A missing one is handled as auto text.
            if (old?.track == Track.Text) {
                viewModel.textTrackViewModel.updateElement(it)
                viewModel.historyViewModel.update(R.string.video_clip_subtitle_edit)
            } else {
                viewModel.autoTextTrackViewModel.updateElement(it)
                viewModel.historyViewModel.update(R.string.video_clip_subtitle_edit)
            }
        } else if (it is WatermarkElementModel) {
            val old = viewModel.watermarkTrackViewModel.findElement(it)
            // A watermark with no track element yet is created hidden, becomes the current element
            // and is recorded as an add. An existing one is updated, made visible and recorded as
            // an edit.
            if (old == null) {
                // isHidden is set to true before createElement, which receives that same value.
                it.isHidden = true
                val coat2 = viewModel.watermarkTrackViewModel.createElement(it, it.isHidden)
                viewModel.historyViewModel.update(R.string.video_clip_mark_add)
                viewModel.currentElement = coat2
            } else {
                viewModel.watermarkTrackViewModel.updateElement(it)
                viewModel.watermarkTrackViewModel.setElementVisible(it, true)
                viewModel.historyViewModel.update(R.string.video_clip_mark_edit)
            }
        }
    }

    /**
     * Makes the element visible on the track chosen by the same rule as onUpdateElementComplete,
     * then refreshes it in the graphic editor if one exists.
     */
    fun onUpdateElementVisible(element: BaseElement) {
        if (element is TextElementModel || element is TextStickGroupElementModel) {
            val old = viewModel.autoTextTrackViewModel.findElement(element)
            if (old?.track == Track.Text) {
                viewModel.textTrackViewModel.setElementVisible(element, true)
            } else {
                viewModel.autoTextTrackViewModel.setElementVisible(element, true)
            }
        } else if (element is WatermarkElementModel) {
            viewModel.watermarkTrackViewModel.setElementVisible(element, true)
        }
        // The refresh happens for every element type, even when no track visibility was changed
        // above.
        graphicEditorManager?.currentEditor?.refreshElement(element)
    }


    //endregion

    fun onElementReplace() {
        // Main-track elements report 0, and every other case reports 1, including no current
        // element.
        val element = viewModel.currentElement
        val trackType =
            if (element?.track == Track.Main) {
                0
            } else {
                1
            }
        // The operation is reported before the replace panel opens.
        Analytics.reportOperation(viewModel.businessMode, trackType, null, "视频替换操作", "视频剪辑编辑器")
        // Opens the replace panel with PANEL_REPLACE. When that is already the current mode, no
        // modes are stored and the open causes no mode change.
        showCommonSubFragment(
            TemplateReplaceFragment.create4(),
            EditViewModel.EditMode.PANEL_REPLACE
        )
    }

    /**
     * The preview's laid-out height. Scale set by goTransition is not included.
     */
    val renderHeight: Int
        get() = binding.previewArea.height

    /**
     * The current height of centerActionView, read from the laid-out view.
     */
    val centerActionHeight: Int
        get() = binding.centerActionView.height

    /**
     * Argument keys written by showCommonSubFragment and read on animation start.
     */
    companion object {
        private const val TAG = "GraphicAdaptFragment"

        /**
         * The enter and exit keys are public. The two UI hint keys are used only inside this
         * class.
         */
        const val KEY_ENTER_MODE = "enter_mode"
        const val KEY_EXIT_MODE = "exit_mode"
        private const val KEY_HIDE_NAVIGATION_VIEW = "hide_navigation_view"
        private const val KEY_CENTER_ACTION_VIEW_STYLE = "center_action_view_style"
    }
}
