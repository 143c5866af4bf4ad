package com.huaban.android.views

import android.widget.Toast
import androidx.fragment.app.Fragment
import com.huaban.android.events.PinToastEvent

/**
 * Tells the user where a pin was collected to.
 */
object PinToastHelper {
    fun show(fragment: Fragment, event: PinToastEvent) {
        val context = fragment.context ?: return
        val board = event.pin.board?.title
        Toast.makeText(context, if (board.isNullOrEmpty()) "采集成功" else "已采集到「$board」", Toast.LENGTH_SHORT).show()
    }
}
