/*
 * Track view whose factory ignores the element and returns a fresh EditTextView for it, so each
 * element on this track is drawn as a title label.
 */
package com.ixsatix.video.clip.edit.view.track

import android.content.Context
import android.util.AttributeSet
import com.ixsatix.video.clip.edit.coat.track.FilterTrackCoat
import com.ixsatix.video.clip.edit.coat.element.ElementCoat

class EditTextTrackView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : EditMaterialTrackView<FilterTrackCoat>(context, attrs, defStyleAttr) {

    override fun createElementView(element: ElementCoat): EditMaterialView {
        return EditTextView(context)
    }
}
