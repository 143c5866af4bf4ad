/*
 * Displays a sticker element on the edit track as a Glide-loaded thumbnail, on top of the binding
 * done in EditMaterialView. bind always runs the base binding, then requests an image only when
 * the element's cache key differs from the last stored one, taking it from a rendered bitmap or a
 * file path.
 */
package com.ixsatix.video.clip.edit.view.track

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.RelativeLayout
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.ixsatix.video.clip.edit.coat.element.capability.AsyncCapability
import com.ixsatix.video.clip.edit.coat.element.capability.PathCapability
import com.ixsatix.video.clip.edit.viewmodel.EditViewModel
import com.ixsatix.video.databinding.ViewEditStickerBinding
import com.ixsatix.video.clip.edit.coat.element.ElementCoat

class EditStickerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : EditMaterialView(context, attrs, defStyleAttr) {

    private val binding = ViewEditStickerBinding.inflate(LayoutInflater.from(context), this)
    /**
     * Key of the element whose image was last requested; bind compares against it.
     */
    private var cacheKey = ""

    override val sliderView: EditMaterialSliderView
        get() = binding.materialSliderView

    override val imageContainer: RelativeLayout
        get() = binding.imageContainer

    init {
        binding.iconView.scaleType = ImageView.ScaleType.CENTER_INSIDE
    }

    override fun bind(model: ElementCoat, viewModel: EditViewModel, displayMaxLength: Float, layoutHeight: Int) {
        super.bind(model, viewModel, displayMaxLength, layoutHeight)
        val key = model.element.getCacheKey(false)
        // Skip reloading when the element's content has not changed
        if (cacheKey == key)
            return
        cacheKey = key!!
        // A model with both capabilities takes the rendered bitmap; with neither, nothing is
        // loaded, though the key is still stored above.
        if (model is AsyncCapability) {
            Glide.with(context).load(model.getRenderedBitmap()).into(binding.iconView)
        } else if (model is PathCapability) {
            Glide.with(context).load(model.path).diskCacheStrategy(DiskCacheStrategy.AUTOMATIC).fitCenter().into(binding.iconView)
        }
    }
}
