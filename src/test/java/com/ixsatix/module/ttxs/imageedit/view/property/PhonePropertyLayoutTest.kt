package com.ixsatix.module.ttxs.imageedit.view.property

import org.robolectric.RuntimeEnvironment
import com.ixsatix.module.ttxs.imageedit.view.tab.MarkTabItem
import com.ixsatix.module.ttxs.photoedit.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class PhonePropertyLayoutTest {

    private fun item(type: Int) = MarkTabItem(type, R.drawable.element_property_copy, R.string.mark_copy)

    /** A stashed property item leaves the bar and comes back at the place it had. */
    @Test
    fun stashedItemIsRestoredAtItsPlace() {
        val layout = PhonePropertyLayout(RuntimeEnvironment.getApplication())
        layout.setItemData(mutableListOf(item(1), item(2), item(3)))

        layout.stashItem(2)
        assertEquals(listOf(1, 3), layout.getItemData().map { it.type })

        layout.restoreStashedItem(2)
        assertEquals(listOf(1, 2, 3), layout.getItemData().map { it.type })
        // A type that was never stashed changes nothing.
        layout.restoreStashedItem(9)
        assertEquals(3, layout.getItemData().size)
    }
}
