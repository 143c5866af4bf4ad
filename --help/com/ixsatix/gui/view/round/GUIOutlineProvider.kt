package com.ixsatix.gui.view.round

import android.graphics.Outline
import android.view.View
import android.view.ViewOutlineProvider

class GUIOutlineProvider(val radius:Float = 0f) : ViewOutlineProvider() {
    override fun getOutline(view: View, outline: Outline?) {
        // Uses the view's laid-out size. A null outline leaves nothing set.
        outline?.setRoundRect(0, 0, view.width, view.height, radius)
    }
}
