/*
 * Track view whose factory ignores the element and returns a new EditZoomView, so every element on
 * this track is drawn as a title label.
 */
package com.ixsatix.video.clip.edit.view.track

import android.content.Context
import android.util.AttributeSet
import com.ixsatix.video.clip.edit.coat.track.OverlayTrackCoat
import com.ixsatix.video.clip.edit.coat.element.ElementCoat

class EditZoomTrackView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : EditMaterialTrackView<OverlayTrackCoat>(context, attrs, defStyleAttr) {

    override fun createElementView(element: ElementCoat): EditMaterialView {
        return EditZoomView(context)
    }
}
