/*
 * Element view inflated from the magnifier layout that shows the element's title text after
 * EditMaterialView's base binding, with no image area.
 */
package com.ixsatix.video.clip.edit.view.track

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import com.ixsatix.video.clip.edit.viewmodel.EditViewModel
import com.ixsatix.video.databinding.ViewEditMagnifierBinding
import com.ixsatix.video.clip.edit.coat.element.ElementCoat

class EditZoomView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : EditMaterialView(context, attrs, defStyleAttr) {

    private val binding = ViewEditMagnifierBinding.inflate(LayoutInflater.from(context), this)

    override val sliderView: EditMaterialSliderView
        get() = binding.materialSliderView

    /**
     * Declared as Nothing?, so it can only ever be null.
     */
    override val imageContainer: Nothing? = null

    override fun bind(model: ElementCoat, viewModel: EditViewModel, displayMaxLength: Float, layoutHeight: Int) {
        super.bind(model, viewModel, displayMaxLength, layoutHeight)

        // Rewritten on each bind, so title changes show without any cache check.
        binding.titleView.text = model.getTitle()
    }
}
