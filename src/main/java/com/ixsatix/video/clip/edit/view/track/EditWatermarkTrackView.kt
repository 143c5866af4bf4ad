/*
 * Track view whose factory ignores the element and creates a new EditWatermarkView for it; that
 * view leaves any model other than a CurvedTextCoat unbound.
 */
package com.ixsatix.video.clip.edit.view.track

import android.content.Context
import android.util.AttributeSet
import com.ixsatix.video.clip.edit.coat.track.WatermarkTrack
import com.ixsatix.video.clip.edit.coat.element.ElementCoat

class EditWatermarkTrackView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : EditMaterialTrackView<WatermarkTrack>(context, attrs, defStyleAttr) {

    override fun createElementView(element: ElementCoat): EditMaterialView {
        return EditWatermarkView(context)
    }
}
