/*
 * Rescales the painter layout so the image fits the crop cover area, both when the image size
 * changes and when setScale is called. Each path posts applyLayout on the painter layout, which
 * measures the container, compares it with the cover size and animates to the computed fit scale,
 * while scale and fitScale persist between runs. Only the non-animated path, triggered by an image
 * size change, also posts resetAllEvent.
 */
package com.ixsatix.module.ttxs.imageedit.module.crop.painter.panel.delegate

import android.util.Size
import com.ixsatix.foundations.sdk.core.DensityUtil
import com.ixsatix.module.ttxs.imageedit.common.base.ImageMarkBaseFragment
import com.ixsatix.module.ttxs.imageedit.common.base.delegate.PhotoPanelUIVBDelegate
import com.ixsatix.module.ttxs.imageedit.module.crop.painter.panel.vm.SizePainterViewModel
import com.ixsatix.module.ttxs.photoedit.databinding.FragmentMarkPhotoPainterCropAdjustBinding

class SizeChangeVMDelegate(fragment: ImageMarkBaseFragment<*, *>, viewModel: SizePainterViewModel) : PhotoPanelUIVBDelegate<FragmentMarkPhotoPainterCropAdjustBinding, SizePainterViewModel>(fragment, viewModel) {

    private var containerSize:Size? = null
    private var scale:Float = 1.0f
    private var fitScale:Float = 1.0f

    override fun bindViewModel() {
        super.bindViewModel()

        viewModel.imageSize.observeData ( getImageMarkFragment(), {
            relayoutWithAnimation(false)
        })
    }

    private fun relayoutWithAnimation(isAnim:Boolean) {
        // Animated runs post at once and delay the scale animation by 250 ms; non-animated runs
        // post after 100 ms and animate with no delay.
        val delay = if (isAnim) { 250L } else { 0L }
        val imageDelay = if (isAnim) { 0L } else { 100L }
        viewModel.getGDEditor()?.getPainterLayout()?.postDelayed( {
            applyLayout(isAnim, delay)
        }, imageDelay)
    }

    private fun applyLayout(isAnim: Boolean, delay:Long) {
        //此处动态算fitScale
        getFragmentEditor()?.run {
            getPainterLayout()?.run {
                val view = this.layoutContainerView
                view?.run {
                    val layoutWidth = width
                    val layoutHeight = height
                    containerSize = Size(layoutWidth, layoutHeight)
                    val imageWidth = layoutWidth * scale
                    val imageHeight = layoutHeight * scale
                    val imageRect = scheduleRelayout()
                    val widthScale = imageRect.width / imageWidth
                    val heightScale = imageRect.height / imageHeight
                    fitScale =
                        computeFitScale(widthScale, heightScale, imageWidth, imageHeight, imageRect)
                    getFragmentEditor()?.getPainterLayout()?.animateScale(
                        fitScale * scale,
                        fitScale,
                        delay
                    )

                }
            }
        }

        if (!isAnim) {
            viewModel.resetAllEvent.postEvent()
        }
    }

    /**
     * Usable cover size is the cover view's width minus 58 dp, with its full height.
     */
    private fun scheduleRelayout() = Size(
        binding.ivCropCover.width - DensityUtil.dp2px(context, 58f),
        binding.ivCropCover.height
    )

    /**
     * Picks the fit factor: widthScale if the image scaled by it is shorter than the cover, else
     * heightScale if the image scaled by it is narrower, else 1. Example: image 1000x800 and cover
     * 900x600 give widthScale 0.9 and heightScale 0.75; 800x0.9=720 is not under 600, but
     * 1000x0.75=750 is under 900, so the result is 0.75.
     */
    fun computeFitScale(
        widthScale: Float,
        heightScale: Float,
        imageWidth: Float,
        imageHeight: Float,
        coverSize: Size
    ) = if (imageHeight * widthScale < coverSize.height) {
        widthScale
    } else if (imageWidth * heightScale < coverSize.width) {
        heightScale
    } else {
        1.0f
    }

    override fun initView() {
        super.initView()
    }

    fun setScale(scale:Float) {
        this.scale = scale

        relayoutWithAnimation(true)
    }
}
