/*
 * Shows ColorPickerDialog on a bare FragmentActivity at a fixed 360×740 dp screen, so the list's
 * measured width does not depend on the default configuration. It taps the list's first slot with
 * a down and up pair at a computed point. It then checks the default-colour callback and an
 * ExitPipetEvent on the default EventBus. PipetExits counts those events. It is registered before
 * the dialog shows and unregistered in finally, so a failed assertion does not leave it
 * subscribed.
 */
package com.ixsatix.module.ttxs.imageedit.text.edit

import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import androidx.fragment.app.FragmentActivity
import com.ixsatix.module.ttxs.imageedit.util.ColorPickerLayoutInfo
import com.ixsatix.module.ttxs.imageedit.util.ColorPickerUtil
import com.ixsatix.module.ttxs.imageedit.view.ColorPickerListView
import com.ixsatix.module.ttxs.photoedit.R
import event.ExitPipetEvent
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper
import java.util.concurrent.TimeUnit

/**
 * The colour picker panel of the text and svg panels: the first slot of its list stands for the element's default colour
 * and hands back its colour id (leaving the pipette mode); "completed" slides the panel out and closes it.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h740dp")
class ColorPickerDialogTest {

    class PipetExits {
        var count = 0

        @Subscribe
        fun onEvent(event: ExitPipetEvent) {
            count++
        }
    }

    @Test
    fun theDefaultSlotHandsBackTheDefaultColourAndCompletedCloses() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        var defaultChosen: String? = null
        // The second argument of setColorInfo is the id the default slot is expected to hand back,
        // checked below as color-7.
        val dialog = ColorPickerDialog()
            .setColorInfo("#FF112233", "color-7", "#FFFFFFFF")
            .setOnDefaultColorSelectedListener { defaultChosen = it }
        val exits = PipetExits()
        EventBus.getDefault().register(exits)
        try {
            dialog.show(activity.supportFragmentManager)
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS) // shown and laid out
            val window = dialog.dialog!!
            val list = window.findViewById<ColorPickerListView>(R.id.colorList_textColorDialog)

            // the first slot's centre, as the list lays its items out
            assertTrue(list.measuredWidth > 0)
            // The centre sits at padding, then stroke, then half the item width along each axis.
            // For example, padding 16, stroke 2 and item width 40 give 16 + 2 + 20 = 38.
            val width = (list.measuredWidth - list.paddingStart - list.paddingEnd).toFloat()
            val radius = ColorPickerUtil.calculateItemWidth(ColorPickerLayoutInfo.of(list), width) / 2
            val stroke = list.resources.getDimensionPixelSize(R.dimen.image_mark_color_picker_selected_stroke_width)
            val x = list.paddingStart + stroke + radius
            val y = list.paddingTop + stroke + radius
            val time = SystemClock.uptimeMillis()
            list.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, y, 0))
            list.dispatchTouchEvent(MotionEvent.obtain(time, time + 50, MotionEvent.ACTION_UP, x, y, 0))

            assertEquals("color-7", defaultChosen)
            // Exactly one exit event is expected: tapping the default slot leaves the pipette mode
            // once.
            assertEquals(1, exits.count)

            window.findViewById<View>(R.id.tv_textColorDialog_completed).performClick()
            // A second of fake time lets the slide-out finish, after which the dialog is no longer
            // added to the fragment manager.
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
            assertFalse(dialog.isAdded)
        } finally {
            EventBus.getDefault().unregister(exits)
        }
    }
}
