/*
 * Connects the brush-size seek bar to either the selected brush path of the mosaic element or a
 * preview circle. While dragging, a selected brush path takes its new stroke width from ScaleUtils
 * using the element's globalScale; with no brush selected, the preview circle's radius follows
 * instead. History is saved at drag start so the width change can be undone. The preview is hidden
 * while dragging and shown again at stop only when no brush is selected. restoreProgress reads the
 * stored progress, 50 when nothing was saved.
 */
package com.ixsatix.module.ttxs.imageedit.mosaic.delegate

import android.view.View
import com.ixsatix.module.photo.platform.basic.ui.delegate.PhotoUIViewBindingDelegate
import com.ixsatix.module.ttxs.imageedit.mosaic.MosaicMenuFragment
import com.ixsatix.module.ttxs.imageedit.mosaic.MosaicSpUtils
import com.ixsatix.module.ttxs.imageedit.mosaic.MosaicViewModel
import com.ixsatix.module.ttxs.imageedit.view.GDIndicatorSeekBar
import com.ixsatix.module.ttxs.photoedit.databinding.FragmentMosaicMenuBinding
import com.ixsatix.painter.editor.core.editor.PainterEditor
import com.ixsatix.module.ttxs.imageedit.util.ScaleUtils
import com.warkiz.widget.IndicatorSeekBar

/**
 * 画笔宽度控制：seekBar + 预览圈，拖动时同步修改画笔元素（底图圆圈/画笔元素）
 */
class MosaicBrushWidthDelegate(
  private val mFragment: MosaicMenuFragment,
  viewModel: MosaicViewModel,
) : PhotoUIViewBindingDelegate<FragmentMosaicMenuBinding, MosaicViewModel>(mFragment, viewModel) {

  private val currentEditor: PainterEditor
    get() = mFragment.currentEditor

  override fun onCreate() {
    super.onCreate()
    bindSeekBar()
  }

  private fun bindSeekBar() {
    binding.brushSizeSeekBar.setTitleVisible(true)
    binding.brushSizeSeekBar.setListener(object : GDIndicatorSeekBar.SeekListener {
      override fun onStartTracking(seekBar: IndicatorSeekBar) {
        val model = currentEditor.mosaicElement
        // History is saved once per drag, before any width change, and only when a brush path will
        // actually be changed.
        if (model != null && model.selectedPath?.isBrushType == true) {
          currentEditor.saveHistory()
        }
        binding.brushWidthPreview.visibility = View.INVISIBLE
      }

      override fun onStopTracking(seekBar: IndicatorSeekBar) {
        // The centre comes from lazily computed values, read at the first drag stop when the views
        // have been laid out.
        binding.brushWidthPreview.circleX = brushWidthPreviewCircleX
        binding.brushWidthPreview.circleY = brushWidthPreviewCircleY
        if (!isBrushSelected()) {
          updatePreviewSize(seekBar.progress)
          binding.brushWidthPreview.visibility = View.VISIBLE
        }
      }

      override fun onProgressChanged(seekBar: IndicatorSeekBar, progress: Int, fromUser: Boolean) {
        val model = currentEditor.mosaicElement
        if (isBrushSelected()) {
          // With no mosaic element the scale falls back to 1, and the null-safe calls below then
          // do nothing.
          val scale = model?.globalScale ?: 1f
          model?.selectedPath?.strokeWidth = ScaleUtils.toStrokeWidth(progress, scale)
          // The element is notified so it redraws with the new width.
          model?.notifyOnUpdate()
        } else {
          updatePreviewSize(progress)
        }
      }
    })
  }

  private fun updatePreviewSize(progress: Int) {
    // The preview uses scale 1 and is then multiplied by the layout's elementLayoutScale, so the
    // circle matches the on-screen brush. The result is truncated to an int radius.
    val scale = ScaleUtils.toStrokeWidth(progress, 1f)
    val layoutScale = currentEditor.painterLayout?.elementLayoutScale ?: 1f
    val size = scale * layoutScale
    binding.brushWidthPreview.updateRadius(size.toInt())
  }

  private fun isBrushSelected(): Boolean {
    val model = currentEditor.mosaicElement
    return model != null && model.selectedPath?.isBrushType == true
  }

  fun currentProgress(): Int = binding.brushSizeSeekBar.getProgress()

  fun restoreProgress() {
    binding.brushSizeSeekBar.setProgress(MosaicSpUtils.getStrokeProgress())
  }

  /**
   * 控制画笔尺寸区域与 seekBar 的可见性，阴影与之相反
   */
  fun setControlsVisibility(visibility: Int) {
    binding.brushSizeLayout.visibility = visibility
    binding.brushSizeSeekBar.visibility = visibility
    // The shadow is always the inverse: visible controls hide it, and any other value shows it.
    binding.mosaicStyleShadow.visibility = if (visibility == View.VISIBLE) View.GONE else View.VISIBLE
  }

  fun setProgress(progress: Int) {
    binding.brushSizeSeekBar.setProgress(progress)
  }

  /**
   * Computed once on first access and never refreshed, so later size changes are not picked up.
   */
  private val brushWidthPreviewCircleX: Float by lazy { binding.brushWidthPreview.width / 2f }
  /**
   * Half the vertical gap between the top bar's bottom and the brush-size area's bottom. For
   * example, a top bar at y=100 with height 50 gives 150, and a size area at y=400 with height 100
   * gives (500 - 150) / 2 = 175.
   */
  private val brushWidthPreviewCircleY: Float by lazy {
    // 顶部栏底部与画笔尺寸区域底部在屏幕上的距离的一半
    val location = IntArray(2)
    binding.topBarLayout.getLocationOnScreen(location)
    val topBottom = location[1] + binding.topBarLayout.height
    binding.brushSizeLayout.getLocationOnScreen(location)
    (location[1] + binding.brushSizeLayout.height - topBottom) / 2f
  }
}
