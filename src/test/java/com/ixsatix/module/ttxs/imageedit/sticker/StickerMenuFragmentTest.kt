/*
 * Exercises the sticker panel inside a real image editor. pickFromStore opens the editor on a PNG
 * and opens the StickerMenuFragment. It seeds the store's material and local image through
 * keepStoreMaterial, then feeds the panel the result intent a store pick sends. Tests then read
 * the page's ImageBoxElementModel elements, the recent list of ImageMarkDataManager, or undo and
 * redo. The last test reaches the store through the panel's category list and an answered Flutter
 * page instead. Results arrive later, so each check waits with waitUntil, and stopPlayingDart runs
 * after every test.
 */
package com.ixsatix.module.ttxs.imageedit.sticker

import android.app.Activity
import android.content.Intent
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.ixsatix.module.ttxs.imageedit.common.data.ImageMarkDataManager
import com.ixsatix.module.ttxs.imageedit.editor.EditorManager
import com.ixsatix.module.ttxs.imageedit.answerFlutterPage
import com.ixsatix.module.ttxs.imageedit.keepFlutterRoutes
import com.ixsatix.module.ttxs.imageedit.keepStoreMaterial
import com.ixsatix.module.ttxs.imageedit.module.home.editor.ImageEditorActivity
import com.ixsatix.module.ttxs.imageedit.openImageEditorByRoute
import com.ixsatix.module.ttxs.imageedit.openImageEditorOn
import com.ixsatix.module.ttxs.imageedit.tap
import com.ixsatix.module.ttxs.imageedit.tapOnPage
import com.ixsatix.module.ttxs.imageedit.tapPropertyItem
import com.ixsatix.module.ttxs.imageedit.undoThenRedo
import com.ixsatix.module.ttxs.imageedit.waitUntil
import com.ixsatix.module.ttxs.photoedit.R
import com.ixsatix.painter.editor.element.imagebox.model.ImageBoxElementModel
import com.ixsatix.video.clip.edit.png
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper
import router.stopPlayingDart
import java.io.File

/**
 * A sticker picked in the material store comes back to the editor's sticker panel by its mark id and lands on the page,
 * pointing at the local copy of its image; once the panel is confirmed the sticker heads the panel's recent list. The
 * store opened from the panel's store entry answers the editor (request 9167) with its pick.
 */
@RunWith(RobolectricTestRunner::class)
class StickerMenuFragmentTest {

    /**
     * png and keepStoreMaterial write into this per-test folder, which JUnit deletes afterwards.
     */
    @get:Rule
    val folder = TemporaryFolder()

    @After
    fun stopDart() = stopPlayingDart()

    /**
     * Keeps only the current page's image-box elements, which is how a placed sticker shows up
     * here.
     */
    private fun stickers(manager: EditorManager) =
        manager.currentEditor.getAllElements(false).filterIsInstance<ImageBoxElementModel>()

    /** The editor on a picture, its sticker panel open and given the store's pick [id]; its local copy and the panel. */
    private fun pickFromStore(id: Long): Triple<EditorManager, StickerMenuFragment, File> {
        val manager = openImageEditorOn(folder.png("page.png")).getEditorManager()!!
        // The panel becomes the manager's current fragment only after the main looper runs, hence
        // the idle before the cast.
        manager.openSticker(false, false)
        ShadowLooper.idleMainLooper()
        val panel = manager.currentFragment as StickerMenuFragment
        val url = "https://img.example.test/stickers/$id.png"
        // Seeds the material the pick will resolve: an image model with the remote url. The
        // returned file is the local copy the placed element should point at, and the !! fails the
        // test if none was made.
        val local = folder.keepStoreMaterial(id, "sticker",
            """{"model":{"type":"image","url":"$url","left":0,"top":0,"width":20,"height":20}}""", url)!!

        // Hands the panel a pick directly, with request code 0 and a mark_id extra. The panel then
        // loads and places the material in the background, which the wait covers.
        panel.onActivityResult(0, Activity.RESULT_OK, Intent().putExtra("mark_id", id))
        waitUntil { stickers(manager).isNotEmpty() }
        return Triple(manager, panel, local)
    }

    @Test
    fun aStickerPickedInTheStoreLandsOnThePage() {
        val (manager, _, local) = pickFromStore(4701)

        // The placed element carries the local path, not the remote url written in the material.
        assertEquals(listOf(local.absolutePath), stickers(manager).map { it.url })
    }

    @Test
    fun aStickerUsedInThePanelHeadsItsRecentList() {
        val (_, panel) = pickFromStore(4702)
        // Confirming the panel is what puts the sticker into the recent list checked below.
        panel.requireView().findViewById<View>(R.id.iv_mark_resource_confirm).performClick()

        // The category flagged isRecent is looked up, and a missing one reads as an empty list, so
        // the wait keeps polling.
        fun recent() = ImageMarkDataManager.getInstance().getStickerCategoryData(11).firstOrNull { it.isRecent }?.list.orEmpty()
        // sourceId holds the mark id as a string.
        waitUntil { recent().firstOrNull()?.sourceId == "4702" }
        assertEquals("4702", recent().first().sourceId)
    }

    /** The sticker bar's replace (替换) opens the sticker panel, whose next pick takes the sticker's place in one step. */
    @Test
    fun aStickersReplaceOpensTheStickerPanelWhosePickTakesItsPlace() {
        val (manager, panel, first) = pickFromStore(4704)
        val activity = panel.requireActivity() as ImageEditorActivity
        panel.requireView().findViewById<View>(R.id.iv_mark_resource_confirm).performClick()
        // a tap beside the page closes what the confirm left open; then the sticker is tapped
        val layout = manager.currentEditor.painterLayout!!
        // Taps halfway across, and halfway between the page's bottom edge and the layout's, which
        // lands below the page.
        layout.tap(layout.width / 2f, (layout.layoutContainerMatrixRectF.bottom + layout.height) / 2)
        waitUntil { manager.currentFragment == null }
        activity.tapOnPage(stickers(manager).single())
        // The tapped property item must open a new StickerMenuFragment, as the cast below
        // requires.
        activity.tapPropertyItem(1)
        val replace = manager.currentFragment as StickerMenuFragment
        val url = "https://img.example.test/stickers/4705.png"
        val second = folder.keepStoreMaterial(4705, "sticker",
            """{"model":{"type":"image","url":"$url","left":0,"top":0,"width":20,"height":20}}""", url)!!

        // The new pick goes to the panel opened from the sticker. The wait checks that it replaced
        // the first sticker rather than adding a second.
        replace.onActivityResult(0, Activity.RESULT_OK, Intent().putExtra("mark_id", 4705L))
        waitUntil { stickers(manager).map { it.url } == listOf(second.absolutePath) }
        replace.requireView().findViewById<View>(R.id.iv_mark_resource_confirm).performClick()
        ShadowLooper.idleMainLooper()

        assertEquals(listOf(second.absolutePath), stickers(manager).map { it.url })
        // One undo must bring back only the first sticker and the redo only the second, which
        // shows the replace was recorded as a single step.
        assertEquals(listOf(first.absolutePath) to listOf(second.absolutePath), activity.undoThenRedo { stickers(manager).map { it.url } })
    }

    @Test
    fun aStickerPickedInTheStoreOpenedFromThePanelLandsOnThePage() {
        val editor = openImageEditorByRoute(folder.png("page.png"))
        val manager = editor.getEditorManager()!!
        manager.openSticker(false, false)
        ShadowLooper.idleMainLooper()
        // Routes are captured before the category click, so the store page that click opens can be
        // answered below.
        val routes = keepFlutterRoutes()
        val categories = manager.currentFragment!!.requireView().findViewById<RecyclerView>(R.id.rv_mark_resource_category)
        // The RecyclerView gets no real layout pass in the test, so it is measured and laid out by
        // hand. Without this, findViewHolderForAdapterPosition(0) would return null.
        categories.measure(0, 0)
        categories.layout(0, 0, 1000, 200)
        categories.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        val url = "https://img.example.test/stickers/4703.png"
        val local = folder.keepStoreMaterial(4703, "sticker",
            """{"model":{"type":"image","url":"$url","left":0,"top":0,"width":20,"height":20}}""", url)!!

        // Answers the recorded store route with the material's id and type, as the store page's
        // result would.
        editor.answerFlutterPage(routes, "/gd_material_store", "material_store", mapOf("id" to 4703, "type" to "sticker"))
        waitUntil { stickers(manager).isNotEmpty() }
        assertEquals(listOf(local.absolutePath), stickers(manager).map { it.url })
    }
}
