package com.oblatix.adsdk.webview

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.TextView

/**
 * The landing page's title bar: a back button and the page title.
 */
class TitleBar(context: Context, attrs: AttributeSet? = null) : LinearLayout(context, attrs) {

    private val back = TextView(context).apply {
        text = "\u2190"
        textSize = 20f
        setPadding(32, 16, 32, 16)
    }
    private val title = TextView(context).apply {
        textSize = 17f
        gravity = Gravity.CENTER_VERTICAL
    }

    init {
        orientation = HORIZONTAL
        gravity = Gravity.CENTER_VERTICAL
        addView(back)
        addView(title)
    }

    fun setTitle(text: String?) {
        title.text = text
    }

    fun addBackButton(onBack: () -> Unit) {
        back.setOnClickListener { onBack() }
    }
}
