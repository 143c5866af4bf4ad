package com.ixsatix.module.ttxs.imageedit.module.album

import android.app.Activity
import android.content.Intent
import android.view.View
import com.ixsatix.module.ttxs.imageedit.editor.EditorManager
import com.ixsatix.module.ttxs.imageedit.keepStoreMaterial
import com.ixsatix.module.ttxs.imageedit.openImageEditorOn
import com.ixsatix.module.ttxs.imageedit.openImageEditorWith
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
import org.robolectric.shadows.ShadowLooper
import java.io.File

/**
 * A picture picked in the material store comes back to the add-picture panel by its mark id and is added to the page
 * as a picture of its own, from its local copy; with a picture of the page selected, it replaces that picture.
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

    /** The add-picture panel opened over the editor's page, and the store's answer of picture 8404 handed to it. */
    private fun pickFromStore(manager: EditorManager): File {
        manager.openPicture(true)
        ShadowLooper.idleMainLooper()
        val local = keepStorePicture()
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
