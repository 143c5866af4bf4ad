package com.ixsatix.module.ttxs.imageedit.module.album

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.view.View
import com.ixsatix.module.ttxs.imageedit.coloursAcross
import com.ixsatix.module.ttxs.imageedit.editor.EditorManager
import com.ixsatix.module.ttxs.imageedit.keepStoreMaterial
import com.ixsatix.module.ttxs.imageedit.openImageEditorByRoute
import com.ixsatix.module.ttxs.imageedit.openImageEditorOn
import com.ixsatix.module.ttxs.imageedit.openImageEditorWith
import com.ixsatix.module.ttxs.imageedit.redBluePng
import com.ixsatix.module.ttxs.imageedit.tapPropertyItem
import com.ixsatix.module.ttxs.imageedit.waitUntil
import com.ixsatix.painter.editor.element.imagebox.model.ImageBoxElementModel
import com.ixsatix.video.clip.edit.png
import org.junit.Assert.assertEquals
import com.ixsatix.module.ttxs.photoedit.R
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowLooper
import java.io.File

/**
 * A picture picked in the material store comes back to the add-picture panel by its mark id and is added to the page
 * as a picture of its own, from its local copy, drawn filling its box; with a picture of the page selected, it replaces that
 * picture.
 */
@RunWith(RobolectricTestRunner::class)
class AddPictureFragmentTest {

    @get:Rule
    val folder = TemporaryFolder()

    private val url = "https://img.example.test/pictures/8404.png"

    /** The store's picture 8404 as its content loader keeps it; its local copy. */
    private fun keepStorePicture() = folder.keepStoreMaterial(8404, "board",
        """{"model":{"type":"background","left":0,"top":0,"width":40,"height":30,""" +
            """"imageElement":{"type":"image","url":"$url","left":0,"top":0,"width":40,"height":30}}}""", url)!!

    /** The add-picture panel opened over the editor's page, and the store's answer of picture 8404 (that [picture], if given) handed to it. */
    private fun pickFromStore(manager: EditorManager, picture: String? = null): File {
        manager.openPicture(true)
        ShadowLooper.idleMainLooper()
        val local = keepStorePicture()
        picture?.let { File(it).copyTo(local, overwrite = true) }
        (manager.currentFragment as AddPictureFragment).onActivityResult(0, Activity.RESULT_OK, Intent().putExtra("mark_id", 8404L))
        return local
    }

    private fun pictures(manager: EditorManager) = manager.currentEditor.getAllElements(false).filterIsInstance<ImageBoxElementModel>()

    @Test
    fun aPicturePickedInTheStoreIsAddedToThePage() {
        val activity = openImageEditorOn(folder.png("page.png"))
        val manager = activity.getEditorManager()!!
        val local = pickFromStore(manager)
        waitUntil { pictures(manager).isNotEmpty() }

        assertEquals(listOf(local.absolutePath), pictures(manager).map { it.url })
        // Once the panel's confirm keeps it, the editor's undo takes the picture off again, its redo puts it back.
        manager.currentFragment!!.requireView().findViewById<View>(R.id.iv_mark_resource_confirm).performClick()
        waitUntil { manager.currentFragment == null }
        activity.findViewById<View>(R.id.iv_image_mark_toolbar_undo).performClick()
        ShadowLooper.idleMainLooper()
        assertEquals(emptyList<String>(), pictures(manager).map { it.url })
        activity.findViewById<View>(R.id.iv_image_mark_toolbar_redo).performClick()
        ShadowLooper.idleMainLooper()
        assertEquals(listOf(local.absolutePath), pictures(manager).map { it.url })
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun anAddedPictureFillsItsBoxAndItsPropertyBarsFlipIsOneStep() {
        val activity = openImageEditorByRoute(folder.png("page.png"))
        val manager = activity.getEditorManager()!!
        pickFromStore(manager, folder.redBluePng("red-blue.png"))
        waitUntil { pictures(manager).isNotEmpty() }
        manager.currentFragment!!.requireView().findViewById<View>(R.id.iv_mark_resource_confirm).performClick()
        waitUntil { manager.currentFragment == null }
        fun shows(colours: List<Int>): List<Int> {
            waitUntil { activity.coloursAcross(pictures(manager).single()) == colours }
            return activity.coloursAcross(pictures(manager).single())
        }
        val redBlue = listOf(Color.RED, Color.RED, Color.BLUE, Color.BLUE)
        assertEquals(redBlue, shows(redBlue))

        // Its property bar's flip (111) mirrors it once; the editor's undo takes back the flip alone, its redo does it again.
        manager.showPropertyMenu(pictures(manager).single())
        ShadowLooper.idleMainLooper()
        activity.tapPropertyItem(111)
        assertEquals(redBlue.reversed(), shows(redBlue.reversed()))
        val toolbar = activity.findViewById<View>(R.id.mft_image_editor_toolbar)
        toolbar.findViewById<View>(R.id.iv_image_mark_toolbar_undo).performClick()
        assertEquals(redBlue, shows(redBlue))
        toolbar.findViewById<View>(R.id.iv_image_mark_toolbar_redo).performClick()
        assertEquals(redBlue.reversed(), shows(redBlue.reversed()))
    }

    @Test
    fun aPicturePickedInTheStoreReplacesTheSelectedPicture() {
        val selected = ImageBoxElementModel().apply {
            url = folder.png("old.png")
            setLeftTopAndSize(0f, 0f, 20f, 15f)
        }
        val manager = folder.openImageEditorWith(selected).getEditorManager()!!
        val local = pickFromStore(manager)
        waitUntil { pictures(manager).any { it.url == local.absolutePath } }

        assertEquals(listOf(selected.identify to local.absolutePath), pictures(manager).map { it.identify to it.url })
    }
}
