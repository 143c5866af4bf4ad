/*
 * Opens the image editor on a PNG in a temporary folder, taps the title bar's more button and
 * checks the menu's RecyclerView. It then clicks the row that switches the editor to the format
 * save sheet. The current fragment is read from the editor manager after each tap, once the main
 * looper has run the switch.
 */
package com.ixsatix.module.ttxs.imageedit.view.title

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.ixsatix.module.ttxs.imageedit.openImageEditorOn
import com.ixsatix.module.ttxs.imageedit.view.title.sub.ExportFormatSelectAndHDExportFragment
import com.ixsatix.module.ttxs.photoedit.R
import com.ixsatix.video.clip.edit.png
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper

/** The editor's "more" menu, opened from the title bar: every row shows, and its "save as a format" row opens the save sheet. */
@RunWith(RobolectricTestRunner::class)
class MarkEditTitleFragmentTest {

    @get:Rule
    val folder = TemporaryFolder()

    @Test
    fun everyRowOfTheMoreMenuShowsAndTheFormatRowOpensTheSaveSheet() {
        val activity = openImageEditorOn(folder.png("page.png"))
        activity.findViewById<View>(R.id.edit_more).performClick()
        ShadowLooper.idleMainLooper()
        val manager = activity.getEditorManager()!!
        val rows = manager.currentFragment!!.requireView().findViewById<RecyclerView>(R.id.rv_content)
        // The list is laid out by hand at 1080 wide and at most 1920 high. Without a layout it
        // creates no child rows, and findViewHolderForAdapterPosition finds nothing.
        rows.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST))
        rows.layout(0, 0, 1080, rows.measuredHeight)

        val items = (rows.adapter as MarkEditTitleAdapter).data
        // One child per adapter item, with the last child's bottom inside the list's height, means
        // every row fits without scrolling.
        assertEquals(items.size, rows.childCount)
        assertTrue(rows.getChildAt(items.size - 1).bottom <= rows.height)

        val format = items.indexOfFirst { it.type == MarkEditTitleType.SELECT_FORMAT_SAVE }
        rows.findViewHolderForAdapterPosition(format)!!.itemView.performClick()
        ShadowLooper.idleMainLooper()
        assertTrue(manager.currentFragment is ExportFormatSelectAndHDExportFragment)
    }
}
