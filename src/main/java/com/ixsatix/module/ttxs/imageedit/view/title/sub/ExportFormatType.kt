package com.ixsatix.module.ttxs.imageedit.view.title.sub

import androidx.annotation.StringRes
import com.ixsatix.foundations.framework.application.IxsatixApplication
import com.ixsatix.module.ttxs.photoedit.R
import com.ixsatix.painter.editor.export.PainterInfoExportType

/** A format the editor saves a work in: its painter export type, label and description. */
enum class ExportFormatType(val exportType: String, private val label: String, @StringRes private val desc: Int) {
    PNG(PainterInfoExportType.STATIC_IMAGE_PNG, "PNG", R.string.mark_export_format_png_desc),
    JPG(PainterInfoExportType.STATIC_IMAGE_JPG, "JPG", R.string.mark_export_format_jpg_desc),
    GIF(PainterInfoExportType.GIF, "GIF", R.string.mark_export_format_gif_desc),
    VIDEO(PainterInfoExportType.VIDEO, "MP4", R.string.mark_export_format_video_desc);

    fun getExportFormatStr(): String = label

    fun getExportFormatDesc(): String = IxsatixApplication.getContext().getString(desc)
}

/** One row of the save-format panel. */
class ExportFormatItem(val format: ExportFormatType, var isSelected: Boolean = false, val isRecommended: Boolean = false)
