package com.ixsatix.module.ttxs.imageedit.module.scrawl.ui

import com.ixsatix.module.ttxs.imageedit.openImageEditorOn
import com.ixsatix.painter.editor.element.path.model.PathElementModel
import com.ixsatix.video.clip.edit.png
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper
import java.util.concurrent.TimeUnit

/**
 * The scrawl panel opened from the editor's tab over a picture: the page gets a drawing element with the
 * panel's brush, ready for strokes.
 */
@RunWith(RobolectricTestRunner::class)
class ScrawlMenuFragmentTest {

    @get:Rule
    val folder = TemporaryFolder()

    @Test
    fun theScrawlPanelPutsADrawingElementOnThePage() {
        val activity = openImageEditorOn(folder.png("page.png"))
        val manager = activity.getEditorManager()!!

        manager.openScrawl()
        // the panel selects its brush shape a moment after it opens
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)

        assertTrue(manager.currentFragment is ScrawlMenuFragment)
        assertNotNull(manager.currentEditor.getAllElements(true).filterIsInstance<PathElementModel>().singleOrNull())
    }
}
