/*
 * Shows the crop screen's rotation degree label while the angle changes and hides it 200 ms after
 * the latest angle or apply event. Both view model observers go through restartHideTimer, which
 * keeps at most one pending hide runnable on the binding root, so a burst of angle events keeps
 * the label visible until the events stop.
 */
package com.ixsatix.module.ttxs.imageedit.module.crop.painter.panel.delegate

import android.view.View
import com.ixsatix.module.ttxs.imageedit.common.base.ImageMarkBaseFragment
import com.ixsatix.module.ttxs.imageedit.common.base.delegate.PhotoPanelUIVBDelegate
import com.ixsatix.module.ttxs.imageedit.module.crop.painter.panel.vm.SizePainterViewModel
import com.ixsatix.module.ttxs.photoedit.databinding.FragmentMarkPhotoPainterCropAdjustBinding

/**
 * 裁剪界面 旋转度数的提醒
 */
class RotateHintUIDelegate(fragment: ImageMarkBaseFragment<*, *>?, viewModel: SizePainterViewModel) : PhotoPanelUIVBDelegate<FragmentMarkPhotoPainterCropAdjustBinding, SizePainterViewModel>(fragment, viewModel) {

    /**
     * Last posted hide task, kept so the next restart can remove it from the root view's queue
     * before posting a new one.
     */
    private var hideRunnable: Runnable? = null

    override fun bindViewModel() {
        super.bindViewModel()

        viewModel.angleEvent.observeData ( getImageMarkFragment(), {
            setAngle(it)
            setHintVisibility(true)
            restartHideTimer()
        })

        // An apply event only postpones hiding; it does not show the label again.
        viewModel.applyEvent.observeData ( getImageMarkFragment(), {
            restartHideTimer()
        })
    }

    private fun restartHideTimer() {
        hideRunnable?.let {
            binding.root.removeCallbacks(it)
        }

        hideRunnable = Runnable {
            hideHintNow()
        }

        binding.root.postDelayed(hideRunnable!!, 200)
    }

    private fun hideHintNow() {
        setHintVisibility(false)
    }

    private fun setHintVisibility(visible: Boolean) {
        binding.tvPhotoEditCropRotateDegree.visibility = if (visible) View.VISIBLE else View.GONE
    }

    private fun setAngle(angle:Float) {
        binding.tvPhotoEditCropRotateDegree.showAngle(angle)
    }

    override fun initView() {
        super.initView()
    }

    override fun onDestroy() {
        super.onDestroy()
    }
}
