package com.ixsatix.module.ttxs.imageedit.text

import android.content.Intent
import com.ixsatix.module.ttxs.imageedit.bean.ImageMarkResourceBean
import com.ixsatix.module.ttxs.imageedit.module.home.editor.ImageEditorActivity
import com.ixsatix.module.ttxs.photoedit.shadow.ImageEditorOpenModel
import com.ixsatix.painter.editor.element.text.model.TextElementModel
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
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class TextMenuFragmentTest {

    @get:Rule
    val folder = TemporaryFolder()

    private fun openOn(picture: String): ImageEditorActivity {
        val app = RuntimeEnvironment.getApplication()
        val model = ImageEditorOpenModel().apply { imagePathsList = arrayListOf(picture) }
        val intent = Intent(app, ImageEditorActivity::class.java).putExtra("image_editor_open_model", model)
        val activity = Robolectric.buildActivity(ImageEditorActivity::class.java, intent).setup().get()
        ShadowLooper.idleMainLooper()
        return activity
    }

    private fun texts(activity: ImageEditorActivity) =
        activity.getEditorManager()!!.currentEditor.getAllElements(true).filterIsInstance<TextElementModel>()

    @Test
    fun aTextTemplatePickedInTheTextPanelLandsOnThePageAsTheSelectedText() {
        val activity = openOn(folder.png("page.png"))
        val manager = activity.getEditorManager()!!
        manager.openEdit(true, false, true)
        ShadowLooper.idleMainLooper()
        val panel = manager.currentFragment as TextMenuFragment
        assertTrue(texts(activity).isEmpty())

        // what the panel's material list hands the presenter once a text template's content is loaded
        val template = TextElementModel().apply {
            content = "Hello"
            width = 20f
            height = 10f
        }
        panel.presenter!!.applyResource(activity, ImageMarkResourceBean().apply { markId = 7L }, template)
        ShadowLooper.idleMainLooper()

        val added = texts(activity)
        assertEquals(1, added.size)
        assertEquals("Hello", added[0].content)
        assertTrue(added[0].isSelected)
    }
}
