/*
 * Shows one effect element on a track by inflating its layout into itself and giving the base
 * class that layout's slider. It has no image container.
 */
package com.ixsatix.video.clip.edit.view.track

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import com.ixsatix.video.clip.edit.viewmodel.EditViewModel
import com.ixsatix.video.databinding.ViewEditEffectBinding
import com.ixsatix.video.clip.edit.coat.element.ElementCoat

internal class EditEffectView @JvmOverloads constructor(
    context: Context, attributeSet: AttributeSet? = null, i: Int = 0
) : EditMaterialView(context, attributeSet, i) {
    private val binding = ViewEditEffectBinding.inflate(LayoutInflater.from(context), this)

    override val imageContainer = null

    override val sliderView: EditMaterialSliderView
        get() = binding.materialSliderView

    override fun bind(model: ElementCoat, viewModel: EditViewModel, scale: Float, rowIndex: Int) {
        // The base bind runs first, and then the title is set from the same model.
        super.bind(model, viewModel, scale, rowIndex)
        binding.titleView.text = model.title
    }
}
