package com.ixsatix.module.ttxs.imageedit.module.album

import android.app.Activity
import android.content.Intent
import com.ixsatix.module.ttxs.imageedit.keepStoreMaterial
import com.ixsatix.module.ttxs.imageedit.openImageEditorOn
import com.ixsatix.module.ttxs.imageedit.waitUntil
import com.ixsatix.painter.editor.element.imagebox.model.ImageBoxElementModel
import com.ixsatix.video.clip.edit.png
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper

/**
 * A picture picked in the material store comes back to the add-picture panel by its mark id and is added to the page
 * as a picture of its own, from its local copy.
 */
@RunWith(RobolectricTestRunner::class)
class AddPictureFragmentTest {

    @get:Rule
    val folder = TemporaryFolder()

    @Test
    fun aPicturePickedInTheStoreIsAddedToThePage() {
        val manager = openImageEditorOn(folder.png("page.png")).getEditorManager()!!
        manager.openPicture(true)
        ShadowLooper.idleMainLooper()
        val panel = manager.currentFragment as AddPictureFragment
        val url = "https://img.example.test/pictures/8404.png"
        val local = folder.keepStoreMaterial(8404, "board",
            """{"model":{"type":"background","left":0,"top":0,"width":40,"height":30,""" +
                """"imageElement":{"type":"image","url":"$url","left":0,"top":0,"width":40,"height":30}}}""", url)!!

        panel.onActivityResult(0, Activity.RESULT_OK, Intent().putExtra("mark_id", 8404L))
        fun pictures() = manager.currentEditor.getAllElements(false).filterIsInstance<ImageBoxElementModel>()
        waitUntil { pictures().isNotEmpty() }

        assertEquals(listOf(local.absolutePath), pictures().map { it.url })
    }
}
