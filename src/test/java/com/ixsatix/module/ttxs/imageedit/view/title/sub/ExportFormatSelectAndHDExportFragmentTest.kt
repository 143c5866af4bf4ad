/*
 * Walks the editor from the title bar's more menu into the export format sheet and checks what the
 * sheet's save button leaves behind. openSaveSheet repeats the menu navigation, laying out each
 * RecyclerView by hand so its rows exist before one is clicked. It returns the activity together
 * with the sheet's root view. One test reads the view model's pending export state after an HD
 * attempt. The other picks JPG, saves, runs the preview export and inspects the file written to
 * the cache's export folder.
 */
package com.ixsatix.module.ttxs.imageedit.view.title.sub

import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.ixsatix.foundations.sdk.core.CacheDirUtils
import com.ixsatix.foundations.uikit.widget.SwitchView
import com.ixsatix.module.ttxs.imageedit.module.home.delegate.export.ExportTypeChecker
import com.ixsatix.module.ttxs.imageedit.module.home.editor.ImageEditorActivity
import com.ixsatix.module.ttxs.imageedit.openImageEditorOn
import com.ixsatix.module.ttxs.imageedit.view.title.MarkEditTitleAdapter
import com.ixsatix.module.ttxs.imageedit.view.title.MarkEditTitleType
import com.ixsatix.module.ttxs.imageedit.waitUntil
import com.ixsatix.module.ttxs.photoedit.R
import com.ixsatix.painter.editor.export.ExportSourceType
import com.ixsatix.video.clip.edit.png
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper
import java.io.File

/**
 * The save sheet of the editor's "more" menu: HD saving needs the paid right (an unpaid user's switch springs back and
 * the save stays a normal one), and the format picked in its list is the format the page is exported in.
 */
@RunWith(RobolectricTestRunner::class)
class ExportFormatSelectAndHDExportFragmentTest {

    @get:Rule
    val folder = TemporaryFolder()

    /**
     * Robolectric performs no layout on its own. Measuring at 1080 wide and at most 1920 high,
     * then laying out at the measured height, makes the list's rows exist and bindable.
     */
    private fun View.laidOut(): View = apply {
        measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST))
        layout(0, 0, 1080, measuredHeight)
    }

    /** The editor's save sheet, opened through the title bar's "more" menu. */
    private fun openSaveSheet(): Pair<ImageEditorActivity, View> {
        val activity = openImageEditorOn(folder.png("page.png"))
        activity.findViewById<View>(R.id.edit_more).performClick()
        ShadowLooper.idleMainLooper()
        val manager = activity.getEditorManager()!!
        val rows = manager.currentFragment!!.requireView().findViewById<RecyclerView>(R.id.rv_content).laidOut() as RecyclerView
        val format = (rows.adapter as MarkEditTitleAdapter).data.indexOfFirst { it.type == MarkEditTitleType.SELECT_FORMAT_SAVE }
        rows.findViewHolderForAdapterPosition(format)!!.itemView.performClick()
        ShadowLooper.idleMainLooper()
        return activity to (manager.currentFragment as ExportFormatSelectAndHDExportFragment).requireView()
    }

    @Test
    fun withoutTheHdRightTheSwitchSpringsBackAndTheSaveStaysNormal() {
        val (activity, sheet) = openSaveSheet()
        val hd = sheet.findViewById<SwitchView>(R.id.sv_hd_toggle)

        // The test grants no paid right, so the tap on the HD switch is expected to be undone by
        // the sheet.
        hd.performClick()
        sheet.findViewById<View>(R.id.ib_save).performClick()
        ShadowLooper.idleMainLooper()

        assertFalse(hd.isOpened())
        // pendingRefresh must stay false, and the pending format must stay PNG, the value left
        // when no format has been picked in the sheet.
        assertFalse(activity.viewModel.pendingRefresh)
        assertEquals(ExportFormatType.PNG, activity.viewModel.pendingExportFormat)
    }

    @Test
    fun theFormatPickedInTheSheetIsTheFormatThePageIsExportedIn() {
        val (activity, sheet) = openSaveSheet()
        val formats = sheet.findViewById<RecyclerView>(R.id.rv_content).laidOut() as RecyclerView
        val jpg = (formats.adapter as ExportFormatAdapter).data.indexOfFirst { it.format == ExportFormatType.JPG }
        formats.findViewHolderForAdapterPosition(jpg)!!.itemView.performClick()
        sheet.findViewById<View>(R.id.ib_save).performClick()
        ShadowLooper.idleMainLooper()

        // The export folder path is taken before the export runs. single() below needs exactly one
        // file in it, so a leftover export would fail the check.
        val exportDir = File(CacheDirUtils.getCacheSubDirectory(activity, "export"))
        ExportTypeChecker.showExportDialog(activity.viewModel, ExportSourceType.CLICK_PREVIEW)
        val preview = activity.findViewById<ImageView>(R.id.iv_preview)
        // Waiting for the preview's drawable gives the export time to write its file before the
        // folder is listed.
        waitUntil { preview.drawable != null }
        assertEquals("jpg", exportDir.listFiles()!!.single().extension)
    }
}
