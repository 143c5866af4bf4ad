package com.huaban.android.ui

import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View

/**
 * 可点击链接文本 Span，设置颜色并去除下划线
 */
abstract class ColoredLinkSpan : ClickableSpan() {
    override fun updateDrawState(ds: TextPaint) {
        // Fixed opaque color replaces the theme's link color.
        ds.color = 0xFF6A7FA5.toInt()
        ds.isUnderlineText = false
    }

    /**
     * Empty default so a subclass that shows color only needs no click handler.
     */
    override fun onClick(widget: View) {}
}
