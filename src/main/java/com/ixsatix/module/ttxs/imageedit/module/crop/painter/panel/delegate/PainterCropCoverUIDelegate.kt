/*
 * Manages two black-backed overlays on the crop panel: a full-screen screenshot preview shown when
 * the view model sends a cancel event, and a cover bitmap set from outside. The screenshot preview
 * lives in ivCropFullCover and is cleared by clearCropPreview, also on reset events. The cover
 * bitmap lives in ivCropCover and is removed 50 ms after hideCoverImageDelayed is called. Each
 * overlay paints the root layout black while shown and sets it back to transparent when cleared.
 */
package com.ixsatix.module.ttxs.imageedit.module.crop.painter.panel.delegate

import android.graphics.Bitmap
import android.graphics.Color
import android.view.View
import com.ixsatix.foundations.sdk.core.DensityUtil
import com.ixsatix.module.ttxs.imageedit.common.base.ImageMarkBaseFragment
import com.ixsatix.module.ttxs.imageedit.common.base.delegate.PhotoPanelUIVBDelegate
import com.ixsatix.module.ttxs.imageedit.module.crop.painter.panel.vm.SizePainterViewModel
import com.ixsatix.module.ttxs.photoedit.databinding.FragmentMarkPhotoPainterCropAdjustBinding
import com.ixsatix.painter.core.view.ViewScreenshot

/**
 *<p>
 *  遮罩UI代理
 *<p>
 */
class PainterCropCoverUIDelegate(fragment: ImageMarkBaseFragment<*, *>, viewModel: SizePainterViewModel)
    : PhotoPanelUIVBDelegate<FragmentMarkPhotoPainterCropAdjustBinding, SizePainterViewModel>(fragment, viewModel) {

    override fun bindViewModel() {
        super.bindViewModel()
        viewModel.cancelEvent.observeData(getImageMarkFragment()) {
            showCroppedPreview()
        }
        viewModel.resetAllEvent.observeData(getImageMarkFragment()) {
            clearCropPreview()
        }
    }

    /**
     * Clears only the cover bitmap overlay; the screenshot preview in ivCropFullCover is cleared
     * separately by clearCropPreview.
     */
    private fun clearCoverView() {
        binding.ivCropCover.setImageBitmap(null)
        binding.ivCropCover.visibility = View.GONE
        binding.rootLayout.setBackgroundColor(Color.TRANSPARENT)
    }

    /**
     * 截取全屏图片，去掉状态栏高度后按裁剪布局的宽高裁出预览图，显示在全屏遮罩上
     */
    private fun showCroppedPreview() {
        val fullScreenBitmap = ViewScreenshot.capture(theActivity.window.decorView, false, false)
        if (fullScreenBitmap != null) {
            val statusBarHeight = DensityUtil.getStatusBarHeight()
            // These checks keep the cut region inside the screenshot. For example, on a 1080x2340
            // capture with an 80 px status bar, a 1080x1800 crop layout passes (1800 + 80 = 1880 ≤
            // 2340) and rows 80 to 1879 are taken. If the capture is null or any check fails, the
            // screen is left unchanged.
            if (fullScreenBitmap.width > 0 && fullScreenBitmap.height > 0
                && binding.flPhotoPainterCropLayout.width > 0 && binding.flPhotoPainterCropLayout.height > 0
                && binding.flPhotoPainterCropLayout.width <= fullScreenBitmap.width
                && binding.flPhotoPainterCropLayout.height + statusBarHeight <= fullScreenBitmap.height
            ) {
                val previewBitmap = Bitmap.createBitmap(
                    fullScreenBitmap, 0, statusBarHeight, binding.flPhotoPainterCropLayout.width, binding.flPhotoPainterCropLayout.height
                )
                // The full screenshot is recycled right after the preview is cut from it, so only
                // previewBitmap is held by the view.
                fullScreenBitmap.recycle()

                binding.rootLayout.setBackgroundColor(Color.BLACK)
                binding.ivCropFullCover.setImageBitmap(previewBitmap)
                binding.ivCropFullCover.visibility = View.VISIBLE
            }
        }
    }

    /**
     * 延迟隐藏遮罩
     */
    fun hideCoverImageDelayed(exportSuccess: Boolean) {
        // The 50 ms post runs clearCoverView later on the delegate's handler, not at once.
        postDelayed({
            clearCoverView()
        }, 50L)
    }

    fun clearCropPreview() {
        binding.ivCropFullCover.setImageBitmap(null)
        binding.ivCropFullCover.visibility = View.GONE
        binding.rootLayout.setBackgroundColor(Color.TRANSPARENT)
    }

    /**
     * 设置遮罩图片
     * @param bitmap 遮罩图片
     */
    fun setCoverBitmap(bitmap: Bitmap?) {
        // Padding depends on viewModel.painting: 29 dp left and right with no vertical padding
        // while painting, otherwise 14 dp on all four sides.
        if (viewModel.painting) {
            binding.ivCropCover.setPadding(
                DensityUtil.dp2px(appContext, 29f),
                0,
                DensityUtil.dp2px(appContext, 29f),
                0
            )
        } else {
            val padding = DensityUtil.dp2px(appContext, 14f)
            binding.ivCropCover.setPadding(padding, padding, padding, padding)
        }
        binding.ivCropCover.setImageBitmap(bitmap)

        binding.rootLayout.setBackgroundColor(Color.BLACK)
        binding.ivCropCover.visibility = View.VISIBLE
        // The screenshot preview is made INVISIBLE rather than GONE, so it keeps its place in the
        // layout while the cover bitmap shows.
        binding.ivCropFullCover.visibility = View.INVISIBLE
    }
}
