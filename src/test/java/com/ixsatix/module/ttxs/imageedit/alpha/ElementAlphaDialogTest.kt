/*
 * Checks the element opacity dialog against an element whose opacity is 0.6. Showing the dialog
 * sets its seek bar from that opacity. Moving the bar rewrites the element's alpha straight away.
 * Closing passes the listener a separate element that still holds the starting alpha.
 */
package com.ixsatix.module.ttxs.imageedit.alpha

import android.view.View
import androidx.fragment.app.FragmentActivity
import com.ixsatix.module.ttxs.imageedit.view.MarkSeekBarLayout
import com.ixsatix.module.ttxs.photoedit.R
import com.ixsatix.painter.core.model.BaseElement
import com.ixsatix.painter.editor.model.StickElementModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper

/**
 * The element opacity panel: it opens on the element's opacity, a drag sets the element's alpha
 * as it goes, and closing hands back the element as it was when the panel opened.
 */
@RunWith(RobolectricTestRunner::class)
class ElementAlphaDialogTest {

    @Test
    fun aDragSetsTheAlphaAndClosingHandsBackTheElementAsItWas() {
        // An opacity of 0.6 is alpha 153 of 255, so the bar should open at 60.
        val element = StickElementModel().apply { opacity = 0.6f }
        // These two locals are filled only by the listener below, so they show what the dialog
        // reported.
        var restored: BaseElement? = null
        var finished = 0
        // Both fields are set before show(), so the dialog already has the element and listener
        // while its views are built.
        val dialog = ElementAlphaDialog().apply {
            mEditElement = element
            mOnElementAlphaListener = object : ElementAlphaDialog.OnElementAlphaListener {
                override fun onAlphaRestore(beforeElement: BaseElement?) {
                    restored = beforeElement
                }

                override fun onAlphaAdjustFinished() {
                    finished++
                }
            }
        }
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        dialog.show(activity.supportFragmentManager)
        // Runs the queued fragment transaction so the dialog and its seek bar exist before they
        // are looked up.
        ShadowLooper.idleMainLooper()
        val window = dialog.dialog!!
        val layout = window.findViewById<MarkSeekBarLayout>(R.id.sbl_mark_alpha)

        assertEquals(60, layout.seekBar.progress) // alpha 153 of 255

        // A programmatic progress change still reaches the dialog, which works out 20 × 255 / 100
        // = 51 and writes it as the alpha.
        layout.seekBar.setProgress(20)
        assertEquals(51, element.alpha) // 20 % of 255
        assertEquals("20", layout.tvProgress.text.toString())

        window.findViewById<View>(R.id.tv_close).performClick()
        // Lets posted work from the close run, up to one second of looper time, before the result
        // is checked.
        ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS)
        assertNotSame(element, restored)
        assertEquals(153, restored!!.alpha)
        // Closing the dialog restores the element but does not count as a finished adjustment.
        assertEquals(0, finished)
        assertFalse(dialog.isAdded)
    }
}
