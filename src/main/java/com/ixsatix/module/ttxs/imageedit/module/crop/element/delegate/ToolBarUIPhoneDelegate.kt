/*
 * Binds the element crop toolbar to a ToolBarListener. The top menu's left icon forwards to
 * cancel, its right icon forwards to confirm, and tapping tvReset forwards to onReset. The reset
 * button can be hidden and then brought back through a delayed fade. pendingRunnable acts as a
 * busy flag: it is set when a show is scheduled and cleared when the fade ends.
 */
package com.ixsatix.module.ttxs.imageedit.module.crop.element.delegate

import android.animation.Animator
import android.animation.ObjectAnimator
import android.view.View
import androidx.fragment.app.Fragment
import com.ixsatix.foundations.sdk.core.AnimatorUtils
import com.ixsatix.module.photo.platform.basic.ui.delegate.PhotoUIViewBindingDelegate
import com.ixsatix.module.ttxs.imageedit.view.ElementBottomMenuView
import com.ixsatix.module.ttxs.photoedit.R
import com.ixsatix.module.ttxs.photoedit.databinding.FragmentMarkImageElementCropBinding
import toolbar.ToolBarListener

class ToolBarUIPhoneDelegate(
    fragment: Fragment?,
    viewModel: ToolBarListener
) : PhotoUIViewBindingDelegate<FragmentMarkImageElementCropBinding, ToolBarListener>(fragment, viewModel) {

    /**
     * Non-null while a show is scheduled or running; showButtonWithAnimation starts no other show
     * until this is cleared.
     */
    private var pendingRunnable: Runnable? = null

    override fun initView() {
        super.initView()
        binding.rlBottomLayout.titleText.text = getAppString(R.string.mark_picture_property_crop)
        binding.rlBottomLayout.topBarMenu.setOnElementMenuListener(object : ElementBottomMenuView.OnElementMenuListener2 {
            override fun onLeftIconClick() {
                viewModel.onCancel()
            }

            override fun onRightIconClick() {
                viewModel.onConfirm()
            }

            override fun onLeftTabClick() {

            }

            override fun onRightTabClick() {

            }

        })
        binding.tvReset.setOnClickListener { onHideButtonClick(it) }
    }

    private fun onHideButtonClick(view: View) {
        viewModel.onReset()
    }

    fun hideButton() {
        binding.tvReset.clearAnimation()
        binding.tvReset.visibility = View.GONE
    }



    /**
     * Called by the animation listener to release the busy flag; passing null lets the next
     * showButtonWithAnimation call proceed.
     */
    fun setPendingRunnable(runnable: Runnable?) {
        pendingRunnable = runnable
    }

    /**
     * Timeline: the button is hidden now, and 250 ms later a 250 ms fade from alpha 0.8 to 1
     * begins. The button turns visible when the fade starts, so it is fully shown about 500 ms
     * after the call.
     */
    fun showButtonWithAnimation() {
        if (pendingRunnable != null) return
        hideButton()
        pendingRunnable = Runnable {
            ObjectAnimator.ofFloat(binding.tvReset, "alpha", 0.8f, 1f)
                ?.apply { duration = 250 }
                ?.apply { addListener(ShowAnimationListener(this@ToolBarUIPhoneDelegate)) }
                ?.start()
        }
        postDelayed(pendingRunnable!!, 250)
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    /**
     * Makes the button visible when the fade starts and clears the delegate's pending flag when
     * the fade ends.
     */
    class ShowAnimationListener(val delegate: ToolBarUIPhoneDelegate):AnimatorUtils.AnimListenerBase(){
        override fun onAnimationEnd(animation: Animator) {
            super.onAnimationEnd(animation)
            delegate.setPendingRunnable(null)
        }

        override fun onAnimationStart(animation: Animator) {
            delegate.binding.tvReset.visibility = View.VISIBLE
        }
    }

}
