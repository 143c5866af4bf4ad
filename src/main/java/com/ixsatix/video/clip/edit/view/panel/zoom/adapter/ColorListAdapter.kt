/*
 * Shows a fixed row of color swatches, led by a color-picker slot, and highlights one row by
 * adapter position. convert draws each row from selectedPosition. setSelectedPosition updates that
 * field, scrolls if needed and rebinds only the old and new rows. selectColor maps a color int to
 * a row and hands it to setSelectedPosition.
 */
package com.ixsatix.video.clip.edit.view.panel.zoom.adapter

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import androidx.annotation.ColorInt
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.ixsatix.foundations.sdk.imageloader.widget.roundedimageview.RoundedImageView
import com.ixsatix.video.R
import com.ixsatix.video.clip.base.DensityUtils

class ColorListAdapter :
  BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_magnifier_color, COLORS) {

  companion object {
    private val COLORS = listOf(
      "",
      "#FF3F3C",
      "#FC2976",
      "#FF3D99",
      "#FCAAFE",
      "#D82AFE",
      "#D82AFE",
      "#15FFF1",
      "#164EFF",
      "#4978FA",
      "#77D0FC",
      "#60E5C8",
      "#FFF200",
      "#FF6712",
      "#FFC24D",
      "#72E044",
      "#A4F28F",
      "#191919",
      "#A3A3A3",
      "#FFFFFF",
    )
  }

  /**
   * Adapter position of the highlighted swatch; -1 means no row is highlighted.
   */
  private var selectedPosition = -1

  override fun convert(helper: BaseViewHolder, item: String) {
    // An empty entry is the picker slot: it shows colorPick, hides the swatch and is never drawn
    // as selected.
    if (item.isEmpty()) {
      helper.setVisible(R.id.colorPick, true)
      helper.setVisible(R.id.colorLayout, false)
      helper.itemView.setBackgroundColor(Color.TRANSPARENT)
    } else {
      helper.setVisible(R.id.colorPick, false)
      helper.setVisible(R.id.colorLayout, true)
      helper.getView<RoundedImageView>(R.id.colorLayout)
        .setImageDrawable(ColorDrawable(Color.parseColor(item)))
      // The selected row gets the selected state, a 1dp border and the rounded background. Every
      // other row is reset, which matters because view holders are recycled.
      helper.getView<RoundedImageView>(R.id.colorLayout).isSelected =
        helper.adapterPosition == selectedPosition
      helper.getView<RoundedImageView>(R.id.colorLayout).setBorderWidth(
        if (helper.adapterPosition == selectedPosition) {
          DensityUtils.dp2px(1).toFloat()
        } else {
          0f
        }
      )
      if (helper.adapterPosition == selectedPosition) {
        helper.itemView.background =
          ContextCompat.getDrawable(helper.itemView.context, R.drawable.shape_while_radius4)
      } else {
        helper.itemView.setBackgroundColor(Color.TRANSPARENT)
      }
    }

    helper.addOnClickListener(R.id.color_item)
  }

  fun setSelectedPosition(position: Int) {
    // Scrolls only when both completely visible bounds are known and the target lies outside them,
    // e.g. visible 3..8 and position 12 calls scrollToPosition(12). This runs even when the
    // selection does not change.
    recyclerView?.let {
      if (position != -1) {
        val firstVisibleItemPosition =
          (it.layoutManager as? LinearLayoutManager)?.findFirstCompletelyVisibleItemPosition() ?: -1
        val lastVisibleItemPosition =
          (it.layoutManager as? LinearLayoutManager)?.findLastCompletelyVisibleItemPosition() ?: -1
        val isInVisibleRange =
          position in firstVisibleItemPosition..lastVisibleItemPosition
        if (!isInVisibleRange && firstVisibleItemPosition != -1 && lastVisibleItemPosition != -1) {
          it.scrollToPosition(position)
        }
      }
    }

    // Rebinding just the previous and new rows, e.g. 2 then 5, leaves the rest of the list
    // untouched.
    if (selectedPosition == position) return
    if (selectedPosition != -1) {
      notifyItemChanged(selectedPosition)
    }
    selectedPosition = position
    notifyItemChanged(position)
  }

  fun selectColor(@ColorInt source: Int) {
    // The first entry whose parsed value equals source wins; if none matches, the selection is
    // cleared with -1.
    data.forEachIndexed { index, color ->
      // The empty color-picker entry can't be parsed and falls back to -2
      val colorInt =
        runCatching { Color.parseColor(color) }.getOrElse { -2 }

      if (colorInt == source) {
        setSelectedPosition(index)
        return
      }
    }
    setSelectedPosition(-1)
  }
}
