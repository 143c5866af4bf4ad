/*
 * Drives the QR code panel end to end under Robolectric. The rules provide a temporary folder for
 * pictures and stored materials, a local material-list API and kept function filters. The test
 * seeds category 8 with child 80, a server list holding material 9801, and that material's stored
 * group model. It then opens the editor on a picture, opens the panel once category data is
 * loaded, and taps the first item of the resource list that has items. It checks the new QR code
 * group's message, then confirms, undoes and redoes, checking that the group is removed and
 * restored.
 */
package com.ixsatix.module.ttxs.imageedit.qrcode

import android.view.View
import android.view.View.MeasureSpec
import androidx.recyclerview.widget.RecyclerView
import com.ixsatix.module.ttxs.imageedit.KeptFunctionFilters
import com.ixsatix.module.ttxs.imageedit.MaterialListApi
import com.ixsatix.module.ttxs.imageedit.MaterialListServer
import com.ixsatix.module.ttxs.imageedit.common.data.ImageMarkDataManager
import com.ixsatix.module.ttxs.imageedit.common.function.ImageMarkResourceFragment
import com.ixsatix.module.ttxs.imageedit.keepStoreMaterial
import com.ixsatix.module.ttxs.imageedit.openImageEditorOn
import com.ixsatix.module.ttxs.imageedit.waitUntil
import com.ixsatix.module.ttxs.photoedit.R
import com.ixsatix.painter.editor.model.QRCodeGroupElementModel
import com.ixsatix.painter.editor.renderer.QRCodeGenerator
import com.ixsatix.video.clip.edit.png
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper

/**
 * The QR code panel over a picture: its codes are the server's QR code category (the category from the editor's function
 * filters, the list from the API server on this machine), and a code tapped in it is drawn and lands on the page with its message.
 */
@RunWith(RobolectricTestRunner::class)
class QRCodeMenuFragmentTest {

    @get:Rule
    val folder = TemporaryFolder()

    @get:Rule
    val api = MaterialListApi()

    @get:Rule
    val filters = KeptFunctionFilters()

    @Test
    fun aCodeTappedInThePanelLandsOnThePage() {
        // The category id 8 and its child id 80 form the key "8,80" under which the server list
        // below is registered.
        filters.keep("""[{"id":8,"name":"QR code","config":{"type":"qrcode"},"children":[{"id":80,"name":"All"}]}]""")
        MaterialListServer.lists["8,80"] = """[{"id":9801,"type":"qrcode","title":"Card","updated_at":5}]"""
        // A 60 x 60 group whose metaInfo holds the message and whose single image element has
        // category QRCODE; the final message assertion reads it back from metaInfo.
        folder.keepStoreMaterial(9801, "qrcode", """{"model":{"type":"group","left":0,"top":0,"width":60,"height":60,""" +
            """"metaInfo":{"qrcode":{"message":"https://example.org/card"}},""" +
            """"elements":[{"type":"image","category":"QRCODE","left":0,"top":0,"width":60,"height":60}]}}""")
        val activity = openImageEditorOn(folder.png("page.png"))
        val manager = activity.getEditorManager()!!
        // The panel is opened only after this wait, so it starts from category data that is
        // already loaded.
        waitUntil { ImageMarkDataManager.getInstance().getQRCodeCategoryData().size > 1 }

        manager.openQrcode()
        ShadowLooper.idleMainLooper()
        val panel = manager.currentFragment as QRCodeMenuFragment
        // Child fragments without a view yet are dropped by mapNotNull, and the list with items is
        // picked below instead of assuming the first tab.
        fun lists() = panel.childFragmentManager.fragments.filterIsInstance<ImageMarkResourceFragment>()
            .mapNotNull { it.view?.findViewById<RecyclerView>(R.id.rv_image_mark_resource) }
        waitUntil { lists().any { (it.adapter?.itemCount ?: 0) > 0 } }
        val list = lists().first { (it.adapter?.itemCount ?: 0) > 0 }
        // Exact 1080 x 400 specs followed by layout make the RecyclerView create view holders;
        // without them, position 0 has no holder and the !! throws.
        list.measure(MeasureSpec.makeMeasureSpec(1080, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(400, MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 400)
        list.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        // Codes are found by type among the editor's elements, so the counts of 0 and 1 below show
        // what undo and redo did.
        fun codes() = manager.currentEditor.getAllElements(false).filterIsInstance<QRCodeGroupElementModel>()
        waitUntil { codes().isNotEmpty() }

        assertEquals(listOf("https://example.org/card"), codes().map { QRCodeGenerator.QRCodeInfo(it.metaInfo).message })
        // Kept by the panel's confirm, the code is taken off by the editor's undo and put back by its redo.
        panel.requireView().findViewById<View>(R.id.iv_mark_resource_confirm).performClick()
        // The undo below runs only after confirm has closed the panel.
        waitUntil { manager.currentFragment == null }
        activity.findViewById<View>(R.id.iv_image_mark_toolbar_undo).performClick()
        // Runs the work posted by the click, so the element list is updated before it is counted.
        ShadowLooper.idleMainLooper()
        assertEquals(0, codes().size)
        activity.findViewById<View>(R.id.iv_image_mark_toolbar_redo).performClick()
        ShadowLooper.idleMainLooper()
        assertEquals(1, codes().size)
    }
}
