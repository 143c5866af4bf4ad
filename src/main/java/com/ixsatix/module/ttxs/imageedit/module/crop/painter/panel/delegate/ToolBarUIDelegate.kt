/*
 * Sets up the crop panel's bottom bar and the reset button that floats under the crop rectangle.
 * Tab clicks switch menuMode and post zoom or straighten events, icon clicks post rotate or crop
 * events, and the reset button posts dismissEvent; the icon and reset actions do nothing while
 * canUseToolBar is false. updateButtonPosition moves the reset button with the crop rect and,
 * through showRunnable, schedules a single fade-in that stays pending until the animation
 * finishes.
 */
package com.ixsatix.module.ttxs.imageedit.module.crop.painter.panel.delegate

import android.animation.Animator
import android.animation.ObjectAnimator
import android.view.View
import android.widget.RelativeLayout
import com.ixsatix.foundations.sdk.core.AnimatorUtils
import com.ixsatix.module.ttxs.imageedit.common.base.ImageMarkBaseFragment
import com.ixsatix.module.ttxs.imageedit.common.base.delegate.PhotoPanelUIVBDelegate
import com.ixsatix.module.ttxs.imageedit.module.crop.painter.panel.vm.SizePainterViewModel
import com.ixsatix.module.ttxs.imageedit.view.ElementBottomMenuView
import com.ixsatix.module.ttxs.photoedit.R
import com.ixsatix.module.ttxs.photoedit.databinding.FragmentMarkPhotoPainterCropAdjustBinding

class ToolBarUIDelegate(fragment: ImageMarkBaseFragment<*, *>, viewModel2: SizePainterViewModel) : PhotoPanelUIVBDelegate<FragmentMarkPhotoPainterCropAdjustBinding, SizePainterViewModel>(fragment, viewModel2) {

    var showRunnable:Runnable? = null
    /**
     * -1 means no tab has been chosen yet; 0 is the left (zoom) tab and 1 the right (straighten)
     * tab. The initial selectLeftTab call does not set it, so the first left tap still posts
     * zoomEvent.
     */
    var menuMode = -1

    override fun initView() {
        super.initView()

        binding.rlBottomLayout.titleText.visibility = View.VISIBLE
        binding.rlBottomLayout.titleText.text = getAppString(R.string.mark_crop_size)
        binding.rlBottomLayout.topBarMenu.setOnElementMenuListener(object : ElementBottomMenuView.OnElementMenuListener2 {
            override fun onRightTabClick() {
                if (menuMode != 1) {
                    menuMode = 1
                    binding.rlBottomLayout.topBarMenu.selectRightTab()
                    viewModel.straightenEvent.postEvent()
                }
            }

            override fun onLeftTabClick() {
                if (menuMode != 0) {
                    menuMode = 0
                    binding.rlBottomLayout.topBarMenu.selectLeftTab()
                    viewModel.zoomEvent.postEvent()
                }
            }

            override fun onRightIconClick() {
                if (!viewModel.canUseToolBar()) {
                    return
                }

                viewModel.cropEvent.postValue(true)
            }

            override fun onLeftIconClick() {
                if (!viewModel.canUseToolBar()) {
                    return
                }

                viewModel.rotateEvent.postValue(true)
            }
        })
        //默认是缩放，先让缩放选中
        binding.rlBottomLayout.topBarMenu.selectLeftTab()

        binding.tvReset.setOnClickListener {
            if (!viewModel.canUseToolBar()) {
                return@setOnClickListener
            }

            viewModel.dismissEvent.postValue(true)
            hideCropButton()
        }

        initViewModel()
    }

    private fun initViewModel() {
        //状态管理
        viewModel.resetEvent.observeData(getImageMarkFragment(), {
            if (it) {
                hideCropButton()
            }
        })
    }

    fun hideCropButton() {
        binding.tvReset.clearAnimation()
        binding.tvReset.visibility = View.GONE
    }

    fun updateButtonPosition() {
        val params = binding.tvReset.layoutParams as RelativeLayout.LayoutParams
        // The top margin is the crop rect's top plus a fixed dimension, so the button tracks the
        // crop frame on every call, even while a fade-in is already pending.
        params.setMargins(0, (binding.painterCropView.cropRectF.top + context.resources.getDimension(R.dimen.photo_edit_painter_crop_reset_top_height)).toInt(), 0, 0)
        binding.tvReset.layoutParams = params

        // While a fade-in is scheduled or running, only the position is updated. showRunnable
        // stays set until the animation ends, so calls within that 500 ms window (250 ms delay
        // plus 250 ms animation) do not restart it.
        if (showRunnable != null) {
            return
        }

        hideCropButton()

        showRunnable = Runnable {
            fadeInButton()
        }
        postDelayed(showRunnable!!, 250)
    }

    private fun fadeInButton() {
        // Fades from 0.8 to full opacity over 250 ms. The button becomes visible as the animation
        // starts, and showRunnable is cleared at its end so the next update can schedule a new
        // fade-in.
        val animator = ObjectAnimator.ofFloat(binding.tvReset, "alpha", 0.8f, 1f)
        animator?.duration = 250
        animator?.addListener(object : AnimatorUtils.AnimListenerBase() {
            override fun onAnimationStart(animation: Animator) {
                binding.tvReset.visibility = View.VISIBLE
            }

            override fun onAnimationEnd(animation: Animator) {
                super.onAnimationEnd(animation)
                showRunnable = null
            }
        })
        animator?.start()
    }

    override fun onDestroy() {
        super.onDestroy()
    }
}
