/*
 * Audio track view that builds one element view per audio coat, choosing the view class from the
 * coat's runtime type.
 */
package com.ixsatix.video.clip.edit.view.track

import android.content.Context
import android.util.AttributeSet
import com.ixsatix.video.clip.edit.coat.element.audio.MusicCoat
import com.ixsatix.video.clip.edit.coat.track.AudioTrackCoat
import com.ixsatix.video.clip.edit.coat.element.ElementCoat
import com.ixsatix.video.clip.edit.coat.element.audio.RecordCoat

class EditAudioTrackView @JvmOverloads constructor(
  context: Context,
  attrs: AttributeSet? = null,
  defStyleAttr: Int = 0
) : EditMaterialTrackView<AudioTrackCoat>(context, attrs, defStyleAttr) {

  override fun createElementView(element: ElementCoat): EditMaterialView {
    // Anything that is neither a MusicCoat nor a RecordCoat falls back to EditDubView.
    return when (element) {
      is MusicCoat -> EditMusicView(context)
      is RecordCoat -> EditRecordView(context)
      else -> EditDubView(context)
    }
  }
}
