package com.ixsatix.module.ttxs.imageedit.watermark

import android.app.Activity
import android.content.Intent
import com.huaban.android.manager.PrivacyPolicyHelper
import com.ixsatix.module.ttxs.imageedit.bean.MarkMaterialContentBean
import com.ixsatix.module.ttxs.imageedit.common.database.PhotoEditDatabase
import com.ixsatix.module.ttxs.imageedit.module.home.editor.ImageEditorActivity
import com.ixsatix.module.ttxs.photoedit.shadow.ImageEditorOpenModel
import com.ixsatix.painter.editor.element.text.model.TextElementModel
import com.ixsatix.painter.editor.model.watermark.WatermarkElementModel
import com.ixsatix.video.clip.edit.png
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLooper

/**
 * A watermark picked in the material store comes back to the watermark panel by its mark id and lands on the page with
 * its text; a second one picked there takes the first one's place.
 */
@RunWith(RobolectricTestRunner::class)
class WatermarkMenuFragmentTest {

    @get:Rule
    val folder = TemporaryFolder()

    private fun keep(id: Long, text: String) {
        val bean = MarkMaterialContentBean().apply {
            this.id = id
            type = "watermark"
            updatedAt = 100
            content = """{"model":{"type":"watermark","left":0,"top":0,"width":20,"height":10,"template":{"type":"group",""" +
                """"left":0,"top":0,"width":20,"height":10,"elements":[{"type":"text","content":"$text","left":0,"top":0,"width":20,"height":10}]}}}"""
        }
        Thread { PhotoEditDatabase.getInstance().markMaterialContentDao().insert(bean) }.apply { start(); join() }
    }

    @Test
    fun aWatermarkPickedInTheStoreLandsOnThePageInPlaceOfTheLastOne() {
        val app = RuntimeEnvironment.getApplication()
        PrivacyPolicyHelper.saveAgreement(app)
        val model = ImageEditorOpenModel().apply { imagePathsList = arrayListOf(folder.png("page.png")) }
        val intent = Intent(app, ImageEditorActivity::class.java).putExtra("image_editor_open_model", model)
        val activity = Robolectric.buildActivity(ImageEditorActivity::class.java, intent).setup().get()
        ShadowLooper.idleMainLooper()
        val manager = activity.getEditorManager()!!
        manager.openWatermark()
        ShadowLooper.idleMainLooper()
        val panel = manager.currentFragment as WatermarkMenuFragment
        keep(7301, "Shop")
        keep(7302, "Studio")
        fun watermarkTexts() = manager.currentEditor.getAllElements(false).filterIsInstance<WatermarkElementModel>()
            .map { mark -> mark.elements.filterIsInstance<TextElementModel>().joinToString { it.content ?: "" } }

        fun pick(id: Long, text: String) {
            panel.onActivityResult(0, Activity.RESULT_OK, Intent().putExtra("mark_id", id))
            val end = System.currentTimeMillis() + 10_000
            while (watermarkTexts() != listOf(text) && System.currentTimeMillis() < end) {
                ShadowLooper.idleMainLooper()
                Thread.sleep(20)
            }
        }

        pick(7301, "Shop")
        assertEquals(listOf("Shop"), watermarkTexts())
        pick(7302, "Studio")
        assertEquals(listOf("Studio"), watermarkTexts())
    }
}
