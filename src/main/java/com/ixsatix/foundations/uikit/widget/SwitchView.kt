package com.ixsatix.foundations.uikit.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.appcompat.widget.SwitchCompat

/**
 * An on/off switch. A tap turns it over and tells the listener which way it went; setOpened sets
 * the state without telling it.
 */
class SwitchView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : SwitchCompat(context, attrs) {

    interface OnStateChangedListener {
        fun toggleToOn(view: View?)
        fun toggleToOff(view: View?)
    }

    private var listener: OnStateChangedListener? = null

    fun setOpened(opened: Boolean) {
        super.setChecked(opened)
    }

    fun isOpened(): Boolean = isChecked

    fun setOnStateChangedListener2(listener: OnStateChangedListener?) {
        this.listener = listener
    }

    override fun performClick(): Boolean {
        val handled = super.performClick()
        if (isChecked) listener?.toggleToOn(this) else listener?.toggleToOff(this)
        return handled
    }
}
