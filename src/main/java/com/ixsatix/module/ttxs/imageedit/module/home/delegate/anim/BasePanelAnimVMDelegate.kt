/*
 * Plays the editor's panel transition animations, keeping at most one AnimatorSet current.
 * playAnimators builds a set with duration 250 and a forwarding listener, then hands it to
 * startAnimationWithListener. That method cancels the previous set, installs a decelerate
 * interpolator and starts the new one. PanelAnimListener turns the animator's start and end into
 * PanelAnimCallback calls, with the fragment held weakly and an into flag for direction. onDestroy
 * empties the listener list of the last set.
 */
package com.ixsatix.module.ttxs.imageedit.module.home.delegate.anim

import android.animation.Animator
import android.animation.AnimatorSet
import android.view.animation.DecelerateInterpolator
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.ixsatix.foundations.framework.lifecycle.delegate.ViewModelDelegate
import com.ixsatix.foundations.sdk.core.AnimatorUtils
import com.ixsatix.module.ttxs.imageedit.common.base.vm.ImageEditorViewModel
import java.lang.ref.WeakReference

open class BasePanelAnimVMDelegate<VM : ImageEditorViewModel>(
    activity: FragmentActivity, vm: VM,
) : ViewModelDelegate<VM>(activity, vm) {

    /**
     * Holds the most recently started set; each start replaces it.
     */
    private var runningAnimator: AnimatorSet? = null
    open fun syncSelectedElement() {
        // Pushes the manager's selected element into the editor; a null selection is passed
        // through unchanged.
        viewModel.getGDEditor()?.selectElement(viewModel.editorManager3?.selectedElement)
    }

    open fun playAnimators(animListener: Animator.AnimatorListener?, vararg items: Animator) {
        // The listener is wrapped, so a null animListener is allowed and simply forwards nothing.
        AnimatorUtils.buildAnimWithSet(250, ForwardingAnimatorListener(animListener), *items).also {
            startAnimation(it)
        }
    }

    open fun startAnimation(mTransitionAnimatorSet: AnimatorSet) {
        startAnimationWithListener(mTransitionAnimatorSet, null)
    }

    open fun startAnimationWithListener(animatorSet: AnimatorSet, animatorListener: Animator.AnimatorListener?) {
        // The previous set is cancelled so it stops animating and its end callback still reaches
        // its caller.
        runningAnimator?.cancel()
        runningAnimator = animatorSet
        runningAnimator?.interpolator = DecelerateInterpolator()
        // A null listener adds nothing; a non-null one is wrapped and added on top of any listener
        // already on the set.
        animatorListener?.let(::ForwardingAnimatorListener)?.also {
            runningAnimator?.addListener(it)
        }
        runningAnimator?.start()
    }

    open fun playPanelAnimation(callback: PanelAnimCallback?, fragment: Fragment?, panelWindowInfo: AnimParams, into: Boolean, vararg items: Animator) {
        // The fragment is held weakly, so a running animation does not keep it alive; the callback
        // gets null once it has been collected.
        playAnimators(PanelAnimListener(callback, WeakReference(fragment), panelWindowInfo.scale, into), *items)
    }

    //取消本次动画
    open fun cancelAnimation() {
        // Only a running set is cancelled; the reference is kept either way.
        runningAnimator?.let {
            if (it.isRunning) {
                it.cancel()
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Empties the listener list of the last set so its callbacks no longer reach callers after
        // destroy.
        runningAnimator?.listeners?.clear()
    }

    /**
     * The start callback receives the scale and direction; the end callback receives the direction
     * but no scale.
     */
    class PanelAnimListener(
        private val listener: PanelAnimCallback?,
        private val fragment: WeakReference<Fragment>,
        private val scale: FloatArray,
        private val into: Boolean,
    ) : AnimatorUtils.AnimListenerBase() {
        override fun onAnimationStart(animation: Animator) {
            super.onAnimationStart(animation)
            listener?.onAnimStart(animation, scale, fragment.get(), into)
        }

        override fun onAnimationEnd(animation: Animator) {
            super.onAnimationEnd(animation)
            listener?.onAnimEnd(animation, fragment.get(), into)
        }
    }

    /**
     * Only start and end are forwarded to the wrapped listener.
     */
    class ForwardingAnimatorListener(
        private val mAnimListener: Animator.AnimatorListener?,
    ) : AnimatorUtils.AnimListenerBase() {

        override fun onAnimationStart(animation: Animator) {
            super.onAnimationStart(animation)
            mAnimListener?.onAnimationStart(animation)
        }

        override fun onAnimationEnd(animation: Animator) {
            super.onAnimationEnd(animation)
            mAnimListener?.onAnimationEnd(animation)
        }

    }

}
