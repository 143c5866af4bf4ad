/*
 * Drives SuperLinearLayout under Robolectric through two behaviours. The first is a checked state
 * read from the sll_checked attribute, which a click flips while auto-check is on. The second is
 * an aspect ratio that derives the measured height from an exact width.
 */
package com.ixsatix.foundations.uikit.container

import android.view.View
import com.ixsatix.foundations.uikit.R
import com.ixsatix.foundations.uikit.container.delegate.AspectRatio
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class SuperLinearLayoutTest {

    @Test
    fun aClickTogglesTheCheckedStateFromTheLayoutAttributes() {
        // The attribute set carries only sll_checked, so the checked state asserted next must come
        // from the constructor reading it.
        val attrs = Robolectric.buildAttributeSet().addAttribute(R.attr.sll_checked, "true").build()
        val layout = SuperLinearLayout(RuntimeEnvironment.getApplication(), attrs)
        assertTrue(layout.isChecked)
        // The checked state must also reach drawableState as state_checked, so state-list
        // drawables follow it.
        assertTrue(layout.drawableState.contains(android.R.attr.state_checked))

        layout.performClick()
        assertFalse(layout.isChecked)
        assertFalse(layout.drawableState.contains(android.R.attr.state_checked))

        // With auto-check off, a click leaves the state as it is, which is false here.
        layout.setAutoCheck(false)
        layout.performClick()
        assertFalse(layout.isChecked)
    }

    @Test
    fun anAspectRatioSetsTheHeightFromTheWidth() {
        val layout = SuperLinearLayout(RuntimeEnvironment.getApplication())
        layout.setAspectRatio(AspectRatio(16, 9))
        // The width is exactly 320 and the height is unspecified, so 16:9 gives 320 × 9 / 16 =
        // 180.
        layout.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED))
        assertEquals(320, layout.measuredWidth)
        assertEquals(180, layout.measuredHeight)
    }
}
