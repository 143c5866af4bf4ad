package com.ixsatix.module.tools.base.videotemplate

import android.content.Context
import android.graphics.Canvas
import android.graphics.drawable.Drawable
import android.view.View
import androidx.core.content.ContextCompat
import com.ixsatix.module.ttxs.photoedit.R
import com.ixsatix.painter.core.paint.ExportCoverConfig

/**
 * The unpaid watermark shown over an editor page: the watermark art over the whole view while a
 * watermark cover is set.
 */
class WaterMarkView(context: Context) : View(context) {

    private val art: Drawable? = ContextCompat.getDrawable(context, R.drawable.image_editor_watermark)

    var waterMark: ExportCoverConfig? = null
        set(value) {
            field = value
            invalidate()
        }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        if (waterMark == null) return
        art?.setBounds(0, 0, width, height)
        art?.draw(canvas)
    }
}
