/*
 * Common bottom-menu base for image-mark editing screens. It slides a nested material panel in and
 * out, shows a tips guide when a TipsShowEvent arrives, and undoes steps on back press. It also
 * manages the "同款推荐" strip. setupViews finds the strip, and similarLayoutController shows it with
 * an upward slide after the enter animation or a selection change, only when isShowSimilarLayout
 * passes. Deleting an element or starting the exit hides it again.
 */
package com.ixsatix.module.ttxs.imageedit.common.base

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ObjectAnimator
import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.view.animation.DecelerateInterpolator
import android.widget.FrameLayout
import com.ixsatix.foundations.framework.application.IxsatixApplication
import com.ixsatix.module.photo.foundation.basic.mvp.PhotoEditBasePresenter
import com.ixsatix.module.ttxs.imageedit.background.image.BackgroundImageMenuFragment
import com.ixsatix.module.ttxs.imageedit.border.BorderMenuFragment
import com.ixsatix.module.ttxs.imageedit.common.function.ImageMarkResourceAdapter
import com.ixsatix.module.ttxs.imageedit.common.statistic.ImageMarkSimilarStatistics
import com.ixsatix.module.ttxs.imageedit.common.statistic.ImageMarkStatisticUtils
import com.ixsatix.module.ttxs.imageedit.dam.guide.DamAddFlowTipsGuide
import com.ixsatix.module.ttxs.imageedit.sticker.StickerMenuFragment
import com.ixsatix.module.ttxs.imageedit.text.TextMenuFragment
import com.ixsatix.module.ttxs.imageedit.view.MarkMaterialNestedLayout
import com.ixsatix.module.ttxs.imageedit.watermark.WatermarkMenuFragment
import com.ixsatix.module.ttxs.photoedit.R
import com.ixsatix.painter.core.model.BaseElement
import com.ixsatix.painter.editor.element.text.model.TextStickGroupElementModel
import com.ixsatix.shadowinterface.manager.ShadowManager
import tips.TipsShowEvent
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import mvp.MvpView

abstract class MenuBaseFragment<V : MvpView, P : PhotoEditBasePresenter<V>> :
    ImageMarkBaseFragment<V, P>() {

    // 同款推荐布局
    private var mFlResourceSimilar: FrameLayout? = null
    /**
     * Holds the guide from the latest TipsShowEvent so onStartExitFragment can hide it. Each event
     * creates a new guide and replaces this reference.
     */
    private var mTipsGuide: DamAddFlowTipsGuide? = null

    /**
     * Runs on the main thread. It does nothing when the fragment has no activity or the root view
     * is not created yet. The cast requires the root to be a ViewGroup.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: TipsShowEvent) {
        val activity = activity ?: return
        val rootView = mRootView ?: return
        val tipsGuide = DamAddFlowTipsGuide(activity, rootView as ViewGroup)
        tipsGuide.show(null)
        mTipsGuide = tipsGuide
    }

    /**
     * Adds the category bar dimension to the adapter's default scroll width, then truncates to
     * Int. For example, 48.0 + 100.5 gives 148.
     */
    override fun calculateBottomBarHeight(): Int {
        return (IxsatixApplication.d().resources.getDimension(R.dimen.photo_edit_image_mark_resource_category_bar_height)
                + ImageMarkResourceAdapter.getDefaultScrollWidth()).toInt()
    }

    fun collapsePanelLayout() {
        val materialNestedLayout = getMaterialNestedLayout() ?: return
        materialNestedLayout.collapse()
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_photo_edit_common_menu
    }

    fun getMaterialNestedLayout(): MarkMaterialNestedLayout? {
        return findViewById(getPanelViewId())
    }

    override fun getPanelViewId(): Int {
        return R.id.mark_material_nested_layout
    }

    /**
     * 在当前页面隐藏"同款推荐"模块
     */
    protected fun hideSimilarLayout() {
        mFlResourceSimilar?.visibility = View.GONE
    }

    /**
     * stepsUndo runs before the base back handling, so the undo happens even if the base consumes
     * the press.
     */
    override fun onBackPressed(): Boolean {
        stepsUndo()
        return super.onBackPressed()
    }

    override fun onElementDeleted(element: BaseElement) {
        super.onElementDeleted(element)
        hideSimilarLayout()
    }

    override fun onElementSelectedChanged(oldElement: BaseElement?, newElement: BaseElement?, hasElement: Boolean) {
        super.onElementSelectedChanged(oldElement, newElement, hasElement)
        similarLayoutController()
    }

    /**
     * BackgroundImageMenuFragment is skipped here. Its strip can only appear through
     * onElementSelectedChanged, even though isShowSimilarLayout accepts it.
     */
    override fun onEnterAnimationEnd() {
        super.onEnterAnimationEnd()
        if (this is BackgroundImageMenuFragment) return
        similarLayoutController()
    }

    /**
     * Hides the guide and the strip as soon as the exit starts, before the panel slides out.
     */
    override fun onStartExitFragment() {
        super.onStartExitFragment()
        mTipsGuide?.hideGuide()
        hideSimilarLayout()
    }

    override fun setupViews(rootView: View) {
        super.setupViews(rootView)
        mFlResourceSimilar = rootView.findViewById(R.id.fl_photo_edit_resource_similar)
        // A click reports the element chosen by getSimilarCurrentEditElement, the same element the
        // show rule checked.
        mFlResourceSimilar?.setOnClickListener {
            ImageMarkSimilarStatistics.reportSimilarClick(activity, this, getSimilarCurrentEditElement())
        }
    }

    /**
     * 根据当前编辑模块的不同控制"同款推荐"模块是否展示
     */
    protected fun similarLayoutController() {
        // This only ever shows the strip. Hiding is done separately through hideSimilarLayout.
        if (!isShowSimilarLayout()) return
        showSimilarLayoutWithAnimator()
    }

    /**
     * The panel is made INVISIBLE, and the peek animation is posted until after layout. The post
     * re-checks the activity because it may have finished in the meantime. onFragmentEnter is
     * called before the 250 ms showPeek starts.
     */
    override fun startEnterAnimation() {
        val materialNestedLayout = getMaterialNestedLayout() ?: return
        materialNestedLayout.visibility = View.INVISIBLE

        materialNestedLayout.post {
            val activity = activity
            if (activity == null || activity.isFinishing) {
                return@post
            }
            mActivityCallback?.onFragmentEnter(this)
            materialNestedLayout.showPeek(250L, createEnterAnimatorListener(materialNestedLayout))
        }
    }

    /**
     * Slides the panel out over 250 ms using the base's exitAnimatorListener. If the panel is not
     * found, no animation starts and that listener is not invoked.
     */
    override fun startExitAnimation(activity: Activity) {
        val materialNestedLayout = getMaterialNestedLayout() ?: return
        val animatorListener = exitAnimatorListener

        materialNestedLayout.slideOut(250L, animatorListener)
    }

    /**
     * The border menu uses the current editor's element instead of the selection. Other menus use
     * the selected element, but switch to its top group when that group is a
     * TextStickGroupElementModel, so grouped text reports the whole group.
     */
    private fun getSimilarCurrentEditElement(): BaseElement? {
        return when (this) {
            is BorderMenuFragment -> editorManager?.currentEditor?.getCurrentElement()
            else -> {
                // 文字组合取顶层组元素，其余取当前选中元素
                val selectedElement = editorManager?.selectedElement
                if (selectedElement?.getTopGroupElement() is TextStickGroupElementModel) {
                    selectedElement?.getTopGroupElement()
                } else {
                    selectedElement
                }
            }
        }
    }

    /**
     * "同款推荐"模块展示规则
     */
    private fun isShowSimilarLayout(): Boolean {
        // All three conditions must hold: isOrg is true, the element is non-null with markId > 0,
        // and this is one of the five listed menus. For example, a sticker menu whose element has
        // markId 0 returns false and the strip stays hidden.
        val element = getSimilarCurrentEditElement()
        return ShadowManager.getUserBridge().isOrg()
                && element != null && element.getMarkId() > 0
                && (this is StickerMenuFragment
                || this is TextMenuFragment
                || this is WatermarkMenuFragment
                || this is BorderMenuFragment
                || this is BackgroundImageMenuFragment)
    }

    private fun showSimilarLayoutWithAnimator() {
        // 正常情况下不会发生
        val flResourceSimilar = mFlResourceSimilar ?: return

        // If the strip is already visible, returning here avoids reporting the exposure twice and
        // restarting the slide.
        if (flResourceSimilar.visibility == View.VISIBLE) {
            return
        }

        // 上报埋点
        ImageMarkStatisticUtils.trackSimilarTabExpose(
            ImageMarkSimilarStatistics.getTabName(ImageMarkSimilarStatistics.getPageName(this))
        )

        // Posting waits for layout so the layout params are in place. translationY runs from
        // bottomMargin to 0; with a bottomMargin of 24 the strip starts 24 px lower and rises into
        // place. Without margin params it runs from 0 to 0 and the strip simply appears.
        flResourceSimilar.post {
            val marginBottomLayoutParams = flResourceSimilar.layoutParams as? ViewGroup.MarginLayoutParams
            // 获取 bottomMargin（实现动画向上移动）
            val bottomMargin = marginBottomLayoutParams?.bottomMargin?.toFloat() ?: 0f
            val animator = ObjectAnimator.ofFloat(flResourceSimilar, "translationY", bottomMargin, 0F)
            animator.run {
                duration = 250L
                interpolator = DecelerateInterpolator()
                addListener(ShowLayoutOnAnimStartListener(flResourceSimilar))
                start()
            }
        }
    }

    /**
     * Switches the strip from GONE to VISIBLE only once the slide begins, so it is first seen at
     * the offset position.
     */
    class ShowLayoutOnAnimStartListener(private val layout: FrameLayout) : AnimatorListenerAdapter() {
        override fun onAnimationStart(animation: Animator) {
            layout.visibility = View.VISIBLE
        }
    }
}
