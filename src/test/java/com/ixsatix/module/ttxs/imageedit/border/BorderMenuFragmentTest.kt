package com.ixsatix.module.ttxs.imageedit.border

import android.app.Activity
import android.content.Intent
import android.view.View
import com.ixsatix.module.ttxs.imageedit.drawFrame
import com.ixsatix.module.ttxs.imageedit.editor.EditorManager
import com.ixsatix.module.ttxs.imageedit.keepStoreMaterial
import com.ixsatix.module.ttxs.imageedit.openImageEditorOn
import com.ixsatix.module.ttxs.imageedit.waitUntil
import com.ixsatix.module.ttxs.photoedit.R
import com.ixsatix.video.clip.edit.png
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper
import java.io.File

/**
 * A border picked in the material store comes back to the border panel by its mark id and frames the whole page, drawn
 * from the local copy of its image in the slices its material gives; the panel's remove button takes it off again.
 */
@RunWith(RobolectricTestRunner::class)
class BorderMenuFragmentTest {

    @get:Rule
    val folder = TemporaryFolder()

    /** The border panel opened over a picture and border 5203 picked in the store, laid on the page; its local copy. */
    private fun pickBorder(manager: EditorManager): File {
        manager.openBorder(false)
        ShadowLooper.idleMainLooper()
        val url = "https://img.example.test/borders/5203.png"
        val local = folder.keepStoreMaterial(5203, "border",
            """{"model":{"type":"innerBorder","image":"$url","left":0,"top":0,"width":10,"height":10,"imageSlice":{"left":3,"top":3,"right":3,"bottom":3}}}""", url)!!
        (manager.currentFragment as BorderMenuFragment).onActivityResult(0, Activity.RESULT_OK, Intent().putExtra("mark_id", 5203L))
        waitUntil { manager.currentEditor.getInnerBorderElement() != null }
        return local
    }

    @Test
    fun aBorderPickedInTheStoreFramesThePage() {
        val activity = openImageEditorOn(folder.png("page.png"))
        val manager = activity.getEditorManager()!!
        val local = pickBorder(manager)
        // Drawn in its nine-patch slices, as the material gives them.
        activity.drawFrame()
        assertEquals(3f, manager.currentEditor.getInnerBorderElement()!!.imageSlice!!.left, 0f)

        val border = manager.currentEditor.getInnerBorderElement()
        assertNotNull(border)
        val page = manager.currentEditor.painterInfo
        assertEquals(page.width.toFloat(), border!!.width, 0f)
        assertEquals(page.height.toFloat(), border.height, 0f)
        assertEquals(local.absolutePath, border.url)
    }

    @Test
    fun thePanelsRemoveButtonTakesTheBorderOffThePage() {
        val manager = openImageEditorOn(folder.png("page.png")).getEditorManager()!!
        pickBorder(manager)

        manager.currentFragment!!.requireView().findViewById<View>(R.id.tv_image_mark_remove_border).performClick()
        ShadowLooper.idleMainLooper()

        assertNull(manager.currentEditor.getInnerBorderElement())
    }
}
