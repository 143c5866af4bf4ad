package com.ixsatix.module.ttxs.imageedit.module.picker.ui

import android.Manifest
import android.app.Activity
import android.graphics.Bitmap
import android.provider.MediaStore
import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.huaban.android.manager.PrivacyPolicyHelper
import com.ixsatix.module.imagepicker.MediaPickerTest
import com.ixsatix.module.imagepicker.module.picker.ui.ImagePickerListFragment
import com.ixsatix.module.ttxs.imageedit.module.home.editor.ImageEditorActivity
import com.ixsatix.module.ttxs.imageedit.waitUntil
import com.ixsatix.module.ttxs.photoedit.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import router.nextStartedActivity
import router.pushNativeRoute
import java.io.ByteArrayOutputStream

/**
 * The /mark route's page as a user meets it: laid out whole, its collage tab shows its album; on the mark tab two photos
 * picked from the album and confirmed, one of them under 500 px, are asked about, then open the editor on their pages.
 * A folder chosen on the collage tab keeps its grid when the album changes.
 */
@RunWith(RobolectricTestRunner::class)
class CreateCanvasAndPickerActivityTest {

    /**
     * Encodes a blank PNG in memory. putMedia stores these bytes as the file's content, so the
     * decoded sizes later are exactly 800 x 600 and 400 x 300.
     */
    private fun png(width: Int, height: Int): ByteArray =
        ByteArrayOutputStream().also { Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }.toByteArray()

    /**
     * This layOut also idles the main looper, so work posted by the layout runs before the next
     * lookup.
     */
    private fun View.layOut() {
        measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        layout(0, 0, 1080, 1920)
        ShadowLooper.idleMainLooper()
    }

    /**
     * Flattens a fragment and all its child fragments depth-first, parent first. The album list
     * fragment is nested, so the top-level list alone would not contain it.
     */
    private fun Fragment.allFragments(): List<Fragment> = listOf(this) + childFragmentManager.fragments.flatMap { it.allFragments() }

    @Test
    fun twoPhotosPickedOnTheMarkPageAreAskedAboutWhenSmallThenOpenTheEditorOnTheirPages() {
        val app = RuntimeEnvironment.getApplication()
        PrivacyPolicyHelper.saveAgreement(app)
        Robolectric.setupContentProvider(MediaPickerTest.FakeMediaStore::class.java, MediaStore.AUTHORITY)
        shadowOf(app).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO)
        MediaPickerTest.putMedia("large.png", 1000, bytes = png(800, 600))
        MediaPickerTest.putMedia("small.png", 2000, bytes = png(400, 300))
        val home = Robolectric.buildActivity(Activity::class.java).setup().get()
        pushNativeRoute("ttxs://mark")
        val pickerIntent = nextStartedActivity()!!
        val page = Robolectric.buildActivity(CreateCanvasAndPickerActivity::class.java, pickerIntent).setup().visible().get()
        page.window.decorView.layOut()

        // The collage tab: its album page is made and laid out.
        val pager = page.findViewById<ViewPager2>(R.id.picker_viewpager)
        // Moving to the second pager page and laying out makes ViewPager2 create the collage
        // fragment. The pager then goes back to the first page for the mark flow.
        pager.currentItem = 1
        page.window.decorView.layOut()
        val collage = page.supportFragmentManager.fragments.filterIsInstance<ImagePickerFragment>().single()
        assertNotNull(collage.requireView().findViewById<RecyclerView>(R.id.rv_main_images))
        pager.currentItem = 0
        page.window.decorView.layOut()

        // The mark tab's album: both photos picked.
        page.findViewById<View>(R.id.tv_album).performClick()
        page.window.decorView.layOut()
        // Takes the first ImagePickerListFragment found anywhere in the fragment tree.
        val album = page.supportFragmentManager.fragments.flatMap { it.allFragments() }.filterIsInstance<ImagePickerListFragment>().first()
        val grid = album.requireView().findViewById<RecyclerView>(R.id.rv_main_images)
        // The album loads asynchronously. Until both photos are in the adapter, the taps below
        // would miss.
        waitUntil { (grid.adapter?.itemCount ?: 0) >= 2 }
        for (cell in 0 until 2) {
            // Laid out again before each tap, so the holder at that position is bound.
            grid.layOut()
            // The tap goes to the cell's srl_item view, not to the cell root.
            grid.findViewHolderForAdapterPosition(cell)!!.itemView.findViewById<View>(com.ixsatix.foundation.imagepicker.R.id.srl_item).performClick()
            ShadowLooper.idleMainLooper()
        }
        // The title's tabs stay clear of the confirm, "完成(2/9)".
        page.window.decorView.layOut()
        val confirm = page.findViewById<TextView>(R.id.pk_toolbar_custom_right_text)
        // After two picks, the confirm label reads "完成(2/9)".
        assertEquals("完成(2/9)", confirm.text.toString())
        // The tab layout's right edge must not pass the confirm's left edge, so the two do not
        // overlap.
        assertTrue(page.findViewById<View>(R.id.pk_titleBar_tab_layout).right <= confirm.left)
        confirm.performClick()
        ShadowLooper.idleMainLooper()

        // small.png is 400 x 300, below 500 px, so the confirm raises a dialog whose content
        // mentions "500px".
        val question = ShadowDialog.getLatestDialog()!!
        assertTrue(question.findViewById<TextView>(com.ixsatix.module.common.R.id.tv_content).text.contains("500px"))
        // Confirming the dialog goes on to start the editor.
        question.findViewById<View>(com.ixsatix.module.common.R.id.tv_confirm).performClick()

        val editorIntent = nextStartedActivity()!!
        assertEquals(ImageEditorActivity::class.java.name, editorIntent.component?.className)
        val editor = Robolectric.buildActivity(ImageEditorActivity::class.java, editorIntent).setup().get()
        ShadowLooper.idleMainLooper()
        val pages = editor.getEditorManager()!!.allPainterInfos
        // Compared as a set, because only the pages' sizes are checked, not their order.
        assertEquals(setOf(800 to 600, 400 to 300), pages.map { it.width to it.height }.toSet())
    }

    @Test
    fun aFolderChosenOnTheCollageTabKeepsItsGridWhenTheAlbumChanges() {
        val app = RuntimeEnvironment.getApplication()
        PrivacyPolicyHelper.saveAgreement(app)
        Robolectric.setupContentProvider(MediaPickerTest.FakeMediaStore::class.java, MediaStore.AUTHORITY)
        shadowOf(app).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO)
        // The two photos sit in different buckets, so the folder list has a folder for each.
        MediaPickerTest.putMedia("one.png", 1000, bucket = 1, bytes = png(800, 600))
        MediaPickerTest.putMedia("two.png", 2000, bucket = 2, bytes = png(800, 600))
        Robolectric.buildActivity(Activity::class.java).setup()
        pushNativeRoute("ttxs://mark")
        val page = Robolectric.buildActivity(CreateCanvasAndPickerActivity::class.java, nextStartedActivity()!!).setup().visible().get()
        page.window.decorView.layOut()
        page.findViewById<ViewPager2>(R.id.picker_viewpager).currentItem = 1
        page.window.decorView.layOut()
        val collage = page.supportFragmentManager.fragments.filterIsInstance<ImagePickerFragment>().single()
        val grid = collage.requireView().findViewById<RecyclerView>(R.id.rv_main_images)
        waitUntil { (grid.adapter?.itemCount ?: 0) >= 2 }

        // two.png's folder chosen: its grid.
        val folders = collage.requireView().findViewById<RecyclerView>(com.ixsatix.foundation.imagepicker.R.id.rlv_album_folders)
        folders.layOut()
        // Gives null for positions with no bound holder. mapNotNull drops those before the single
        // match on "Bucket2".
        fun folder(at: Int) = folders.findViewHolderForAdapterPosition(at)?.itemView
        (0 until folders.adapter!!.itemCount).mapNotNull { folder(it) }
            .single { it.findViewById<TextView>(com.ixsatix.foundation.imagepicker.R.id.tv_item_folder_name).text == "Bucket2" }.performClick()
        ShadowLooper.idleMainLooper()
        // The grid's count with Bucket2 chosen, kept to compare after the rescan.
        val shown = grid.adapter!!.itemCount

        // A photo saved into one.png's folder meanwhile: the album rescanned, all media count 3.
        MediaPickerTest.putMedia("three.png", 3000, bucket = 1, bytes = png(800, 600))
        // Notifying the images URI makes the album rescan the fake store.
        app.contentResolver.notifyChange(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null)
        // The folder list is laid out again on every poll, so folder 0's count text reflects the
        // latest scan.
        waitUntil {
            folders.layOut()
            folder(0)?.findViewById<TextView>(com.ixsatix.foundation.imagepicker.R.id.tv_item_folder_count)?.text == "3"
        }
        // The grid still shows the chosen folder's count, not the whole album.
        assertEquals(shown, grid.adapter!!.itemCount)
    }
}
