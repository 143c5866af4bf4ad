/*
 * Plain view whose width follows the overlay's total duration at the current timeline scale,
 * recomputed whenever either changes. It also passes the main track's element uuids to the overlay
 * view model.
 */
package com.ixsatix.video.clip.edit.view.track

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.lifecycle.LifecycleOwner
import com.ixsatix.video.clip.edit.durationToFrameCount
import com.ixsatix.video.clip.edit.viewmodel.EditViewModel

class EditBackgroundTrackView @JvmOverloads constructor(
  context: Context,
  attrs: AttributeSet? = null,
  defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {
  private fun setWidthFromDuration(duration: Long, scale: Float) {
    // Needs layout params already set, such as after being added to a parent, before any observer
    // fires.
    layoutParams.width = durationToFrameCount(duration, scale)
    requestLayout()
  }

  fun bind(lifecycleOwner: LifecycleOwner, viewModel: EditViewModel) {
    viewModel.overlayViewModel.coatLiveData.observe(lifecycleOwner) {
      setWidthFromDuration(it.duration, viewModel.scale)
    }

    viewModel.mainTrackViewModel.elementsLiveData.observe(lifecycleOwner) { materials ->
      viewModel.overlayViewModel.setMaterialUuids(materials.map { it.uuid })
    }

    viewModel.scaleObservable.observe(lifecycleOwner) {
      setWidthFromDuration(viewModel.overlayViewModel.totalDuration, it)
    }
  }
}
