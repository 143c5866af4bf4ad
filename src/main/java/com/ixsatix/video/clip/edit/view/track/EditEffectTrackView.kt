/*
 * Effect track: the generic material track typed to EffectItem, which builds an EditEffectView for
 * each element it adds.
 */
package com.ixsatix.video.clip.edit.view.track

import android.content.Context
import android.util.AttributeSet
import com.ixsatix.video.clip.edit.coat.track.EffectItem
import com.ixsatix.video.clip.edit.coat.element.ElementCoat

/**
 * 特效轨道
 */
internal class EditEffectTrackView @JvmOverloads constructor(
    context: Context, attributeSet: AttributeSet? = null, i: Int = 0
) : EditMaterialTrackView<EffectItem>(context, attributeSet, i) {
    /**
     * The element is not read here, and each call returns a fresh view.
     */
    override fun createElementView(element: ElementCoat): EditMaterialView {
        return EditEffectView(context)
    }
}
