/*
 * Element view for an auto-text item: it inflates its own layout into itself, takes the slider
 * from that layout and shows the element's title.
 */
package com.ixsatix.video.clip.edit.view.track

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.RelativeLayout
import com.ixsatix.video.clip.edit.viewmodel.EditViewModel
import com.ixsatix.video.databinding.ViewEditAutoTextBinding
import com.ixsatix.video.clip.edit.coat.element.ElementCoat

class EditAutoTextView @JvmOverloads constructor(
  context: Context,
  attrs: AttributeSet? = null,
  defStyleAttr: Int = 0
) : EditMaterialView(context, attrs, defStyleAttr) {

  private val binding = ViewEditAutoTextBinding.inflate(LayoutInflater.from(context), this)

  /**
   * No image container is provided; only the slider and the title are used.
   */
  override val imageContainer: RelativeLayout? = null

  override val sliderView: EditMaterialSliderView
    get() = binding.materialSliderView

  override fun bind(
    model: ElementCoat,
    viewModel: EditViewModel,
    imageScale: Float,
    adapterIndex: Int
  ) {
    // The base binding runs first; only then is the title written into the inflated text view.
    super.bind(model, viewModel, imageScale, adapterIndex)

    binding.titleView.text = model.title
  }
}
