/*
 * Shows and hides the scrawl style panel by sliding valueAnimatorLayout vertically with
 * PanelAnimator, and keeps the bottom toolbar, the color bar and the shape selection in step with
 * it. Callers go through togglePanelVisibility or hideIfVisible, which reach animatePanel; it
 * rebuilds the onShown and onHidden actions before dispatching. The first show or hide jumps
 * straight to its end position and later ones animate, with the animating flag blocking
 * overlapping slide-downs. After a show, a delayed step reports the panel height, fires events and
 * runs onShown, while a hide runs onHidden once its slide-down ends.
 */
package com.ixsatix.module.ttxs.imageedit.module.scrawl.delegate

import android.view.View
import androidx.lifecycle.Observer
import com.ixsatix.foundations.sdk.core.DensityUtil
import com.ixsatix.module.photo.platform.basic.ui.delegate.PhotoUIViewBindingDelegate
import com.ixsatix.module.ttxs.imageedit.common.base.ImageMarkBaseFragment
import com.ixsatix.module.ttxs.imageedit.module.scrawl.model.bean.SyncShapeTypeChange
import com.ixsatix.module.ttxs.imageedit.module.scrawl.vm.ScrawlPanelViewModel
import com.ixsatix.module.ttxs.imageedit.util.PanelAnimator
import com.ixsatix.module.ttxs.photoedit.databinding.FragmentScrawlNewMenuBinding

class ScrawlStylePanelAnimUIDelegate constructor(
    private val fragment: ImageMarkBaseFragment<*, *>,
    viewModel: ScrawlPanelViewModel
) : PhotoUIViewBindingDelegate<FragmentScrawlNewMenuBinding, ScrawlPanelViewModel>(fragment, viewModel) {

    /** 显示之后的动作  */
    private var onShown: Runnable? = null

    /** 隐藏之后的动作  */
    private var onHidden: Runnable? = null
    /**
     * True from the start of a slide-down until finishAnimation runs or the next showPanel clears
     * it.
     */
    private var animating = false
    private val animator = PanelAnimator()
    /**
     * Downward translation in pixels for the collapsed layout; 180dp is 540px at density 3.
     */
    private var collapsedOffset: Int = DensityUtil.dp2px(getAppContext(), 180f)

    private var peekHeight: Int = DensityUtil.dp2px(getAppContext(), 136f)

    /** 是否首次初始化  */
    private var firstLayout = true

    /**
     * 隐藏面板
     */
    private fun hidePanel() { // 首次不执行动画
        // Until a show or hide has run once, hiding jumps directly to the collapsed position.
        if (!firstLayout) {
            // Blocks a second slide-down while one is running. finishAnimation or a slide-up,
            // which cancels it without its end, clears the flag.
            if (!animating) {
                animating = true
                // The slide is posted to topMenuStyle, so it starts on a later main-loop pass, and
                // finishAnimation runs from its end callback.
                binding.topMenuStyle.post {
                    animator.slideDown(
                        binding.valueAnimatorLayout,
                        binding.topMenuStyle,
                        collapsedOffset
                    ) { finishAnimation() }
                }
            }
        } else {
            hidePanelInstant()
        }
    }

    /**
     * 立即隐藏面板
     */
    private fun hidePanelInstant() {
        firstLayout = false
        binding.valueAnimatorLayout.setTranslationY(0f)
        // Ends at collapsedOffset and calls finishAnimation directly, so onHidden still restores
        // the toolbar just as it does after an animated hide.
        binding.valueAnimatorLayout.setTranslationY(collapsedOffset.toFloat())
        finishAnimation()
    }

    /**
     * 显示面板
     */
    private fun showPanel() {
        showContentView()
        // The toolbar and color events are sent at once, before the slide-up starts.
        updateToolbarVisibility(true)
        if (!firstLayout) {
            binding.topMenuStyle.post {
                animating = false
                animator.slideUp(
                    binding.valueAnimatorLayout,
                    binding.topMenuStyle
                )
            }
        } else {
            showPanelInstant()
        }
        // 延迟后更新面板高度并执行显示之后的动作
        binding.topMenuStyle.postDelayed({
            updatePanelHeight()
            viewModel.lineWidthEvent.postEvent()
            if (onShown != null) {
                onShown!!.run()
            }
            binding.topMenuStyle.restoreTabSelection()
        }, 200L)
    }

    /**
     * 立即显示面板
     */
    private fun showPanelInstant() {
        firstLayout = false
        binding.valueAnimatorLayout.setTranslationY(0f)
        binding.valueAnimatorLayout.visibility = View.VISIBLE
    }

    /**
     * 恢复面板位置
     */
    private fun restorePanelPosition() {
        // Runs on every color picker event: the layout is made visible, and a hidden panel sitting
        // above its collapsed position is pushed back down, e.g. translationY 0 becomes
        // collapsedOffset.
        binding.valueAnimatorLayout.visibility = View.VISIBLE
        if (!isShowing() && binding.valueAnimatorLayout
                .getTranslationY() < collapsedOffset
        ) {
            binding.valueAnimatorLayout.setTranslationY(collapsedOffset.toFloat())
        }
    }

    /**
     * 更新面板高度
     */
    private fun updatePanelHeight() {
        val holder = viewModel.editorManager3
        if (holder != null) {
            // Passes the fragment's visible panel height to editorManager3 when one exists; only
            // the delayed show step calls this.
            holder.setVisiblePanelHeight(fragment.visiblePanelHeight)
        }
    }

    /**
     * 显示列表
     */
    private fun showContentView() {
        binding.topMenuStyle.visibility = View.VISIBLE
    }

    /**
     * 执行显示或隐藏面板的动画
     *
     * @param show 是否显示
     */
    private fun animatePanel(show: Boolean) {
        // Both actions are rebuilt on each call, so the delayed show step and the end of a hide
        // read current view model state.
        onShown = Runnable {
            // With fill enabled, the current shape is resynced with isFormInit false,
            // isDefaultSelect true and isTriggerListener false; the flag is then set, so a show
            // while it is false skips the resync but enables it for later shows.
            if (viewModel.isFillEnabled) {
                viewModel
                    .syncShapeTypeEvent
                    .setValue(
                        SyncShapeTypeChange(
                            viewModel.menuConfig.shape,
                            false,
                            true,
                            false
                        )
                    )
            }
            viewModel.isFillEnabled = true
        }
        onHidden = Runnable { updateToolbarVisibility(false) }
        if (show) {
            showPanel()
        } else {
            hidePanel()
        }
    }

    /**
     * 结束动画
     */
    private fun finishAnimation() {
        // Clears the guard used in hidePanel and runs onHidden, which posts the toolbar and color
        // hide events.
        animating = false
        if (onHidden != null) {
            onHidden!!.run()
        }
    }

    /**
     * 更新底部工具栏可见性
     */
    private fun updateToolbarVisibility(show: Boolean) {
        // Without shadow mode the bottom toolbar and the color bar swap: a shown panel hides the
        // toolbar and shows the colors, and a hidden one does the reverse; with shadow mode only
        // the color bar follows the panel.
        if (!viewModel.isShadowEnabled) {
            if (show) {
                viewModel.toolbarGoneEvent.postEvent()
                viewModel.colorVisibleEvent.postEvent()
            } else {
                viewModel.toolbarVisibleEvent.postEvent()
                viewModel.colorGoneEvent.postEvent()
            }
        } else {
            if (show) {
                viewModel.colorVisibleEvent.postEvent()
            } else {
                viewModel.colorGoneEvent.postEvent()
            }
        }
    }

    override fun bindViewModel() {
        super.bindViewModel()
        viewModel.colorPickerEvent.observe(fragment, Observer { _: Boolean ->
            restorePanelPosition()
        })
    }

    /**
     * 是否显示
     *
     * @return true -> 显示 / false -> 不显示
     */
    fun isShowing(): Boolean {
        // The visibility of topMenuStyle, not the layout's translation, decides which way
        // togglePanelVisibility goes.
        return binding.topMenuStyle.visibility == View.VISIBLE
    }

    /**
     * 面板显示时将其隐藏
     */
    fun hideIfVisible() {
        if (isShowing()) {
            animatePanel(false)
        }
    }

    /**
     * 切换面板的显示状态
     */
    fun togglePanelVisibility() {
        animatePanel(!isShowing())
    }
}
