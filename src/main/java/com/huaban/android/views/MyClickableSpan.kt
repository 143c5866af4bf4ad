package com.huaban.android.views

import android.text.TextPaint
import android.text.style.ClickableSpan

/**
 * A tappable stretch of text drawn without the link underline; its colour comes from the span over it.
 */
abstract class MyClickableSpan : ClickableSpan() {
    override fun updateDrawState(ds: TextPaint) {
        ds.isUnderlineText = false
    }
}
