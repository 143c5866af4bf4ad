/*
 * Shows a picture-in-picture clip on an edit track as a rounded thumbnail with mute, reverse and
 * speed badges. bind loads the thumbnail with Glide, then posts updateControls, which asks
 * shouldShowControl about each badge. Badges follow a fixed priority, so a badge shows only if it
 * and every badge before it fit in the slider's centre width. Deselecting repeats the check
 * without the left slider area.
 */
package com.ixsatix.video.clip.edit.view.track

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.RelativeLayout
import androidx.core.view.isVisible
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.ixsatix.video.clip.base.DensityUtils
import com.ixsatix.video.clip.edit.coat.element.capability.PathCapability
import com.ixsatix.video.clip.edit.viewmodel.EditViewModel
import com.ixsatix.video.databinding.ViewEditPipBinding
import com.ixsatix.video.clip.edit.coat.element.ElementCoat
import com.ixsatix.video.clip.edit.coat.element.video.MediaCoat as ClipCoat

/**
 * 画中画轨道元素
 */
class EditPipView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : EditMaterialView(context, attrs, defStyleAttr) {

    private val binding = ViewEditPipBinding.inflate(LayoutInflater.from(context), this)

    override val imageContainer: RelativeLayout
        get() = binding.imageContainer
    override val sliderView: EditMaterialSliderView
        get() = binding.materialSliderView

    override fun onDragStart() {
        binding.hintLayout.isVisible = false
    }

    override fun onDragEnd() {
        binding.hintLayout.isVisible = true
    }

    /**
     * Widths add up in the order mute, reverse, speed. With 40 px free, 18 px each for mute and
     * reverse and 34 px for speed: mute needs more than 18 and shows, reverse needs more than 36
     * and shows, speed needs more than 70 and is hidden. Inactive badges add 0.
     */
    private fun shouldShowControl(model: ElementCoat?, view: View, showSlider: Boolean): Boolean {
        (model !is ClipCoat) && return false
        val leftViewWidth = if (showSlider) DensityUtils.dp(32) else 0
        val sliderWidth =
            if (sliderView.binding.sliderCenter.width > 0) sliderView.binding.sliderCenter.width - leftViewWidth - DensityUtils.dp(
                4
            ) else Int.MAX_VALUE

        val muteWidth = if (model.isMute) DensityUtils.dp(16) + DensityUtils.dp(2) else 0
        val reverseWidth = if (model.isReversed()) DensityUtils.dp(16) + DensityUtils.dp(2) else 0
        // Speed counts as active for any value other than exactly 1.0f.
        val speedWidth = if (model.speed != 1.0f) DensityUtils.dp(32) + DensityUtils.dp(2) else 0

        return when {
            view == binding.muteView -> {
                if (sliderWidth > muteWidth) {
                    model.isMute
                } else {
                    false
                }
            }
            view == binding.reverseView -> {
                if (sliderWidth > muteWidth + reverseWidth) {
                    model.isReversed()
                } else {
                    false
                }
            }
            view == binding.speedView -> {
                if (sliderWidth > muteWidth + reverseWidth + speedWidth) {
                    model.speed != 1.0f
                } else {
                    false
                }
            }
            else -> false
        }
    }

    /**
     * The block ends with an assignment, which yields Unit. The elvis branch therefore runs only
     * when the model is not a ClipCoat, and then it hides all badges.
     */
    private fun updateControls(model: ElementCoat?, showSlider: Boolean) = (model as? ClipCoat)?.run {
        binding.muteView.isVisible = shouldShowControl(this, binding.muteView, showSlider)
        binding.reverseView.isVisible = shouldShowControl(this, binding.reverseView, showSlider)
        binding.speedView.isVisible = shouldShowControl(this, binding.speedView, showSlider)
        // Shows the raw float, so 2.0f becomes "2.0x".
        binding.speedView.text = "${speed}x"
    } ?: run {
        binding.muteView.isVisible = false
        binding.reverseView.isVisible = false
        binding.speedView.isVisible = false
    }

    override fun bind(model: ElementCoat, viewModel: EditViewModel, scale: Float, trackPaddingWidth: Int) {
        super.bind(model, viewModel, scale, trackPaddingWidth)
        binding.iconView.setRadius(DensityUtils.dp(2).toFloat())
        // ClipCoat is tested first, so a model that is both types takes the video-frame branch.
        // Any other model leaves the previous thumbnail in place.
        when (model) {
            is ClipCoat -> {
                Glide.with(binding.iconView)
                    .load(model.path)
                    .frame(0)
                    .transform(CenterCrop(), RoundedCorners(DensityUtils.dp(2)))
                    .into(binding.iconView)
            }
            is PathCapability -> {
                Glide.with(binding.iconView)
                    .asBitmap()
                    .load(model.path)
                    .transform(CenterCrop(), RoundedCorners(DensityUtils.dp(2)))
                    .into(binding.iconView)
            }
        }
        // Posted so that the badge check reads slider widths from after this bind.
        post {
            updateControls(model, sliderView.isVisible)
        }
    }

    override fun setSelected(selected: Boolean) {
        super.setSelected(selected)
        // When unselected, the left slider area is not reserved, so showSlider is passed as false.
        if (!selected) {
            post {
                updateControls(model, false)
            }
        }
    }

}
