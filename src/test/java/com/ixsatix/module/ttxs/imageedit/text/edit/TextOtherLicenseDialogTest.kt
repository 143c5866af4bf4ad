/*
 * Shows TextOtherLicenseDialog on a bare FragmentActivity with a given licence string, checks that
 * its window shows that text unchanged, then clicks tv_know and checks that the dialog is no
 * longer added.
 */
package com.ixsatix.module.ttxs.imageedit.text.edit

import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.ixsatix.module.ttxs.photoedit.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class TextOtherLicenseDialogTest {

    /** A font's licence text is shown in the tip dialog, and its button closes it. */
    @Test
    fun showsLicenceTextAndClosesOnKnow() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        // The string passed to newInstance must come back character for character in
        // tv_license_content.
        val dialog = TextOtherLicenseDialog.newInstance("Licensed for personal use only")
        dialog.show(activity.supportFragmentManager)
        ShadowLooper.idleMainLooper()

        val window = dialog.dialog!!
        assertTrue(window.isShowing)
        assertEquals("Licensed for personal use only", window.findViewById<TextView>(R.id.tv_license_content).text.toString())

        window.findViewById<TextView>(R.id.tv_know).performClick()
        // Idling lets the dismissal run; only after that does isAdded read false.
        ShadowLooper.idleMainLooper()
        assertFalse(dialog.isAdded)
    }
}
