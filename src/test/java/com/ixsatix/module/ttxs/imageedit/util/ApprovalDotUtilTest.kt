package com.ixsatix.module.ttxs.imageedit.util

import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * A reminder dot shows until its feature has been seen, and each dot is remembered on its own.
 */
@RunWith(RobolectricTestRunner::class)
class ApprovalDotUtilTest {

    /** The store writes in the background: reads are checked once the write has gone through. */
    private fun settled(expected: Boolean, read: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (read() != expected && System.currentTimeMillis() < end) Thread.sleep(20)
        assertEquals(expected, read())
    }

    @Test
    fun aDotShowsUntilItsFeatureIsSeen() {
        // The store outlives a test: a screen opened by another test may have marked the dot seen already.
        ApprovalDotUtil.setDotVisible(true)
        settled(true) { ApprovalDotUtil.isApprovalDotVisible() }
        val moreDot = ApprovalDotUtil.isEditMoreDotShow()

        ApprovalDotUtil.setDotVisible(false)

        settled(false) { ApprovalDotUtil.isApprovalDotVisible() }
        assertEquals(moreDot, ApprovalDotUtil.isEditMoreDotShow())
    }
}
