/*
 * Picture-in-picture track built on the shared material-track base and typed to PipTrackCoat.
 */
package com.ixsatix.video.clip.edit.view.track

import android.content.Context
import android.util.AttributeSet
import com.ixsatix.video.clip.edit.coat.track.PipTrackCoat
import com.ixsatix.video.clip.edit.coat.element.ElementCoat

/**
 * 画中画轨道
 */
class EditPipTrackView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : EditMaterialTrackView<PipTrackCoat>(context, attrs, defStyleAttr) {
    /**
     * Every element, of any type, gets a fresh EditPipView; the argument is not inspected.
     */
    override fun createElementView(element: ElementCoat): EditMaterialView {
        return EditPipView(context)
    }
}
