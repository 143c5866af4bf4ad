/*
 * Tests PSColorPickerDialog: it is shown over a FragmentActivity with red preselected and with
 * show and colour listeners. A tap is then sent at the left content edge of its alpha bar, and the
 * test checks the colour handed to the listener.
 */
package com.ixsatix.foundations.uikit.colorpicker

import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import androidx.fragment.app.FragmentActivity
import com.ixsatix.foundations.uikit.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class PSColorPickerDialogTest {

    @Test
    fun draggingTheAlphaBarHandsThePickedColourToTheCaller() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val picked = mutableListOf<String>()
        var shown = false
        val dialog = PSColorPickerDialog()
            .setSelectedColor("#FFFF0000")
            .setOnDialogShowListener { shown = true }
            .setOnColorSelectedListener { picked.add(it) }
        dialog.show(activity.supportFragmentManager)
        // Runs the show's queued main-thread work, so the view exists and the show listener has
        // fired.
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(shown)

        val bar = dialog.requireView().findViewById<AlphaPicker>(R.id.alphaPickerBar)
        val y = bar.height / 2f
        val time = SystemClock.uptimeMillis()
        // Down and up at paddingLeft, where the bar's content starts, at half the bar's height.
        bar.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, bar.paddingLeft.toFloat(), y, 0))
        bar.dispatchTouchEvent(MotionEvent.obtain(time, time + 10, MotionEvent.ACTION_UP, bar.paddingLeft.toFloat(), y, 0))
        // The bar's left end gives alpha 00 while red stays, and the listener gets the colour as
        // lowercase #AARRGGBB.
        assertEquals("#00ff0000", picked.last())
    }
}
