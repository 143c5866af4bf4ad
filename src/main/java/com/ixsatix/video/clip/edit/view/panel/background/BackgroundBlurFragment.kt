/*
 * Shows a two-option background panel where the user picks either no style or a blurred image
 * background, and sets the blur intensity with a slider. The fragment observes the overlay coat
 * from the activity-scoped EditViewModel and uses it to refresh which option is selected and where
 * the slider sits. Clicks and slider moves call applyColor or applyBlur on the same overlay view
 * model. Each of these actions is also reported to Analytics.
 */
package com.ixsatix.video.clip.edit.view.panel.background

import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.SeekBar
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import by.kirich1409.viewbindingdelegate.CreateMethod
import by.kirich1409.viewbindingdelegate.viewBinding
import com.ixsatix.video.R
import com.ixsatix.video.clip.edit.coat.background.BackgroundCoat
import com.ixsatix.video.clip.edit.viewmodel.EditViewModel
import com.ixsatix.video.databinding.FragmentBackgroundBlurBinding
import kotlin.math.roundToInt
import analytics.Analytics

class BackgroundBlurFragment : Fragment(R.layout.fragment_background_blur) {

  private val viewModel: EditViewModel by activityViewModels()

  private val binding: FragmentBackgroundBlurBinding by viewBinding(CreateMethod.BIND)

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)

    // Each emission first clears both selections, so that at most one option ends up selected. A
    // Solid coat selects the none option only when its colour is transparent. Any other coat type
    // leaves both options unselected.
    viewModel.overlayViewModel.coatLiveData.observe(viewLifecycleOwner) { coat ->
      binding.noneView.isSelected = false
      binding.blurLayout.isSelected = false

      when (val type = coat.type) {
        is BackgroundCoat.Type.Solid -> {
          binding.noneView.isSelected = type.color == Color.TRANSPARENT
        }

        is BackgroundCoat.Type.ImageBackground -> {
          binding.blurLayout.isSelected = true

          // Converts alpha to the 0–100 slider scale. For example, an alpha of 0.5 becomes 50,
          // which is shown both as the label text and as the slider position.
          val posValue = (type.alpha * 100).roundToInt()
          binding.intensityValue.text = "${posValue}"
          binding.intensitySeekBar.progress = posValue
        }

        else -> {}
      }

      // The intensity row is shown only while the blur option is selected.
      binding.intensityLayout.visibility = if (!binding.blurLayout.isSelected) View.GONE else View.VISIBLE
    }

    binding.noneView.setOnClickListener {
      // Clicking the option that is already selected does nothing, so it neither applies the
      // colour again nor logs a second analytics event.
      if (it.isSelected) return@setOnClickListener
      viewModel.overlayViewModel.applyColor(Color.TRANSPARENT)

      Analytics.videoMaterialClick(
        viewModel.businessMode,
        0,
        "无样式",
        "",
        "背景",
        "模糊",
        "属性面板"
      )
    }

    binding.blurLayout.setOnClickListener {
      if (it.isSelected) return@setOnClickListener
      // Blur starts at 0.5, which matches position 50 on the 0–100 slider.
      viewModel.overlayViewModel.applyBlur(0.5f)

      Analytics.videoMaterialClick(
        viewModel.businessMode,
        0,
        "高斯模糊",
        "",
        "背景",
        "模糊",
        "属性面板"
      )
    }

    binding.intensitySeekBar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
      override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
        // The slider only has an effect while the current type is ImageBackground. Progress is
        // divided by 100, so 37 becomes 0.37.
        if (viewModel.overlayViewModel.currentType is BackgroundCoat.Type.ImageBackground) {
          viewModel.overlayViewModel.applyBlur(progress / 100f)
        }
      }

      override fun onStartTrackingTouch(seekBar: SeekBar) {

      }

      override fun onStopTrackingTouch(seekBar: SeekBar) {

      }
    })
  }

  companion object {
    /**
     * Factory used by callers in place of the constructor.
     */
    fun create() = BackgroundBlurFragment()
  }
}
