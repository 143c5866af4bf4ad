/*
 * Shows one dub element on a track by inflating its layout into itself and handing the base class
 * that layout's slider. After the base bind, it also puts the element's title on screen.
 */
package com.ixsatix.video.clip.edit.view.track

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.RelativeLayout
import com.ixsatix.video.clip.edit.viewmodel.EditViewModel
import com.ixsatix.video.databinding.ViewEditDubBinding
import com.ixsatix.video.clip.edit.coat.element.ElementCoat

internal class EditDubView @JvmOverloads constructor(
    context: Context, attributeSet: AttributeSet? = null, i: Int = 0
) : EditMaterialView(context, attributeSet, i) {

    private val binding = ViewEditDubBinding.inflate(LayoutInflater.from(context), this)

    /**
     * Left null because this layout provides no image container.
     */
    override val imageContainer: RelativeLayout? = null

    override val sliderView: EditMaterialSliderView
        get() = binding.materialSliderView

    override fun bind(model: ElementCoat, viewModel: EditViewModel, scale: Float, rowIndex: Int) {
        super.bind(model, viewModel, scale, rowIndex)
        binding.titleView.text = model.title
    }

}
