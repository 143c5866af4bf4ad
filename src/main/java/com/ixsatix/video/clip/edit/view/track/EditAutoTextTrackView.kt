/*
 * Track view for auto-text coats that gives every element an EditAutoTextView, whatever the
 * element's type.
 */
package com.ixsatix.video.clip.edit.view.track

import android.content.Context
import android.util.AttributeSet
import com.ixsatix.video.clip.edit.coat.track.AutoTextTrackCoat
import com.ixsatix.video.clip.edit.coat.element.ElementCoat

class EditAutoTextTrackView @JvmOverloads constructor(
  context: Context,
  attrs: AttributeSet? = null,
  defStyleAttr: Int = 0
) : EditMaterialTrackView<AutoTextTrackCoat>(context, attrs, defStyleAttr) {

  override fun createElementView(element: ElementCoat): EditMaterialView {
    // The element is not inspected, so a new view of the same class is made for each one.
    return EditAutoTextView(context)
  }
}
