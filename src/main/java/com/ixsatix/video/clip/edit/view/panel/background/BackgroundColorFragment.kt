/*
 * Shows a palette of colour strings loaded from a string-array resource and applies the tapped
 * colour as a solid background. Each tap is reported to Analytics. The fragment observes the
 * overlay coat from the activity-scoped EditViewModel and rebuilds the palette with the current
 * colour passed in alongside it.
 */
package com.ixsatix.video.clip.edit.view.panel.background

import android.graphics.Color
import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import by.kirich1409.viewbindingdelegate.CreateMethod
import by.kirich1409.viewbindingdelegate.viewBinding
import com.ixsatix.video.R
import com.ixsatix.video.clip.edit.coat.background.BackgroundCoat
import com.ixsatix.video.clip.edit.coat.toHexArgb
import com.ixsatix.video.clip.edit.viewmodel.EditViewModel
import com.ixsatix.video.databinding.FragmentBackgroundColorBinding
import analytics.Analytics

class BackgroundColorFragment : Fragment(R.layout.fragment_background_color) {

  private val viewModel: EditViewModel by activityViewModels()

  private val binding: FragmentBackgroundColorBinding by viewBinding(CreateMethod.BIND)

  /**
   * Loaded lazily because resources require an attached fragment. The first access happens inside
   * the coat observer.
   */
  private val colors: Array<String> by lazy {
    resources.getStringArray(com.ixsatix.module.ttxs.photoedit.R.array.photo_edit_text_background_color)
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)

    binding.colorListView.setOnColorItemClickListener {
      // The item arrives as a colour string from the array and is parsed into an int colour.
      // Color.parseColor throws IllegalArgumentException for strings it cannot parse.
      viewModel.overlayViewModel.applyColor(Color.parseColor(it))

      Analytics.videoMaterialClick(
        viewModel.businessMode,
        0,
        it,
        "",
        "背景",
        "颜色",
        "属性面板"
      )
    }

    viewModel.overlayViewModel.coatLiveData.observe(viewLifecycleOwner) {
      when (val type = it.type) {
        is BackgroundCoat.Type.Solid -> {
          // A Solid coat's colour is converted to a hex ARGB string so it can be compared with the
          // palette entries. Every other coat type passes the fixed string "#212227" instead.
          binding.colorListView.setColors(colors, type.color.toHexArgb())
        }
        else -> {
          binding.colorListView.setColors(colors, "#212227")
        }
      }
    }
  }

  companion object {
    /**
     * Factory used by callers in place of the constructor.
     */
    fun create() = BackgroundColorFragment()
  }
}
