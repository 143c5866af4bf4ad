/*
 * Drives the show and hide animations of an image-editing panel, using three views from the
 * binding: the content view as the panel, the menu view as the toolbar and the title bar view as
 * the mask. animateIn and animateOut both reset the scale pivot, turn the values from
 * PanelLayoutInfo's animParams into ObjectAnimators, and pass them to the base class's
 * playPanelAnimation with the fragment and callback. animateOut also cancels the current animation
 * first and adds the mask animators chosen by createPanelAnimators. setPanelScale changes the
 * panel scale outside these animations, using zero-duration animators.
 */
package com.ixsatix.module.ttxs.imageedit.module.home.delegate.anim

import android.animation.Animator
import android.animation.ObjectAnimator
import android.view.View
import androidx.fragment.app.FragmentActivity
import com.ixsatix.foundations.sdk.core.AnimatorUtils
import com.ixsatix.module.ttxs.imageedit.common.base.ImageMarkBaseFragment
import com.ixsatix.module.ttxs.imageedit.common.base.vm.ImageEditorViewModel

class PhotoPanelAnimVMDelegate(activity: FragmentActivity, viewModel: ImageEditorViewModel, private var panelAnimViewBinding: PanelAnimBinding) : BasePanelAnimVMDelegate<ImageEditorViewModel>(activity, viewModel) {

    /**
     * Picks end values for the mask only, and comparing to true makes a null hideMask or
     * keepMaskPosition count as false. Example: a mask 120 px tall that is neither hidden nor kept
     * slides to translationY -120 while its alpha goes to 1.
     */
    private fun createPanelAnimators(panelWindowInfo: PanelLayoutInfo): Array<Animator> {
        val toolbarAlpha: ObjectAnimator
        val toolbarTransitionY: ObjectAnimator
        if (panelWindowInfo.hideMask() == true) {
            toolbarAlpha = ObjectAnimator.ofFloat(maskView, "alpha", 0f)
            toolbarTransitionY = ObjectAnimator.ofFloat(maskView, "translationY", 0f)
        } else {
            toolbarAlpha = ObjectAnimator.ofFloat(maskView, "alpha", 1f)
            toolbarTransitionY =
                ObjectAnimator.ofFloat(maskView, "translationY",
                        if  (panelWindowInfo.keepMaskPosition() != true) {
                            (-maskView.height.toFloat())
                        } else {
                            0f
                        })
        }
        return arrayOf(toolbarTransitionY, toolbarAlpha)
    }

    /**
     * A pivot at the top centre makes scaleX and scaleY shrink the panel toward its top edge while
     * keeping it centred horizontally. The pivot uses the current width, so it is set again just
     * before each animation.
     */
    private fun resetPivot() {
        panelView.pivotX = panelView.width / 2.0f
        panelView.pivotY = 0f
    }

    /**
     * These getters read the binding on every access, so each animator targets the views the
     * binding returns at that moment.
     */
    private val panelView: View get() = panelAnimViewBinding.getContentView()
    private val toolbarView: View get() = panelAnimViewBinding.getMenuView()
    private val maskView: View get() = panelAnimViewBinding.getTitleBarView()

    override fun onDestroy() {
        super.onDestroy()
    }

    fun animateIn(
        fragment: ImageMarkBaseFragment<*, *>,
        panelWindowInfo: PanelLayoutInfo,
        callback: PanelAnimCallback?
    ) {
        resetPivot()
        // prepare runs before animParams is read, so all six end values come from the prepared
        // layout info.
        panelWindowInfo.prepare()
        val animParams = panelWindowInfo.animParams()
        val maskViewTransitionY = ObjectAnimator.ofFloat(maskView, "translationY", animParams.maskTranslationY())
        val toolbarAlpha = ObjectAnimator.ofFloat(maskView, "alpha", animParams.maskAlpha())
        val toolbarTransitionY = ObjectAnimator.ofFloat(panelView, "translationY", animParams.panelTranslationY())
        val scaleXAnimator = ObjectAnimator.ofFloat(panelView, "scaleX", animParams.panelScaleX())
        val scaleYAnimator = ObjectAnimator.ofFloat(panelView, "scaleY", animParams.panelScaleY()) //高度缩放
        val topBarAnimator = ObjectAnimator.ofFloat(toolbarView, "translationY", animParams.toolbarTranslationY())
        val animators = AnimatorUtils.arrayOfAnimators(maskViewTransitionY, toolbarAlpha, toolbarTransitionY, scaleXAnimator, scaleYAnimator, topBarAnimator)

        // The fourth argument is false here and true in animateOut.
        playPanelAnimation(callback, fragment, panelWindowInfo.animParams(), false, *animators!!)
    }

    /***
     * 退出动画
     */
    fun animateOut(
        fragment: ImageMarkBaseFragment<*, *>,
        panelWindowInfo: PanelLayoutInfo,
        callback: PanelAnimCallback?
    ) {
        // Unlike animateIn, this path does not call prepare, so it reads animParams as they
        // already stand.
        cancelAnimation()
        resetPivot()
        val toolbarTransitionY: ObjectAnimator = ObjectAnimator.ofFloat(panelView, "translationY", panelWindowInfo.animParams().panelTranslationY())
        val toolbarScaleY: ObjectAnimator = ObjectAnimator.ofFloat(panelView, "scaleX", panelWindowInfo.animParams().panelScaleX())
        // scale mode 2 leaves out the panel scaleY animator
        val panelScaleY: ObjectAnimator? = if (2 != panelWindowInfo.animParams().scaleMode()) {
            ObjectAnimator.ofFloat(panelView, "scaleY", panelWindowInfo.animParams().panelScaleY())
        } else {
            null
        }
        val topBarTransitionY = ObjectAnimator.ofFloat(toolbarView, "translationY", panelWindowInfo.animParams().toolbarTranslationY())

        // In scale mode 2, panelScaleY is null and is passed to arrayOfAnimators as it is.
        val animators = AnimatorUtils.arrayOfAnimators(toolbarTransitionY, toolbarScaleY, panelScaleY, topBarTransitionY)

        // The mask animators from createPanelAnimators come first, followed by the panel and
        // toolbar animators.
        val panelAnimators = createPanelAnimators(panelWindowInfo) + animators

        playPanelAnimation(callback, fragment, panelWindowInfo.animParams(), true, *panelAnimators)
    }

    /**
     * scaleX is set to an absolute value, but scaleY is the current scaleY times scaleYRatio, so
     * repeated calls compound on Y only. Example: scaleY 0.8 with a ratio of 0.5 gives 0.4, and a
     * second call gives 0.2.
     */
    fun setPanelScale(scaleX: Float, scaleYRatio: Float) {
        val scalePercentAnimatorX: ObjectAnimator = ObjectAnimator.ofFloat(panelView, "scaleX", scaleX)
        val scalePercentAnimatorY: ObjectAnimator = ObjectAnimator.ofFloat(panelView, "scaleY", panelView.scaleY * scaleYRatio)
        // Zero duration makes the new scale appear with no visible transition.
        scalePercentAnimatorX.duration = 0L
        scalePercentAnimatorY.duration = 0L
        scalePercentAnimatorX.start()
        scalePercentAnimatorY.start()
    }
}
