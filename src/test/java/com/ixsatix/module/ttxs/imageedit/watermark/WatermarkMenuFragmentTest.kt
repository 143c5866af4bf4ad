/*
 * Drives the watermark panel of the image editor end to end. Materials are written to the local
 * store with keepStoreMaterial, a store pick is simulated by handing the panel an activity result
 * carrying the mark id, and the page's elements are read back through the editor manager. After
 * the panel is confirmed, the editor shows the watermark property bar, and the content and style
 * editors are opened from it by property item type. The last test signs a user in against a served
 * sign-in and opens My space while the storage API serves nothing. It then fills in the served
 * files and taps the empty view to load again.
 */
package com.ixsatix.module.ttxs.imageedit.watermark

import org.junit.Before
import android.app.Activity
import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.huaban.android.common.Services.HBAuthManager
import com.huaban.android.modules.account.login.LoginActivity
import com.huaban.android.modules.serveSignIn
import com.huaban.android.modules.signIn
import com.ixsatix.dam.api.DAMApiSource
import com.ixsatix.dam.api.DamApi
import com.ixsatix.foundations.framework.http.HttpUrls
import com.ixsatix.module.ttxs.imageedit.MaterialListApi
import com.ixsatix.module.ttxs.imageedit.MaterialListServer
import com.ixsatix.module.ttxs.imageedit.common.function.ImageMarkResourceAdapter
import com.ixsatix.module.ttxs.imageedit.common.function.ImageMarkResourceFragment
import com.ixsatix.module.ttxs.imageedit.forgetKeptWatermarkContacts
import com.ixsatix.module.ttxs.imageedit.keepStoreMaterial
import com.ixsatix.module.ttxs.imageedit.module.home.editor.ImageEditorActivity
import com.ixsatix.module.ttxs.imageedit.tapPropertyItem
import com.ixsatix.module.ttxs.imageedit.tapSwatch
import com.ixsatix.module.ttxs.imageedit.undoThenRedo
import com.ixsatix.module.ttxs.imageedit.view.ColorPickerListView
import com.ixsatix.module.ttxs.imageedit.view.property.TitlePropertyLayout
import com.ixsatix.module.ttxs.imageedit.watermark.tab.WatermarkEditContentFragment
import com.ixsatix.module.ttxs.imageedit.watermark.tab.WatermarkEditStyleFragment
import android.widget.EditText
import com.ixsatix.module.ttxs.imageedit.openImageEditorByRoute
import com.ixsatix.module.ttxs.imageedit.openImageEditorOn
import com.ixsatix.module.ttxs.imageedit.tapTab
import com.ixsatix.module.ttxs.imageedit.waitUntil
import com.ixsatix.module.ttxs.photoedit.R
import com.ixsatix.painter.editor.element.text.model.TextElementModel
import com.ixsatix.painter.editor.model.watermark.WatermarkElementModel
import com.ixsatix.painter.editor.model.watermark.WatermarkTextElementModel
import com.ixsatix.video.clip.edit.png
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowNetworkCapabilities
import router.nextStartedActivity
import java.util.concurrent.CopyOnWriteArrayList

/**
 * A watermark picked in the material store comes back to the watermark panel by its mark id and lands on the page with
 * its text; a second one picked there takes the first one's place, and the panel's confirm keeps it as one step that the
 * editor's undo takes off and its redo puts back. Its recent page's "My space", signed in, lists the stored picture once a
 * retry has loaded it (the storage API on this machine).
 */
@RunWith(RobolectricTestRunner::class)
class WatermarkMenuFragmentTest {

    @get:Rule
    val folder = TemporaryFolder()

    @get:Rule
    val api = MaterialListApi()

    private fun keep(id: Long, text: String) {
        // Stores a 20 by 10 watermark material whose template group holds one text element with
        // the given content, so a watermark picked by this id reads back as exactly that text.
        folder.keepStoreMaterial(id, "watermark",
            """{"model":{"type":"watermark","left":0,"top":0,"width":20,"height":10,"template":{"type":"group",""" +
                """"left":0,"top":0,"width":20,"height":10,"elements":[{"type":"text","content":"$text","left":0,"top":0,"width":20,"height":10}]}}}""")
    }

    /** Contacts that an earlier watermark edit kept (their database outlives a test) would fill this one's info texts. */
    @Before
    fun forgetKeptContacts() {
        forgetKeptWatermarkContacts()
    }

    @Test
    fun aWatermarkPickedInTheStoreLandsOnThePageInPlaceOfTheLastOne() {
        val activity = openImageEditorOn(folder.png("page.png"))
        val manager = activity.getEditorManager()!!
        manager.openWatermark()
        ShadowLooper.idleMainLooper()
        val panel = manager.currentFragment as WatermarkMenuFragment
        keep(7301, "Shop")
        keep(7302, "Studio")
        // Joins the text contents of each watermark element on the page, giving one string per
        // watermark; an empty list means no watermark is on the page.
        fun watermarkTexts() = manager.currentEditor.getAllElements(false).filterIsInstance<WatermarkElementModel>()
            .map { mark -> mark.elements.filterIsInstance<TextElementModel>().joinToString { it.content ?: "" } }

        fun pick(id: Long, text: String) {
            // Request code 0 and RESULT_OK with a mark_id extra imitate the material store
            // returning a pick. The watermark loads asynchronously, hence the wait for its text.
            panel.onActivityResult(0, Activity.RESULT_OK, Intent().putExtra("mark_id", id))
            waitUntil { watermarkTexts() == listOf(text) }
        }

        pick(7301, "Shop")
        assertEquals(listOf("Shop"), watermarkTexts())
        // A one-item list after the second pick shows that the new watermark replaced the first
        // rather than being added beside it.
        pick(7302, "Studio")
        assertEquals(listOf("Studio"), watermarkTexts())
        panel.requireView().findViewById<View>(R.id.iv_mark_resource_confirm).performClick()
        waitUntil { manager.currentFragment is WatermarkPropertyMenuFragment }
        // Undo leaves no watermark at all, rather than the Shop one, so both picks and the confirm
        // were kept as a single step.
        activity.findViewById<View>(R.id.iv_image_mark_toolbar_undo).performClick()
        ShadowLooper.idleMainLooper()
        assertEquals(emptyList<String>(), watermarkTexts())
        activity.findViewById<View>(R.id.iv_image_mark_toolbar_redo).performClick()
        ShadowLooper.idleMainLooper()
        assertEquals(listOf("Studio"), watermarkTexts())
    }

    /**
     * The editor by its route, a served watermark (a text in an info group, following the watermark's colour) picked in its
     * panel and the panel confirmed: the watermark's property bar shows.
     */
    private fun confirmedWatermark(id: Long): ImageEditorActivity {
        // The text sits in an INFO group with category B1 and colorChange set, starting white;
        // this is the text the style test recolours.
        folder.keepStoreMaterial(id, "watermark",
            """{"model":{"type":"watermark","left":0,"top":0,"width":20,"height":10,"template":{"type":"group","left":0,"top":0,""" +
                """"width":20,"height":10,"elements":[{"type":"group","category":"INFO","left":0,"top":0,"width":20,"height":10,"elements":""" +
                """[{"type":"text","category":"B1","colorChange":true,"content":"Shop","color":"#FFFFFFFF","left":0,"top":0,"width":20,"height":10}]}]}}}""")
        val activity = openImageEditorByRoute(folder.png("page.png"))
        val manager = activity.getEditorManager()!!
        manager.openWatermark()
        ShadowLooper.idleMainLooper()
        val panel = manager.currentFragment as WatermarkMenuFragment
        // The same simulated store result as in the first test, followed by a wait for any
        // watermark element before the panel is confirmed.
        panel.onActivityResult(0, Activity.RESULT_OK, Intent().putExtra("mark_id", id))
        waitUntil { manager.currentEditor.getAllElements(false).any { it is WatermarkElementModel } }
        panel.requireView().findViewById<View>(R.id.iv_mark_resource_confirm).performClick()
        waitUntil { manager.currentFragment is WatermarkPropertyMenuFragment }
        // Callers open the watermark's editors through the property bar's items, so they rely on
        // that bar being current when this returns.
        assertTrue(manager.currentFragment is WatermarkPropertyMenuFragment)
        return activity
    }

    /** The texts of the watermark on the editor's page. */
    private fun ImageEditorActivity.watermarkTexts() = getEditorManager()!!.currentEditor.getAllElements(false)
        .filterIsInstance<WatermarkElementModel>().single().allWatermarkTextElements

    @Test
    fun aWatermarksContentItemOpensItsEditorOnItsTextFieldsAndAnEditedOneIsOneStep() {
        val activity = confirmedWatermark(7303)
        val manager = activity.getEditorManager()!!
        fun texts() = activity.watermarkTexts().map { it.content }

        // Property item type 10 opens the watermark editor with its content tab selected, as the
        // tab check below confirms.
        activity.tapPropertyItem(10)
        val editor = manager.currentFragment as WatermarkEditorFragment
        val tabs = editor.requireView().findViewById<TitlePropertyLayout>(R.id.mttl_mark_watermark_editor_tab_layout)
        assertEquals(10, tabs.getSelectedType())
        // The content tab's child fragment creates its view later, so the list is read only once
        // that view exists; its root view is the RecyclerView itself.
        waitUntil { editor.childFragmentManager.fragments.any { it is WatermarkEditContentFragment && it.view != null } }
        val rows = editor.childFragmentManager.fragments.filterIsInstance<WatermarkEditContentFragment>().single().requireView() as RecyclerView
        // the first text field's row scrolled to (the logo row heads the list)
        rows.scrollToPosition(1)
        // An exact 800-high layout after scrolling to position 1 binds that row, so its holder can
        // be found.
        rows.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY))
        rows.layout(0, 0, 1080, 800)
        val field = rows.findViewHolderForAdapterPosition(1)!!.itemView.findViewById<EditText>(R.id.et_photo_edit_watermark_edit_content)
        assertEquals("Shop", field.text.toString())

        field.setText("Studio")
        // Tapping the tab bar's last child leaves the editor for the property bar, after which the
        // page's text must read Studio.
        tabs.getChildAt(tabs.childCount - 1).performClick()
        waitUntil { manager.currentFragment is WatermarkPropertyMenuFragment }
        assertEquals(listOf("Studio"), texts())
        // undoThenRedo returns the texts after undo and after redo. Shop, then Studio, means the
        // edit was recorded as one undoable step.
        assertEquals(listOf("Shop") to listOf("Studio"), activity.undoThenRedo { texts() })
    }

    @Test
    fun aWatermarksStyleSwatchRecoloursItsTexts() {
        val activity = confirmedWatermark(7304)
        // Property item type 0 opens the watermark editor on its style tab.
        activity.tapPropertyItem(0)
        val editor = activity.getEditorManager()!!.currentFragment as WatermarkEditorFragment
        waitUntil { editor.childFragmentManager.fragments.any { it is WatermarkEditStyleFragment && it.view != null } }
        val style = editor.childFragmentManager.fragments.filterIsInstance<WatermarkEditStyleFragment>().single().requireView()

        // The swatch is named with the alpha pair first. The text's colour, white before, must
        // read back as black with the alpha pair last, as the assertion below lists.
        style.findViewById<ColorPickerListView>(R.id.lv_photo_edit_watermark_edit_color).tapSwatch("#FF000000")

        assertEquals(listOf("#000000FF"), activity.watermarkTexts().map(WatermarkTextElementModel::getColor))
    }

    @Test
    fun mySpaceListsTheStoredPictureOnceARetryLoadsIt() {
        // A sign-in service is served for this test and stopped in the finally block, along with
        // the other shared state the test changes.
        val signIn = serveSignIn(CopyOnWriteArrayList())
        try {
            val connectivity = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager::class.java)
            val capabilities = ShadowNetworkCapabilities.newInstance()
            // The active network is reported as having the internet capability before the editor
            // opens.
            shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
            shadowOf(connectivity).setNetworkCapabilities(connectivity.activeNetwork, capabilities)
            val activity = openImageEditorByRoute(folder.png("page.png"))
            // The storage source keeps the service of its first use, which an earlier test may have made.
            val dam = DAMApiSource::class.java.getDeclaredField("apiService\$delegate").apply { isAccessible = true }.get(DAMApiSource)
            // Reflection reaches the storage source's kept service and replaces it with one built
            // by DAMApiSource.request for HttpUrls.getBaseUrl().
            dam.javaClass.getDeclaredField("_value").apply { isAccessible = true }.set(dam, DAMApiSource.request(HttpUrls.getBaseUrl(), DamApi::class.java))
            LoginActivity.start(activity)
            // Under Robolectric, LoginActivity.start only records the started intent. The login
            // screen is therefore built from nextStartedActivity and signed in by hand.
            Robolectric.buildActivity(LoginActivity::class.java, nextStartedActivity()).setup().get().signIn()
            // Tab type 208 opens the watermark panel, whose resource page is then awaited as a
            // child fragment.
            activity.tapTab(208)
            val panel = activity.getEditorManager()!!.currentFragment as WatermarkMenuFragment
            waitUntil { panel.childFragmentManager.fragments.any { it is ImageMarkResourceFragment && it.view != null } }
            val page = panel.childFragmentManager.fragments.filterIsInstance<ImageMarkResourceFragment>().first().requireView()
            // With no storage answers served yet, the My space tab ends on its empty view, which
            // the wait below expects.
            page.findViewById<View>(R.id.ll_image_mark_storage_tab).performClick()
            val noResource = page.findViewById<View>(R.id.ll_image_mark_category_no_resource)
            waitUntil { noResource.visibility == View.VISIBLE }

            // the storage now answers: the user's repository and the picture stored in it
            MaterialListServer.files["/api/dam/repositories"] = """[{"id":31,"name":"Mine","type":1}]""".toByteArray()
            MaterialListServer.files["/api/dam/editor/contents"] =
                """[{"id":501,"title":"Logo","type":"watermark","preview":{"url":"https://img.example.test/dam/501.png"}}]""".toByteArray()
            // Clicking the empty view loads the storage again, now receiving repository 31 and the
            // picture with id 501.
            noResource.performClick()
            val list = page.findViewById<RecyclerView>(R.id.rv_image_mark_resource)
            waitUntil { list.visibility == View.VISIBLE }

            assertEquals(View.VISIBLE, list.visibility)
            assertTrue((list.adapter as ImageMarkResourceAdapter).data.any { it.damId == 501L })
        } finally {
            // The storage answers are removed, the user data is reset and the sign-in service is
            // stopped, so that later tests do not start from this test's state.
            MaterialListServer.files.keys.removeAll { it.startsWith("/api/dam/") }
            HBAuthManager.sharedManager().resetUserData()
            signIn.stop(0)
        }
    }
}
