/*
 * A pager tab title that shows a single centred 14sp line with 14dp side padding and an ellipsis
 * when the text is too long. Its colour jumps to blue when selected and back to grey when
 * deselected. The enter and leave callbacks do nothing, so there is no colour blending while
 * scrolling. The content methods report the box the text actually occupies, so an indicator can
 * fit the text rather than the whole padded tab.
 */
package com.ixsatix.video.clip.music.view

import android.content.Context
import android.graphics.Color
import android.graphics.Rect
import android.text.TextUtils
import android.util.TypedValue
import android.view.Gravity

import androidx.appcompat.widget.AppCompatTextView

import com.ixsatix.foundations.sdk.core.DisplayUtils as DimenUtil

import com.ixsatix.foundations.uikit.magicindicator.buildins.commonnavigator.abs.IMeasurablePagerTitleView as PainterInfoExportListener

class AudioTabTitleView(context: Context) : AppCompatTextView(context),PainterInfoExportListener {
    private val selectedColor = Color.parseColor("#2254F4")
    private val normalColor = Color.parseColor("#8D949E")

    init {
        setupView()
    }

    private fun setupView() {
        gravity = Gravity.CENTER
        val padding = DimenUtil.dp2px(context, 14f)
        setPadding(padding, 0, padding, 0)
        isSingleLine = true
        ellipsize = TextUtils.TruncateAt.END
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)
    }

    override fun onEnter(index: Int, totalCount: Int, enterPercent: Float, leftToRight: Boolean) {}
    override fun onSelected(index: Int, totalCount: Int) {
        setTextColor(selectedColor)
    }

    override fun onDeselected(index: Int, totalCount: Int) {
        setTextColor(normalColor)
    }

    override fun onLeave(index: Int, totalCount: Int, leavePercent: Float, leftToRight: Boolean) {}
    /**
     * Text width comes from its glyph bounds and is centred on the view, offset by left; left 200,
     * width 120 and text width 60 give 230.
     */
    override fun getContentLeft(): Int {
        val contentRect = Rect()
        paint.getTextBounds(text.toString(), 0, text.length, contentRect)
        val textWidth = contentRect.width()
        return (left + width / 2 - textWidth / 2)
    }

    override fun getContentRight(): Int {
        val contentRect = Rect()
        paint.getTextBounds(text.toString(), 0, text.length, contentRect)
        val textWidth = contentRect.width()
        return (left + width / 2 + textWidth / 2)
    }

    /**
     * Height comes from font metrics, bottom minus top, not from glyph bounds, centred in the
     * view; unlike the horizontal pair, no top offset is added.
     */
    override fun getContentTop(): Int {
        val metrics = paint.fontMetrics
        val contentWidth = metrics.bottom - metrics.top
        return (height / 2 - contentWidth / 2).toInt()
    }

    override fun getContentBottom(): Int {
        val metrics = paint.fontMetrics
        val contentWidth = metrics.bottom - metrics.top
        return (height / 2 + contentWidth / 2).toInt()
    }
}
