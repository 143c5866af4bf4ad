package com.ixsatix.module.ttxs.imageedit.picture.filter

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.ixsatix.module.ttxs.imageedit.KeptFunctionFilters
import com.ixsatix.module.ttxs.imageedit.MaterialListApi
import com.ixsatix.module.ttxs.imageedit.MaterialListServer
import com.ixsatix.module.ttxs.imageedit.keepStoreMaterial
import com.ixsatix.module.ttxs.imageedit.openPropertyBarOf
import com.ixsatix.module.ttxs.imageedit.tapPropertyItem
import com.ixsatix.module.ttxs.imageedit.undoThenRedo
import com.ixsatix.module.ttxs.imageedit.waitUntil
import com.ixsatix.module.ttxs.photoedit.R
import com.ixsatix.painter.editor.element.imagebox.model.ImageBoxElementModel
import com.ixsatix.video.clip.edit.png
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper
import java.io.ByteArrayOutputStream
import java.io.File
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream

/**
 * The filter panel over a picture, opened from its property bar: the filters listed are the server's filter category (the
 * category from the editor's function filters as their loader keeps them, the list from the API server on this machine), a
 * filter tapped is fetched with its look-up package and put on the picture, and, confirmed, the editor's undo takes it off
 * and its redo puts it back.
 */
@RunWith(RobolectricTestRunner::class)
class ImageFilterMenuFragmentTest {

    @get:Rule
    val folder = TemporaryFolder()

    @get:Rule
    val api = MaterialListApi()

    @get:Rule
    val filters = KeptFunctionFilters()

    @Test
    fun aServedFilterTappedInThePanelLandsOnThePicture() {
        filters.keep("""[{"id":3,"name":"Filter","config":{"type":"filter"},"children":[{"id":30,"name":"All"}]}]""")
        MaterialListServer.lists["3,30"] =
            """[{"id":9721,"type":"filter","title":"Warm","updated_at":5},{"id":9722,"type":"filter","title":"Cool","updated_at":5}]"""
        for (id in listOf(9721L, 9722L)) {
            // the filter's look-up package, which the panel fetches from this machine's server
            MaterialListServer.files["/luts/$id.zip"] = ByteArrayOutputStream().also { bytes ->
                ZipOutputStream(bytes).use { it.putNextEntry(ZipEntry("lut.png")); it.write(File(folder.png("lut-$id.png")).readBytes()) }
            }.toByteArray()
            val lut = "http://localhost:${MaterialListServer.server.address.port}/luts/$id.zip"
            folder.keepStoreMaterial(id, "filter", """{"model":{"type":"image","filterInfo":{"id":$id,"url":"$lut","intensity":0.8}}}""")
        }
        val image = ImageBoxElementModel().apply { url = folder.png("image.png"); setLeftTopAndSize(0f, 0f, 20f, 15f) }
        val activity = folder.openPropertyBarOf(image)
        val manager = activity.getEditorManager()!!
        activity.tapPropertyItem(20)

        val panel = manager.currentFragment as ImageFilterMenuFragment
        val list = panel.requireView().findViewById<RecyclerView>(R.id.rv_resource)
        waitUntil { (list.adapter?.itemCount ?: 0) == 2 }
        list.scrollToPosition(1)
        list.measure(0, 0)
        list.layout(0, 0, 1000, 200)
        list.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        val filter = { (manager.currentEditor.findElement(image) as ImageBoxElementModel).getFilterInfo()?.id }
        waitUntil { filter() != null }

        assertEquals(9722L, filter())
        panel.requireView().findViewById<View>(R.id.iv_elementBottomMenu_right).performClick()
        ShadowLooper.idleMainLooper()
        assertEquals(null to 9722L, activity.undoThenRedo { filter() })
    }
}
