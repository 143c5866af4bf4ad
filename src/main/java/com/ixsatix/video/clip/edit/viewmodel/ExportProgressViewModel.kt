/*
 * Drives a video or GIF export of the current edit. doExport sizes the output from the export
 * type, the total duration and the canvas viewport. It then stops playback, switches the canvas to
 * the export size and marks the cover view model as exporting. The returned progress flow restores
 * the viewport and clears that flag when it completes.
 */
package com.ixsatix.video.clip.edit.viewmodel

import android.graphics.Rect
import android.graphics.RectF
import androidx.lifecycle.ViewModel
import com.ixsatix.video.clip.Config
import com.ixsatix.video.clip.edit.coat.maxEndTime
import com.ixsatix.video.clip.edit.model.media.ExportType
import com.ixsatix.video.clip.edit.model.resolution
import com.ixsatix.video.engine.VideoEngine
import java.io.File
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.onCompletion

class ExportProgressViewModel(
  parent: EditViewModel,
  private val videoEngine: VideoEngine
) : ViewModel() {
  companion object {
  }

  val editViewModel = parent

  val exportType: ExportType by lazy { editViewModel.exportType }

  /**
   * The file name depends only on the export type, so every export of the same type writes to the
   * same path.
   */
  val path by lazy {
    val name = when (exportType) {
      is ExportType.Video -> "export.mp4"
      is ExportType.Gif -> "export.gif"
    }
    File(Config.getMaterialsDir(), name).absolutePath
  }

  override fun onCleared() {
    super.onCleared()
  }

  fun doExport(): Flow<Float> {
    val originViewport = editViewModel.canvasViewModel.viewport
    val duration = editViewModel.elements.maxEndTime()
    // The resolution pair becomes a rect at the origin, so its width and height equal the pair's
    // first and second values.
    val rect = exportType.resolution(duration, originViewport).run { Rect(0, 0, first, second) }

    editViewModel.coverViewModel.isExporting = true

    editViewModel.playerViewModel.pause()
    editViewModel.playerViewModel.stop(false)
    editViewModel.canvasViewModel.setViewport(RectF(rect))

    // The exporter is handed the rect's size and the type's fps; onCompletion runs on normal end,
    // on failure and on cancellation, so the canvas viewport and export flag are reset in each
    // case.
    return videoEngine.exporter.export(path, rect.width(), rect.height(), exportType.fps)
        .onCompletion {
          editViewModel.canvasViewModel.setViewport(originViewport)
          editViewModel.coverViewModel.isExporting = false
        }
  }
}
