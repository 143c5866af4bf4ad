/*
 * Animates the image editor's title bar, content panel and bottom function menu as the editing UI
 * moves between menu fragments. computePanelTransform turns the target fragment's reserved top and
 * bottom bar heights, the title bar height, the editor's bottom padding and the selected element
 * into a scale and vertical offset for the content panel. showPanel, restorePanel, switchPanel and
 * hidePanel build ObjectAnimators from that result, or from their own arithmetic, and play them
 * through playAnimators with a 250 ms duration. Between calls the class keeps bottomBarHeight,
 * lastScale and lastTranslationY so a later transform can reuse the previous one. currentAnimator
 * holds the latest set so that showPanel and switchPanel can cancel it before starting another.
 */
package com.ixsatix.module.ttxs.imageedit.module.home.delegate.anim

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.view.View
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import com.ixsatix.foundations.framework.lifecycle.delegate.UIDelegate
import com.ixsatix.foundations.sdk.core.AnimatorUtils
import com.ixsatix.foundations.sdk.core.DensityUtil
import com.ixsatix.module.ttxs.imageedit.arrow.ArrowMenuFragment
import com.ixsatix.module.ttxs.imageedit.arrow.property.ArrowPropertyMenuFragment
import com.ixsatix.module.ttxs.imageedit.arrow.property.color.ArrowPropertyColorFragment
import com.ixsatix.module.ttxs.imageedit.background.BackgroundMenuFragment
import com.ixsatix.module.ttxs.imageedit.background.image.BackgroundImageMenuFragment
import com.ixsatix.module.ttxs.imageedit.common.base.ImageMarkBaseFragment
import com.ixsatix.module.ttxs.imageedit.common.module.property.mvp.CommonPropertyFragment
import com.ixsatix.module.ttxs.imageedit.common.module.property.nudge.ElementNudgePropertyFragment
import com.ixsatix.module.ttxs.imageedit.module.album.TemplatePhotoFragment
import com.ixsatix.module.ttxs.imageedit.module.crop.element.ImageElementCropFragment
import com.ixsatix.module.ttxs.imageedit.module.home.ui.BaseImageEditorUIActivity
import com.ixsatix.module.ttxs.imageedit.module.scrawl.ui.ScrawlMenuFragment
import com.ixsatix.module.ttxs.imageedit.module.scrawl.ui.ScrawlPropertyFragment
import com.ixsatix.module.ttxs.imageedit.module.scrawl.ui.ScrawlPropertyTabBarFragment
import com.ixsatix.module.ttxs.imageedit.mosaic.MosaicMenuFragment
import com.ixsatix.module.ttxs.imageedit.picture.filter.ImageFilterMenuFragment
import com.ixsatix.module.ttxs.imageedit.picture.style.ImageStyleMenuFragment
import com.ixsatix.module.ttxs.imageedit.qrcode.QRCodeMenuFragment
import com.ixsatix.module.ttxs.imageedit.sticker.StickerMenuFragment
import com.ixsatix.module.ttxs.imageedit.svg.SvgMenuFragment
import com.ixsatix.module.ttxs.imageedit.text.TextMenuFragment
import com.ixsatix.module.ttxs.imageedit.text.edit.ui.TextEditorFragment
import com.ixsatix.module.ttxs.imageedit.view.ElementBreathAnimView
import com.ixsatix.module.ttxs.imageedit.watermark.WatermarkEditorFragment
import com.ixsatix.module.ttxs.photoedit.R
import com.ixsatix.painter.editor.element.background.BackgroundElementModel

/**
 * 图片编辑器面板切换动画代理：管理标题栏、内容面板与底部功能菜单的位移、缩放动画。
 */
class PhotoPanelDelegate(
    mActivity: BaseImageEditorUIActivity<*, *, *, *>
) : UIDelegate<ViewModel>(mActivity), PanelAnimBinding {

    /**
     * ANIM_DURATION is the single duration, in milliseconds, used by every animator set and by the
     * painter layout animations in scaleLayout.
     */
    companion object {
        private const val ANIM_DURATION = 250L
    }

    /**
     * 调用对象Activity：默认[BaseImageEditorUIActivity]子类。
     * @see getActivity
     */
    private var activity: BaseImageEditorUIActivity<*, *, *, *> = mActivity

    /**
     * Kotlin lazy reads activity.editorManager once, on first access, and caches that value,
     * including null. editorManager4 serves this cached value, while currentFragment reads
     * activity.editorManager again on each access.
     */
    private val editorManagerLazy = lazy {
        activity.editorManager
    }

    /**
     * 呼吸动画视图引用。
     * @see stopBreathAnimation
     */
    private var breathAnimView: ElementBreathAnimView? = null

    /**
     * 当前动画集合，开始新动画前会先取消正在运行的动画。
     */
    private var currentAnimator: AnimatorSet? = null

    /**
     * 上一次计算时目标面板的底部栏高度。
     */
    private var bottomBarHeight: Int = 0

    /**
     * 上一次的元素缩放比例
     */
    private var lastScale: Float = 0f

    /**
     * 上一次的元素偏移值
     */
    private var lastTranslationY: Float = 0f

    /**
     * Does nothing when the painter layout reports isAtOriginalScale. A missing editor or layout
     * makes isLayerLocked false, and the safe call on currentEditor then skips the suspend.
     */
    private fun suspendCurrentEditor() {
        if (isLayerLocked()) {
            return
        }
        activity.currentEditor?.suspendEdit()
    }

    private fun restoreCurrentEditor() {
        activity.currentEditor?.restoreEdit()
    }

    /**
     * Scales the painter layout by the same factor on X and Y and re-centres it vertically. Both
     * animations use ANIM_DURATION so they stay in step with the panel animators. This is a no-op
     * when there is no editor.
     */
    private fun scaleLayout(newScale: Float) {
        val layout = activity.currentEditor?.getPainterLayout()
        layout?.animateScale(newScale, newScale, ANIM_DURATION)
        layout?.animateCenterVertical(newScale, ANIM_DURATION)
    }

    /**
     * 播放面板切换动画集合。
     */
    private fun playAnimators(listener: Animator.AnimatorListener?, vararg animators: Animator) {
        // AnimatorUtils receives the duration, the listener and the animators. The result goes
        // through startAnimator, so it becomes currentAnimator and can be cancelled by the next
        // showPanel or switchPanel.
        val set = AnimatorUtils.buildAnimWithSet(
            ANIM_DURATION,
            listener,
            *animators)
        playAnimator(set)
    }

    /**
     * 播放动画集合。
     */
    private fun playAnimator(set: AnimatorSet) {
        startAnimator(set)
    }

    /**
     * 播放动画集合。
     */
    private fun startAnimator(set: AnimatorSet, listener: Animator.AnimatorListener? = null) {
        // currentAnimator is recorded before start so cancelCurrentAnimator can reach this set
        // later. The optional listener here is separate from the one given to AnimatorUtils, and
        // playAnimator never passes one.
        currentAnimator = set
        if (listener != null) {
            set.addListener(listener)
        }
        set.start()
    }

    /**
     * 计算页面切换过程中，面板的缩放比例与偏移值。
     * @param nextFragment 需要展示面板的 fragment
     * @return [0] 对应 scale 的值、[1] 对应 translationY 的值
     */
    private fun computePanelTransform(nextFragment: ImageMarkBaseFragment<*, *>): FloatArray {
        // 当前面板需要变换的值、元素需要变换的值
        var panelScale = 1f
        // Result slot 1 is the content panel translationY. It starts at zero and is later seeded
        // with topElementSpace minus the title bar height.
        var elementTranslationYStacked = 0f

        // 顶部标题栏高度
        val imagingAreaBottom = getTitleBarView().height.toFloat()

        // True only when an editor manager exists, its nudge panel is not shown, and the next
        // fragment is one of the four listed types. In that case the previous bottom bar height,
        // translation and scale are carried over.
        val isLastFragmentNudgeTransTo0 = editorManager4?.let {
            !it.isNudgeShown() && (
                nextFragment is BackgroundImageMenuFragment ||
                    nextFragment is ImageStyleMenuFragment ||
                    nextFragment is ImageFilterMenuFragment ||
                    nextFragment is ElementNudgePropertyFragment)
        } ?: false

        // This must be read before bottomBarHeight is overwritten on the next line, because the
        // caller needs the previous fragment's value.
        val lastBottomBarHeight = if (isLastFragmentNudgeTransTo0) {
            bottomBarHeight
        } else 0

        bottomBarHeight = nextFragment.calculateBottomBarHeight()

        // 为 true 时不沿用上一次的缩放比例
        var ignoreScaled = false
        // 1. 底部的 nudge 面板占用空间(微调或者预留位)
        val availableHeight = (if (nextFragment is BackgroundMenuFragment ||
            nextFragment is ImageElementCropFragment) {
            (getMenuView().height + DensityUtil.getStatusBarHeight()).toFloat()
        } else {
            // For background and crop fragments the usable bottom is the menu height plus the
            // status bar height. Every other fragment uses the screen height minus the editor's
            // bottom padding, from getBottomOffset.
            getBottomOffset(isLastFragmentNudgeTransTo0, lastBottomBarHeight)
        }) + imagingAreaBottom

        // 2. Editor可用区域：面板占用, 上下方为预留值(Title, Nudge占用部分)
        val editorMaxY = (getMenuView().height + DensityUtil.getStatusBarHeight()) + imagingAreaBottom
        // This repeats the calculateBottomBarHeight call already stored in bottomBarHeight.
        // Together with the top bar height it forms the space kept free above and below the
        // element.
        val bottomElementSpace = nextFragment.calculateBottomBarHeight().toFloat()
        val topElementSpace = nextFragment.calculateTopBarHeight().toFloat()

        val reservedSpace = bottomElementSpace + topElementSpace

        // reservedMaxY is the height left for the image once reserved bars are removed, and a
        // value of zero or less means the image does not fit. Example: an available height of 150
        // with 50 top and 150 bottom reserved gives -50.
        val reservedMaxY = availableHeight - reservedSpace
        val reservedMinY = editorMaxY - reservedSpace

        // perfect area height
        var maxScaleHeight = getContentView().height.toFloat()
        // This offset moves the panel up by the title bar height and back down by the fragment's
        // top bar. With a 100 px title bar and a 50 px top bar, it is -50.
        elementTranslationYStacked = topElementSpace - imagingAreaBottom
        // The two maxScaleHeight terms cancel, so realHeight equals reservedMaxY. realCenterY is
        // half of it plus the stacked offset, and only the crop branch uses it.
        val realHeight = maxScaleHeight + reservedMaxY - maxScaleHeight

        val realCenterY = (realHeight / 2) + elementTranslationYStacked

        if (isFullScreenFragment(nextFragment)) {
            // Full-screen fragments follow the selected element. When the nudge carry-over
            // applies, the previous translation is added to the element's own offset.
            var expectTranslationY = getElementOffset(isLastFragmentNudgeTransTo0, lastBottomBarHeight)
            if (isLastFragmentNudgeTransTo0) {
                expectTranslationY += lastTranslationY
            }

            // A negative offset that the editor accepts for the element makes the element move
            // instead of the panel. The panel then only shrinks when space is short. Any other
            // offset is applied directly to the panel.
            if (expectTranslationY < 0f && canScrollEditor(expectTranslationY)) {
                if (reservedMaxY <= 0f && maxScaleHeight > 0f) {
                    // Example: reservedMaxY of -50 and a content height of 1000 gives a scale of
                    // 0.95. In the nudge case reservedMinY is used instead, and ignoreScaled stops
                    // lastScale from overriding this value below.
                    panelScale = 1f + reservedMaxY / maxScaleHeight
                    if (isLastFragmentNudgeTransTo0) {
                        panelScale = 1f + reservedMinY / maxScaleHeight
                        ignoreScaled = true
                    }
                }
            } else {
                elementTranslationYStacked = expectTranslationY
            }
        } else if (nextFragment is ImageElementCropFragment) {
            // The crop fragment shrinks the panel when the editor's offsetY-to-scale ratio is
            // under 1.33. Otherwise it moves the panel to realCenterY.
            if ((editorManager4?.getCurrentOffsetY() ?: 0f) /
                (editorManager4?.getCurrentScale() ?: 0f) < 1.33f) {
                panelScale = 1f + reservedMaxY / maxScaleHeight
            } else {
                elementTranslationYStacked = realCenterY
            }
        } else {
            // Property menus keep the panel unshifted. Other fragments shrink the panel when the
            // image does not fit, or shift it when it does.
            if (nextFragment.isPropertyTypeMenu()) {
                // 是否针 PropertyMenu(强限制规格)类型
                elementTranslationYStacked = 0f
            } else if (reservedMaxY <= 0f) {
                // 元素的实际高度 >= 编辑器的可用空间高度，不足以显示完整图片内容
                maxScaleHeight -= DensityUtil.getStatusBarHeight().toFloat()
                // The status bar is removed from the content height first. Example: with content
                // 1050, status bar 50 and reservedMaxY -50, the scale is 1 - 50/1000 = 0.95.
                if (maxScaleHeight > 0f) {
                    panelScale = 1f + (reservedMaxY / maxScaleHeight)
                }
            } else {
                // Mosaic, scrawl and arrow menus keep the panel at zero offset. Any other fitting
                // fragment moves the panel by half the spare height, capped at zero so it never
                // moves down. Example: -50 + 400/2 = 150 is capped to 0.
                if (nextFragment is MosaicMenuFragment ||
                    nextFragment is ScrawlMenuFragment ||
                    nextFragment is ArrowMenuFragment) {
                    // 需要完整展示涂鸦画面和底部的三菜单：
                    elementTranslationYStacked = 0f
                } else {
                    // 能够显示完整图片内容
                    elementTranslationYStacked =
                        (elementTranslationYStacked + (reservedMaxY / 2f)).coerceAtMost(0f)
                }
            }
        }

        // In the nudge carry-over case the previous scale wins over anything computed above,
        // unless the full-screen branch set ignoreScaled.
        if (isLastFragmentNudgeTransTo0 && !ignoreScaled) {
            panelScale = lastScale
        }

        // Both values are stored on every call, whichever branch ran, so the next call can carry
        // them over.
        lastScale = panelScale
        lastTranslationY = elementTranslationYStacked
        return floatArrayOf(panelScale, elementTranslationYStacked)
    }

    /**
     * 计算编辑器底部的可用偏移值。
     */
    private fun getBottomOffset(transformPadding: Boolean, prevBottom: Int): Float {
        // The result is the second entry of DensityUtil.getScreenSize() minus the editor's bottom
        // padding for the given carry-over flag and previous bar height. It is 0 when there is no
        // editor.
        return editorManager4?.currentEditor?.let {
            it.getBottomPadding(transformPadding, prevBottom).let { padding ->
                DensityUtil.getScreenSize()[1] - padding
            }
        } ?: 0f
    }

    private val editorManager4
        get() = editorManagerLazy.value

    private val currentFragment
        get() = activity.editorManager?.currentFragment

    /**
     * 获取当前选中元素需要的偏移值。
     */
    private fun getElementOffset(transformPadding: Boolean, prevBottom: Int): Float {
        // A background element is replaced by its image element. When that is null, the inline
        // let's non-local return yields 0. No selection, or no current editor, also yields 0.
        return editorManager4?.selectedElement?.let {

            val element = if (it is BackgroundElementModel) {
                it.imageElement ?: return 0f
            } else it

            activity.currentEditor?.getElementOffsetY(element, transformPadding, prevBottom)
        } ?: 0f
    }

    /**
     * True only for the background image menu while a background element that has an image element
     * is selected. This makes that one case count as full screen.
     */
    private fun hasBackgroundImageElement(fragment: ImageMarkBaseFragment<*, *>) =
        editorManager4?.let {
            fragment is BackgroundImageMenuFragment &&
                it.selectedElement is BackgroundElementModel &&
                (it.selectedElement as BackgroundElementModel).imageElement != null
        } ?: false

    private fun isLayerLocked(): Boolean {
        return activity
            .currentEditor
            ?.getPainterLayout()
            ?.isAtOriginalScale() ?: false
    }

    /**
     * Reports the painter layout's isNotZoomedIn and defaults to false. showPanel uses it to
     * decide whether to toggle the editor's suspension.
     */
    private fun isLayerMoving(): Boolean {
        return activity
            .currentEditor
            ?.getPainterLayout()
            ?.isNotZoomedIn() ?: false
    }

    /**
     * The same background-to-image substitution as getElementOffset is applied here. The result is
     * false with no selection, no image element or no editor, so the full-screen branch then
     * translates the panel instead.
     */
    private fun canScrollEditor(expectSpringTranslationY: Float): Boolean {
        editorManager4?.selectedElement?.let {

            val element = if (it is BackgroundElementModel) {
                it.imageElement ?: return false
            } else it

            return editorManager4?.currentEditor?.canTranslateElement(
                element,
                expectSpringTranslationY
            ) ?: false
        }
        return false
    }

    /**
     * In switchPanel these fragments keep the title bar visible at alpha 1 and translationY 0.
     */
    private fun isPropertyPanel(nextFragment: ImageMarkBaseFragment<*, *>): Boolean {
        return nextFragment is ScrawlPropertyTabBarFragment ||
            nextFragment is ArrowPropertyMenuFragment ||
            nextFragment.isPropertyTypeMenu()
    }

    /**
     * The fragments listed here take the full-screen branch of computePanelTransform, where the
     * selected element's offset drives the panel translation.
     */
    private fun isFullScreenFragment(nextFragment: ImageMarkBaseFragment<*, *>): Boolean {
        return nextFragment is TextMenuFragment ||
            nextFragment is TextEditorFragment ||
            nextFragment is TemplatePhotoFragment ||
            nextFragment is ImageStyleMenuFragment ||
            nextFragment is ImageFilterMenuFragment ||
            nextFragment is CommonPropertyFragment ||
            nextFragment is StickerMenuFragment ||
            nextFragment is QRCodeMenuFragment ||
            hasBackgroundImageElement(nextFragment) ||
            nextFragment is ScrawlPropertyFragment ||
            nextFragment is ArrowPropertyColorFragment ||
            nextFragment is SvgMenuFragment
    }

    /**
     * 初始化呼吸动画视图。
     */
    override fun initView() {
        // The breath view is looked up once here. Later stopBreathAnimation calls do nothing when
        // the view is absent.
        super.initView()
        breathAnimView = findViewById(
            R.id.v_image_editor_element_breath_anim)
            as ElementBreathAnimView?
        breathAnimView?.setNeedRemoveView(false)
    }

    /**
     * Restores the panels when returning to a fragment's menu.
     */
    fun showPanel(
        newFragment: ImageMarkBaseFragment<*, *>,
        listener: Animator.AnimatorListener?
    ) {
        // While isLayerMoving is true, each call flips the editor between suspended and restored.
        if (isLayerMoving()) {
            if (editorManager4?.currentEditor?.isSuspended() == true) {
                restoreCurrentEditor()
            } else {
                suspendCurrentEditor()
            }
        }

        scheduleBreathAnimStop()
        cancelCurrentAnimator()
        // The transform is computed for the editor manager's current fragment. When there is none,
        // the identity values [1, 0] are used.
        val current = currentFragment
        val from = current != null
        val scale = if (current != null) {
            computePanelTransform(current)
        } else {
            floatArrayOf(1f, 0f)
        }

        val titleBar = getTitleBarView()
        val contentPanel = getContentView()
        val editorPanel = getMenuView()

        // ObjectAnimator with one value animates from the current value to that value. So when a
        // current fragment exists, the title bar and menu stay where they are, and only with no
        // fragment do they return to 0 offset and full alpha.
        val oaTitleBarY = ObjectAnimator.ofFloat(
            titleBar,
            "translationY",
            if (from) titleBar.translationY else 0f)

        val oaTitleBarABA = ObjectAnimator.ofFloat(
            titleBar,
            "alpha",
            if (from) titleBar.alpha else 1f)

        // A pivot at the top centre makes scaling shrink the panel toward its top edge, where
        // translationY is measured from. The pivot must be set before the animators start.
        contentPanel.pivotX = contentPanel.width.toFloat() * 0.5f
        contentPanel.pivotY = 0f
        val oaContentPanelY = ObjectAnimator.ofFloat(
            contentPanel,
            "translationY",
            scale[1])
        val oaContentPanelSX = ObjectAnimator.ofFloat(
            contentPanel,
            "scaleX",
            scale[0])
        val oaContentPanelSY = ObjectAnimator.ofFloat(
            contentPanel,
            "scaleY",
            scale[0])
        val oaEditorPanelY = ObjectAnimator.ofFloat(
            editorPanel,
            "translationY",
            if (from) editorPanel.translationY else 0f)

        // The caller's listener is wrapped, so only its start and end events are passed on.
        playAnimators(
            ForwardingAnimatorListener(listener),
            oaTitleBarY,
            oaTitleBarABA,
            oaContentPanelY,
            oaContentPanelSX,
            oaContentPanelSY,
            oaEditorPanelY)
    }

    /**
     * Re-applies the transform for nextFragment, or resets to [1, 0] when it is null. The title
     * bar is held in place only for the background menu and otherwise returns to 0 offset and full
     * alpha. The menu panel keeps its current translation.
     */
    fun restorePanel(nextFragment: ImageMarkBaseFragment<*, *>?) {
        val isBackgroundFragment = nextFragment is BackgroundMenuFragment

        val scale = if (nextFragment != null) {
            computePanelTransform(nextFragment)
        } else {
            floatArrayOf(1f, 0f)
        }

        val titleBar = getTitleBarView()
        val contentPanel = getContentView()
        val editorPanel = getMenuView()

        val oaTitleBarY = ObjectAnimator.ofFloat(
            titleBar,
            "translationY",
            if (isBackgroundFragment) titleBar.translationY else 0f)

        val oaTitleBarABA = ObjectAnimator.ofFloat(
            titleBar,
            "alpha",
            if (isBackgroundFragment) titleBar.alpha else 1f)

        contentPanel.pivotX = contentPanel.width.toFloat() * 0.5f
        contentPanel.pivotY = 0f
        val oaContentPanelY = ObjectAnimator.ofFloat(
            contentPanel,
            "translationY",
            scale[1])
        val oaContentPanelSX = ObjectAnimator.ofFloat(
            contentPanel,
            "scaleX",
            scale[0])
        val oaContentPanelSY = ObjectAnimator.ofFloat(
            contentPanel,
            "scaleY",
            scale[0])
        val oaEditorPanelY = ObjectAnimator.ofFloat(
            editorPanel,
            "translationY",
            editorPanel.translationY)

        playAnimators(
            NoOpAnimatorListener(),
            oaTitleBarY,
            oaTitleBarABA,
            oaContentPanelY,
            oaContentPanelSX,
            oaContentPanelSY,
            oaEditorPanelY)
    }

    /**
     * 停止呼吸灯。
     */
    fun scheduleBreathAnimStop() {
        // Pausing the breath view is deferred through postUI instead of calling
        // stopBreathAnimation directly.
        val delegate = this
        postUI {
            delegate.stopBreathAnimation()
        }
    }

    /**
     * 切换面板。
     * @param nextFragment 进入面板的目标fragment
     * @param callback 动画开始与结束时的回调
     */
    fun switchPanel(
        nextFragment: ImageMarkBaseFragment<*, *>,
        callback: AnimationCallback?
    ) {
        // Without an editor manager nothing is cancelled or animated, and the callback is never
        // called.
        if (editorManager4 == null) {
            return
        }

        cancelCurrentAnimator()

        val titleBar = getTitleBarView()
        val contentPanel = getContentView()
        val editorPanel = getMenuView()

        val isPropertyPanel = isPropertyPanel(nextFragment)

        // Non-property panels fade the title bar out. They also slide it up by its own height,
        // except draw-type menus, which keep it at 0.
        val titleBarAlpha = if (isPropertyPanel) {
            ObjectAnimator.ofFloat(titleBar, "alpha", 1f)
        } else {
            ObjectAnimator.ofFloat(titleBar, "alpha", 0f)
        }

        val titleBarY = if (isPropertyPanel) {
            ObjectAnimator.ofFloat(titleBar, "translationY", 0f)
        }  else {
            ObjectAnimator.ofFloat(
                titleBar,
                "translationY",
                if (nextFragment.isDrawTypeMenu()) {
                    0f
                } else {
                    -titleBar.height.toFloat()
                })
        }

        contentPanel.pivotX = contentPanel.width.toFloat() * 0.5f
        contentPanel.pivotY = 0f

        // 以下数值当前未参与计算
        val imageContentAreaTop = titleBar.height
        val imageElementAreaBottom = editorPanel.height
        val bottomElementSpace =
            nextFragment.calculateBottomBarHeight()
        val topElementSpace =
            nextFragment.calculateTopBarHeight()
        val contentPanelMaxHeight = contentPanel.height

        // Only the scale is taken into a variable here. result[1] feeds the translation animator
        // below.
        val result = computePanelTransform(nextFragment)
        val contentPanelScale = result[0]

        // Text element mode is cleared on every switch, so only the watermark editor ends up with
        // it switched on.
        activity.currentEditor?.getPainterLayout()?.setTextElementMode(false)

        val handleLeGarderFragment = nextFragment is WatermarkEditorFragment

        // For the watermark editor the painter layout itself is scaled by the computed factor. The
        // content panel is then animated back to scale 1 so the two scales are not applied twice.
        if (handleLeGarderFragment) {
            suspendCurrentEditor()

            // 直接缩放
            scaleLayout(contentPanelScale)

            // 进入文本编辑模式
            activity.currentEditor?.getPainterLayout()?.setTextElementMode(true)
        }

        val contentPanelTransformY = ObjectAnimator.ofFloat(
            contentPanel,
            "translationY",
            result[1])

        val contentPanelScaleX: ObjectAnimator
        val contentPanelScaleY: ObjectAnimator
        if (handleLeGarderFragment) {
            contentPanelScaleX = ObjectAnimator.ofFloat(
                contentPanel,
                "scaleX",
                1f)
            contentPanelScaleY = ObjectAnimator.ofFloat(
                contentPanel,
                "scaleY",
                1f)
        } else {
            contentPanelScaleX = ObjectAnimator.ofFloat(
                contentPanel,
                "scaleX",
                contentPanelScale)

            contentPanelScaleY = ObjectAnimator.ofFloat(
                contentPanel,
                "scaleY",
                contentPanelScale)
        }

        // Moves the function menu down by its own full height, out of the way of the next
        // fragment's panel.
        val editorPanelTranslationY = ObjectAnimator.ofFloat(
            editorPanel,
            "translationY",
            editorPanel.height.toFloat())

        val animators =
            if (titleBarY != null && titleBarAlpha != null) {
                arrayOf(
                    titleBarY,
                    titleBarAlpha,
                    contentPanelTransformY,
                    contentPanelScaleX,
                    contentPanelScaleY,
                    editorPanelTranslationY
                )
            } else {
                arrayOf(
                    contentPanelTransformY,
                    contentPanelScaleX,
                    contentPanelScaleY,
                    editorPanelTranslationY
                )
            }

        // switchPanel passes 1f as the listener's scale, so onPanelAnimationStart receives [1, 1]
        // together with nextFragment.
        playAnimators(
            FragmentAnimatorListener(
                callback,
                1f,
                nextFragment
            ),
            *animators)

    }

    /**
     * 隐藏面板；进入编辑主页；
     */
    fun hidePanel(noKeyboard: Boolean, activityTopOffset: Int) {
        // Enters the editing home state. The title bar fades out and slides up, the menu slides
        // down, and the content panel fits into the space left above the bottom.
        suspendCurrentEditor()

        val titleBar = getTitleBarView()
        val contentPanel = getContentView()
        val editorPanel = getMenuView()

        val titleBarAlpha = ObjectAnimator.ofFloat(
            titleBar,
            "alpha",
            0f)
        val titleBarY = ObjectAnimator.ofFloat(
            titleBar,
            "translationY",
            -titleBar.height.toFloat())
        contentPanel.pivotX = contentPanel.width.toFloat() * 0.5f
        contentPanel.pivotY = 0f
        val titleBarHeight = titleBar.height.toFloat()
        val computeElementAreaBottom =
            (if (noKeyboard) {
                (editorPanel.height + DensityUtil.getStatusBarHeight()).toFloat()
            } else {
                // With the keyboard up, the bottom comes from the editor's padding with no
                // carry-over. The title bar height is added and activityTopOffset subtracted from
                // either source.
                getBottomOffset(false, 0)
            }) + titleBarHeight - activityTopOffset

        val contentPanelHeight = getContentView().height.toFloat()

        // The panel starts raised by the title bar height, at scale 1.
        var top: Float = 0f - titleBarHeight
        var scale: Float = 1f
        val elementIndicateDirectForceExceeding =
            computeElementAreaBottom <= 0f
        // A bottom at or above zero means there is no room, so the panel is scaled instead.
        // Example: a bottom of -100 with content 1050 and status bar 50 gives 1 - 100/1000 = 0.9,
        // while top stays at minus the title bar height.
        if (elementIndicateDirectForceExceeding) {
            // 相对变换
            val borderHeight =
                contentPanelHeight -
                    DensityUtil.getStatusBarHeight()
            if (borderHeight > 0f) {
                scale = 1f + computeElementAreaBottom / borderHeight
            }
        } else {
            // 出现一半
            top = Math.min(
                top + computeElementAreaBottom / 2f,
                0f)
        }

        val contentPanelTransformY = ObjectAnimator.ofFloat(
            contentPanel,
            "translationY",
            top)

        val contentPanelScaleX = ObjectAnimator.ofFloat(
            contentPanel,
            "scaleX",
            scale)

        val contentPanelScaleY = ObjectAnimator.ofFloat(
            contentPanel,
            "scaleY",
            scale)

        val editorPanelTranslationY = ObjectAnimator.ofFloat(
            editorPanel,
            "translationY",
            editorPanel.height.toFloat())

        playAnimators(
            EmptyAnimatorListener(),
            titleBarY,
            titleBarAlpha,
            contentPanelTransformY,
            contentPanelScaleX,
            contentPanelScaleY,
            editorPanelTranslationY)
    }

    /**
     * 停止呼吸动画。
     */
    private fun stopBreathAnimation() {
        // Pauses the breath view rather than removing it. This is a no-op when initView found no
        // view.
        breathAnimView?.pauseAnimation()
    }

    private fun cancelCurrentAnimator() {
        // Only a running set is cancelled, so the next set starts from the panels' current values
        // and not from where the old set was heading.
        if (currentAnimator?.isRunning == true) {
            currentAnimator?.cancel()
        }
    }

    /**
     * 获取[BaseImageEditorUIActivity]的引用。
     */
    fun getActivity(): BaseImageEditorUIActivity<*, *, *, *> {
        return activity
    }

    override fun getContentView(): View {
        // 内容面板
        return findViewById(R.id.vp_image_mark_edit)
    }

    override fun getMenuView(): View {
        // 功能底部面板
        return findViewById(
            R.id.mtl_image_editor_function_menu)
    }

    override fun getTitleBarView(): View {
        // 顶部面板
        return findViewById(
            R.id.rl_image_editor_title_bar)
    }

    /**
     * 面板切换动画回调，开始时带上缩放比例。
     */
    private class FragmentAnimatorListener(
        private val callback: AnimationCallback?,
        private val scale: Float,
        private val fragment: ImageMarkBaseFragment<*, *>
    ) : AnimatorListenerAdapter() {

        /**
         * Reports the end with the fragment that was switched to. Cancelling a set also ends it,
         * so this runs after cancelCurrentAnimator as well.
         */
        override fun onAnimationEnd(animation: Animator) {
            super.onAnimationEnd(animation)
            callback?.onPanelAnimationEnd(animation, fragment)
        }

        override fun onAnimationStart(animation: Animator) {
            if (callback != null) {
                val scaleArrays = floatArrayOf(scale, scale)
                callback.onPanelAnimationStart(animation, scaleArrays, fragment)
            }
        }
    }

    /**
     * Reacts to no events. hidePanel uses it so its set still receives a listener.
     */
    private class EmptyAnimatorListener : AnimatorListenerAdapter() {

        override fun onAnimationEnd(animation: Animator) {
            super.onAnimationEnd(animation)
        }

        override fun onAnimationStart(animation: Animator) {
        }
    }

    /**
     * Behaves the same as EmptyAnimatorListener and is the listener that restorePanel passes.
     */
    private class NoOpAnimatorListener : AnimatorListenerAdapter() {

        override fun onAnimationEnd(animation: Animator) {
            super.onAnimationEnd(animation)
        }

        override fun onAnimationStart(animation: Animator) {
        }
    }

    /**
     * 将事件转发给外部监听。
     */
    private class ForwardingAnimatorListener(
        private val listener: Animator.AnimatorListener?
    ) : AnimatorListenerAdapter() {

        /**
         * Only start and end are forwarded. Cancel and repeat events fall back to the adapter's
         * empty defaults and never reach the wrapped listener.
         */
        override fun onAnimationEnd(animation: Animator) {
            super.onAnimationEnd(animation)
            listener?.onAnimationEnd(animation)
        }

        override fun onAnimationStart(animation: Animator) {
            listener?.onAnimationStart(animation)
        }
    }

    /**
     * 切换播放过程监听。
     */
    interface AnimationCallback {

        /*
         * 动画开始时
         */
        fun onPanelAnimationStart(animation: Animator?, scaleArrays: FloatArray?, fragment: Fragment?)

        /**
         * 动画结束时。
         */
        fun onPanelAnimationEnd(animation: Animator?, fragment: Fragment?)
    }
}
