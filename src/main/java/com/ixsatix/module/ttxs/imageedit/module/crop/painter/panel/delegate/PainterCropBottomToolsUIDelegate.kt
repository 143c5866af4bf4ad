/*
 * Drives the painter crop bottom panel: rotate and mirror buttons, a degree ruler, and a
 * horizontal list of crop ratios. Each control turns user input into events on
 * SizePainterViewModel. Button presses and ratio taps are ignored while viewModel.canUseToolBar()
 * is false. Ratio selection is kept in each CropRatioBean's isSelected flag, and the same list is
 * shared by the adapter and the click handler. initView must run before selectRatio, which does
 * nothing while the adapter is still null.
 */
package com.ixsatix.module.ttxs.imageedit.module.crop.painter.panel.delegate

import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.ixsatix.module.photo.crop.common.bean.CropRatioBean
import com.ixsatix.module.photo.crop.rotate.view.RotateCropRatioAdapter
import com.ixsatix.module.photo.crop.rotate.view.RotateCallback
import com.ixsatix.module.ttxs.imageedit.common.base.ImageMarkBaseFragment
import com.ixsatix.module.ttxs.imageedit.common.base.delegate.PhotoPanelUIVBDelegate
import com.ixsatix.module.ttxs.imageedit.module.crop.painter.panel.model.PainterSizeDataManager
import com.ixsatix.module.ttxs.imageedit.module.crop.painter.panel.vm.SizePainterViewModel
import com.ixsatix.module.ttxs.photoedit.R
import com.ixsatix.module.ttxs.photoedit.databinding.FragmentMarkPhotoPainterCropAdjustBinding

class PainterCropBottomToolsUIDelegate(
    fragment: ImageMarkBaseFragment<*, *>,
    viewModel: SizePainterViewModel
) : PhotoPanelUIVBDelegate<FragmentMarkPhotoPainterCropAdjustBinding, SizePainterViewModel>(
    fragment, viewModel
) {
    /**
     * Created in initRatioList and null until initView has run.
     */
    private var cropRatioAdapter: RotateCropRatioAdapter? = null

    private fun initRatioList() {
        val linearLayoutManager = LinearLayoutManager(theActivity)
        linearLayoutManager.orientation = LinearLayoutManager.HORIZONTAL
        binding.rlBottomLayout.ratioMenuList.layoutManager = linearLayoutManager
        val cropRatioList = PainterSizeDataManager.getCropRatioList()
        // Preselects only the first entry whose cropRatio is 0; if no entry has it, no ratio
        // starts selected.
        for (cropRatioBean in cropRatioList) {
            if (cropRatioBean.cropRatio == 0) {
                cropRatioBean.isSelected = true
                break
            }
        }
        cropRatioAdapter = RotateCropRatioAdapter(
            theActivity, R.layout.item_photo_edit_rotate_crop_ratio, cropRatioList)
        cropRatioAdapter?.setOnItemClickListener { adapter: BaseQuickAdapter<*, *>, view1: View?, position: Int ->
            onRatioClick(
                cropRatioList, adapter, view1,
                position
            )
        }
        binding.rlBottomLayout.ratioMenuList.adapter = cropRatioAdapter
        binding.rlBottomLayout.ratioMenuList.visibility = View.VISIBLE
    }

    /**
     * Finds the currently selected index and treats a tap on that index as a no-op. Otherwise it
     * moves the flag and refreshes only the two affected rows. Example: with index 0 selected,
     * tapping 2 clears 0, sets 2, notifies rows 0 and 2, and posts list[2].cropRatio.
     */
    private fun onRatioClick(
        cropRatioList: List<CropRatioBean>,
        adapter: BaseQuickAdapter<*, *>,
        view: View?,
        position: Int
    ) {
        if (!viewModel.canUseToolBar()) {
            return
        }
        var selectedIndex = -1
        for (i in cropRatioList.indices) {
            if (cropRatioList[i].isSelected) {
                selectedIndex = i
                break
            }
        }
        if (selectedIndex == position) {
            return
        }
        val cropRatioBean = cropRatioList[position]
        if (selectedIndex != -1) {
            cropRatioList[selectedIndex].isSelected = false
            cropRatioAdapter?.notifyItemChanged(selectedIndex)
        }
        cropRatioBean.isSelected = true
        cropRatioAdapter?.notifyItemChanged(position)
        viewModel.progressIntValueEvent.postEvent(cropRatioBean.cropRatio)
    }

    /**
     * Rotates the model by 90 degrees, then syncs the ruler to panelConfig.currentRotate when a
     * config exists. cancelEvent is posted at once, and cropToolBtnRotateClick is posted 50 ms
     * after it.
     */
    private fun onRotateClick(view: View) {
        if (!viewModel.canUseToolBar()) {
            return
        }
        viewModel.rotateBy(90f)
        val panelConfig = viewModel.panelConfig
        if (null != panelConfig) {
            setRotateDegree(panelConfig.currentRotate)
        }
        viewModel.cancelEvent.postEvent()
        postDelayed({ postRotateEvent() }, 50)
    }

    private fun postRotateEvent() {
        viewModel.cropToolBtnRotateClick.postEvent()
    }

    /**
     * Follows the same cancel-then-delayed-event order as rotation, but leaves the model's angle
     * unchanged.
     */
    private fun onMirrorClick(view: View) {
        if (!viewModel.canUseToolBar()) {
            return
        }
        viewModel.cancelEvent.postEvent()
        postDelayed({ postMirrorEvent() }, 50)
    }

    private fun postMirrorEvent() {
        viewModel.cropToolBtnMirrorClick.postEvent()
    }

    override fun initView() {
        super.initView()
        binding.rlBottomLayout.rotateIcon.setOnClickListener(this@PainterCropBottomToolsUIDelegate::onRotateClick)
        binding.rlBottomLayout.mirrorIcon.setOnClickListener(this@PainterCropBottomToolsUIDelegate::onMirrorClick)
        // On start, the ruler posts reloadEvent and then applyEvent. Each rotating step, and the
        // end, posts the angle followed by resetEvent. Progress is posted only when the end came
        // from a button click.
        binding.rlBottomLayout.rotateDegreeRuler.setCallback(object : RotateCallback {
            override fun onRotateStart(degree: Float) {
                viewModel.reloadEvent.postEvent()
                viewModel.applyEvent.postEvent()
            }

            override fun onRotating(degree: Float) {
                viewModel.angleEvent.postEvent(degree)
                viewModel.resetEvent.postEvent()
            }

            override fun onRotateEnd(degree: Float, progress: Float, isBtnClick: Boolean) {
                viewModel.angleEvent.postEvent(degree)
                if (isBtnClick) {
                    viewModel.progressValueEvent.postEvent(progress)
                }
                viewModel.resetEvent.postEvent()
            }
        })
        initRatioList()
    }

    /**
     * Sets isSelected on every bean whose cropRatio equals ratio and clears all others, then
     * redraws all rows. Unlike a tap, it posts no event and skips the canUseToolBar check.
     */
    fun selectRatio(ratio: Int) {
        if (null == cropRatioAdapter) {
            return
        }
        for (bean in cropRatioAdapter!!.data) {
            bean.isSelected = bean.cropRatio == ratio
        }
        cropRatioAdapter?.notifyDataSetChanged()
    }

    /**
     * Only moves the ruler's displayed degree; onRotateClick uses it after rotateBy.
     */
    fun setRotateDegree(degree: Float) {
        binding.rlBottomLayout.rotateDegreeRuler.setCurrentDegree(degree)
    }

}
