package com.ixsatix.module.ttxs.imageedit.module.scrawl.ui

import android.content.Intent
import com.huaban.android.manager.PrivacyPolicyHelper
import com.ixsatix.module.ttxs.imageedit.module.home.editor.ImageEditorActivity
import com.ixsatix.module.ttxs.photoedit.shadow.ImageEditorOpenModel
import com.ixsatix.painter.editor.element.path.model.PathElementModel
import com.ixsatix.video.clip.edit.png
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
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
        val app = RuntimeEnvironment.getApplication()
        PrivacyPolicyHelper.saveAgreement(app)
        val model = ImageEditorOpenModel().apply { imagePathsList = arrayListOf(folder.png("page.png")) }
        val intent = Intent(app, ImageEditorActivity::class.java).putExtra("image_editor_open_model", model)
        val activity = Robolectric.buildActivity(ImageEditorActivity::class.java, intent).setup().get()
        ShadowLooper.idleMainLooper()
        val manager = activity.getEditorManager()!!

        manager.openScrawl()
        // the panel selects its brush shape a moment after it opens
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)

        assertTrue(manager.currentFragment is ScrawlMenuFragment)
        assertNotNull(manager.currentEditor.getAllElements(true).filterIsInstance<PathElementModel>().singleOrNull())
    }
}
