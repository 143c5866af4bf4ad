/*
 * Lists three fixed magnifier styles and highlights the one whose StyleModel matches
 * selectedModel. Selection is held as a model rather than a position, so convert compares each
 * item's model and setSelectedModel refreshes the whole list after any change.
 */
package com.ixsatix.video.clip.edit.view.panel.zoom.adapter

import android.graphics.Color
import android.widget.ImageView
import androidx.annotation.ColorInt
import androidx.annotation.DrawableRes
import androidx.annotation.Keep
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.ixsatix.video.R
import com.ixsatix.video.clip.edit.coat.element.ZoomCoat.StyleModel

class MagnifierStyleAdapter :
  BaseQuickAdapter<MagnifierStyleAdapter.StyleItem, BaseViewHolder>(
    R.layout.item_magnifier_style,
    STYLE_ITEMS
  ) {

  @Keep
  data class ZoomStyle(
    var model: StyleModel = StyleModel.NONE,
    @ColorInt var color: Int = 0
  )

  class StyleItem(@DrawableRes val iconRes: Int, val style: ZoomStyle)

  companion object {
    private val NONE_STYLE = ZoomStyle(model = StyleModel.NONE, color = Color.TRANSPARENT)
    private val OUTLINE_STYLE = ZoomStyle(model = StyleModel.OUTLINE, color = Color.parseColor("#FF3F3C"))
    private val FEATHER_STYLE = ZoomStyle(model = StyleModel.FEATHER, color = Color.TRANSPARENT)

    private val STYLE_ITEMS = listOf(
      StyleItem(R.drawable.ic_clip_magnifier_style_empty, NONE_STYLE),
      StyleItem(R.drawable.ic_clip_magnifier_style_feather, FEATHER_STYLE),
      StyleItem(R.drawable.ic_clip_magnifier_style_line, OUTLINE_STYLE),
    )
  }

  /**
   * Starts null, so no icon is selected until setSelectedModel receives a model.
   */
  private var selectedModel: StyleModel? = null

  override fun convert(helper: BaseViewHolder, item: StyleItem) {
    helper.setImageResource(R.id.magnifier_style_ico, item.iconRes)

    helper.getView<ImageView>(R.id.magnifier_style_ico).isSelected =
      item.style.model == selectedModel

    helper.addOnClickListener(R.id.zoom_item)
  }

  private fun indexOfModel(source: StyleModel): Int =
    data.indexOfFirst { source == it.style.model }

  fun setSelectedModel(source: StyleModel?) {
    // Repeating the current model does nothing. For a model found in the list, the list
    // smooth-scrolls to its index, e.g. OUTLINE to 2, but only while attached to a RecyclerView.
    if (selectedModel == source) return
    selectedModel = source

    // A null model is stored and refreshed, but returns before any scroll.
    if (source == null) {
      notifyDataSetChanged()
      return
    }

    indexOfModel(source).takeIf { it != -1 && recyclerView != null }?.let { index ->
      recyclerView.smoothScrollToPosition(index)
    }

    notifyDataSetChanged()
  }
}
