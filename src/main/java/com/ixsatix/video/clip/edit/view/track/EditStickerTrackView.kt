/*
 * Sticker track whose element views are always new EditStickerView instances, whatever element is
 * passed.
 */
package com.ixsatix.video.clip.edit.view.track

import android.content.Context
import android.util.AttributeSet
import com.ixsatix.video.clip.edit.coat.track.EffectTrackCoat
import com.ixsatix.video.clip.edit.coat.element.ElementCoat

/**
 * 贴纸轨道
 */
class EditStickerTrackView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : EditMaterialTrackView<EffectTrackCoat>(context, attrs, defStyleAttr) {
    /**
     * No view reuse: each call builds a fresh view.
     */
    override fun createElementView(element: ElementCoat): EditMaterialView {
        return EditStickerView(context)
    }
}
