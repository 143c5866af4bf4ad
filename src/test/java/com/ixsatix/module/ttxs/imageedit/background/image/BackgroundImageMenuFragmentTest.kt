package com.ixsatix.module.ttxs.imageedit.background.image

import android.app.Activity
import android.content.Intent
import com.ixsatix.module.ttxs.imageedit.keepStoreMaterial
import android.view.View
import com.ixsatix.module.ttxs.imageedit.openImageEditorByRoute
import com.ixsatix.module.ttxs.imageedit.tapTab
import com.ixsatix.module.ttxs.imageedit.undoThenRedo
import com.ixsatix.module.ttxs.photoedit.R
import com.ixsatix.module.ttxs.imageedit.waitUntil
import com.ixsatix.video.clip.edit.png
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper

/**
 * A background picture picked in the material store comes back to the background image panel by its mark id and
 * becomes the page's background picture, drawn from its local copy; once confirmed, the editor's undo gives the page its
 * picture back and its redo the store's.
 */
@RunWith(RobolectricTestRunner::class)
class BackgroundImageMenuFragmentTest {

    @get:Rule
    val folder = TemporaryFolder()

    @Test
    fun aBackgroundPickedInTheStoreBecomesThePagesPicture() {
        val page = folder.png("page.png")
        val activity = openImageEditorByRoute(page)
        val manager = activity.getEditorManager()!!
        activity.tapTab(213)
        val panel = manager.currentFragment as BackgroundImageMenuFragment
        val url = "https://img.example.test/backgrounds/6102.png"
        val local = folder.keepStoreMaterial(6102, "board",
            """{"model":{"type":"background","left":0,"top":0,"width":40,"height":30,""" +
                """"imageElement":{"type":"image","url":"$url","left":0,"top":0,"width":40,"height":30}}}""", url)!!

        panel.onActivityResult(0, Activity.RESULT_OK, Intent().putExtra("mark_id", 6102L))
        fun picture() = manager.currentEditor.getBackgroundElement()?.imageElement?.url
        waitUntil { picture() != page }

        assertEquals(local.absolutePath, picture())
        panel.requireView().findViewById<View>(R.id.iv_mark_resource_confirm).performClick()
        waitUntil { manager.currentFragment !is BackgroundImageMenuFragment }
        // the confirm keeps the picture's compressed copy
        val kept = picture()
        assertEquals(page to kept, activity.undoThenRedo { picture() })
    }
}
