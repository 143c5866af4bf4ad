/*
 * Shows a CirclePercentLoadingDialog in PROGRESS_STYLE over a FragmentActivity and checks which
 * view a percent value brings up. A number shows the percent ring and hides the spinner, and any
 * other value does the reverse.
 */
package com.ixsatix.module.common.dialog

import android.view.View
import androidx.fragment.app.FragmentActivity
import com.ixsatix.module.common.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class CirclePercentLoadingDialogTest {

    @Test
    fun aNumericPercentShowsTheRingAndAnythingElseTheSpinner() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val dialog = CirclePercentLoadingDialog(activity, CirclePercentLoadingDialog.DialogStyle.PROGRESS_STYLE)
        dialog.show()
        val ring = dialog.findViewById<View>(R.id.CirclePercentLayout)
        val spinner = dialog.findViewById<View>(R.id.materialProgressBarLayout)
        // Before any setPercent call, the ring is hidden.
        assertEquals(View.GONE, ring.visibility)
        // No cancel listener: no cancel button.
        assertEquals(View.GONE, dialog.findViewById<View>(R.id.cancle).visibility)

        // setPercent takes an Int here and a String below, and the two values lead to opposite
        // layouts.
        dialog.setPercent(40)
        assertEquals(View.VISIBLE, ring.visibility)
        assertEquals(View.GONE, spinner.visibility)

        // A non-numeric string switches back to the spinner.
        dialog.setPercent("n/a")
        assertEquals(View.GONE, ring.visibility)
        assertEquals(View.VISIBLE, spinner.visibility)
    }
}
