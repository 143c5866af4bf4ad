/*
 * Shows a watermark element as a bitmap thumbnail in its icon view, scaled with CENTER_INSIDE.
 * bind accepts only CurvedTextCoat models; any other model returns before the base binding, so the
 * view keeps whatever state it had before.
 */
package com.ixsatix.video.clip.edit.view.track

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.RelativeLayout
import com.bumptech.glide.Glide
import com.ixsatix.video.clip.edit.viewmodel.EditViewModel
import com.ixsatix.video.databinding.ViewEditWatermarkBinding
import com.ixsatix.video.clip.edit.coat.element.ElementCoat
import com.ixsatix.video.clip.edit.coat.element.graphic.WatermarkCoat as CurvedTextCoat

class EditWatermarkView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : EditMaterialView(context, attrs, defStyleAttr) {

    private val binding = ViewEditWatermarkBinding.inflate(LayoutInflater.from(context), this)

    override val sliderView: EditMaterialSliderView
        get() = binding.materialSliderView

    override val imageContainer: RelativeLayout
        get() = binding.imageContainer

    init {
        binding.iconView.scaleType = ImageView.ScaleType.CENTER_INSIDE
    }

    override fun bind(model: ElementCoat, viewModel: EditViewModel, displayMaxLength: Float, layoutHeight: Int) {
        // The type check comes first and also smart-casts model, which lets getBitmap be called
        // below.
        if (model !is CurvedTextCoat) return
        super.bind(model, viewModel, displayMaxLength, layoutHeight)

        // Loaded on every bind, unlike the sticker view, which skips unchanged cache keys.
        Glide.with(context).load(model.getBitmap()).into(binding.iconView)
    }
}
