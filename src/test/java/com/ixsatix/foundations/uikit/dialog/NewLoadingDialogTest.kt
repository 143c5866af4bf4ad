/*
 * Checks that the popup plugin's showLoading call shows a NewLoadingDialog carrying the given text
 * over the set-up activity. It also checks that closeLoading dismisses that same dialog.
 */
package com.ixsatix.foundations.uikit.dialog

import android.app.Activity
import android.widget.TextView
import com.ixsatix.flutter.plugin.PopupPlugin
import io.flutter.plugin.common.MethodCall
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class NewLoadingDialogTest {

    @Test
    fun flutterShowLoadingShowsTheDialogOnTheCurrentPageAndCloseLoadingDismissesIt() {
        // The activity is built and set up only so that a current page exists for the dialog; no
        // reference to it is kept.
        Robolectric.buildActivity(Activity::class.java).setup()
        val plugin = PopupPlugin()

        // The result argument is null, so the test watches only the dialog and not any reply.
        plugin.showLoading(MethodCall("popup/showLoading", mapOf("text" to "上传中")), null)

        // The dialog comes from Robolectric's record of the last shown dialog, and the cast
        // asserts its type.
        val dialog = ShadowDialog.getLatestDialog() as NewLoadingDialog
        assertTrue(dialog.isShowing)
        assertEquals("上传中", dialog.findViewById<TextView>(com.ixsatix.foundations.uikit.R.id.tv_text).text.toString())

        plugin.closeLoading(MethodCall("popup/closeLoading", null), null)
        assertFalse(dialog.isShowing)
    }
}
