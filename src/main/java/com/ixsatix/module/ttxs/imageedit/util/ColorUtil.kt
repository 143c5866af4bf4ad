package com.ixsatix.module.ttxs.imageedit.util

import android.content.Context
import com.ixsatix.module.ttxs.imageedit.view.ColorPickerListView
import com.ixsatix.module.ttxs.photoedit.R

/**
 * The editor's colour lists, kept as resources.
 */
object ColorUtil {

    /**
     * The background's solid colours; the first two entries stand for the page's own colour and the colour picker.
     */
    @JvmStatic
    fun getPureColors(context: Context): List<String> = context.resources.getStringArray(R.array.mark_background_pure_colors).toList()

    /**
     * The background's gradients, each "start colour,end colour,angle".
     */
    @JvmStatic
    fun getGradientColors(context: Context): List<String> =
        context.resources.getStringArray(R.array.mark_background_gradient_colors).toList()

    /**
     * The text colour list: the default-colour item, the palette item, the pipette (slot 2, which takes the picked colour), then
     * the text colours.
     */
    @JvmStatic
    fun getColorItemsWithPipet(context: Context): MutableList<ColorPickerListView.ColorItem> =
        mutableListOf(
            ColorPickerListView.ColorItem(DEFAULT_COLOR_ITEM),
            ColorPickerListView.ColorItem(PALETTE_ITEM),
            ColorPickerListView.ColorItem(PIPET_ITEM_COLOR, true),
        ).apply { addAll(textColorItems(context)) }

    /**
     * The text colour list without the pipette.
     */
    @JvmStatic
    fun getColorItemsWithoutPipet(context: Context): MutableList<ColorPickerListView.ColorItem> =
        mutableListOf(ColorPickerListView.ColorItem(DEFAULT_COLOR_ITEM), ColorPickerListView.ColorItem(PALETTE_ITEM))
            .apply { addAll(textColorItems(context)) }

    private fun textColorItems(context: Context): List<ColorPickerListView.ColorItem> =
        context.resources.getStringArray(R.array.photo_edit_text_color).map { ColorPickerListView.ColorItem(it) }

    // ColorPickerListView's reserved markers: the default-text item and the palette item
    private const val DEFAULT_COLOR_ITEM = "#111111"
    private const val PALETTE_ITEM = "#222222"
    private const val PIPET_ITEM_COLOR = "#f6f7f9"

    /** The id a default colour of an element's part is kept under (the text colour panel's defaults). */
    @JvmStatic
    fun getColorId(identify: Long, type: Int, index: Int): String = "${identify}_${type}_$index"
}
