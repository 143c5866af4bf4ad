package com.ixsatix.module.ttxs.imageedit.module.crop.painter.panel.utils

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.view.View

/**
 * @desc 动画Builder
 */
class ViewAnimBuilder {
    companion object {
        @JvmStatic
        fun obtain() = ViewAnimBuilder()
    }

    private val mAnimSet by lazy { AnimatorSet() }
    var mView: View? = null

    fun getAnimSet() = mAnimSet

    fun target(view: View): ViewAnimBuilder {
        mView = view
        return this
    }

    fun addListener(listener: Animator.AnimatorListener) {
        mAnimSet.addListener(listener)
    }

    fun translateX(vararg values: Float) {
        // This captures mView at call time, so target() must come first. Repeated calls all go
        // into the same set and play together.
        mAnimSet.playTogether(ObjectAnimator.ofFloat(mView, "translationX", *values))
    }

    fun isRunning() = mAnimSet.isStarted || mAnimSet.isRunning

    fun start(duration: Long) {
        // The AnimatorSet duration overrides every child animator's own duration.
        mAnimSet.duration = duration
        mAnimSet.start()
        // The view is cleared after starting, so target() must be called again before adding more
        // animations.
        mView = null
    }
}
