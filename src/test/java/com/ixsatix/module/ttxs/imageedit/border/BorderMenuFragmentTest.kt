package com.ixsatix.module.ttxs.imageedit.border

import android.app.Activity
import android.content.Intent
import com.huaban.android.manager.PrivacyPolicyHelper
import com.ixsatix.gdstorage.GDFileStorage
import com.ixsatix.module.ttxs.imageedit.bean.MarkMaterialContentBean
import com.ixsatix.module.ttxs.imageedit.common.database.PhotoEditDatabase
import com.ixsatix.module.ttxs.imageedit.module.home.editor.ImageEditorActivity
import com.ixsatix.module.ttxs.photoedit.shadow.ImageEditorOpenModel
import com.ixsatix.video.clip.edit.png
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLooper
import java.io.File

/**
 * A border picked in the material store comes back to the border panel by its mark id and frames the whole page, drawn
 * from the local copy of its image.
 */
@RunWith(RobolectricTestRunner::class)
class BorderMenuFragmentTest {

    @get:Rule
    val folder = TemporaryFolder()

    @Test
    fun aBorderPickedInTheStoreFramesThePage() {
        val app = RuntimeEnvironment.getApplication()
        PrivacyPolicyHelper.saveAgreement(app)
        val model = ImageEditorOpenModel().apply { imagePathsList = arrayListOf(folder.png("page.png")) }
        val intent = Intent(app, ImageEditorActivity::class.java).putExtra("image_editor_open_model", model)
        val activity = Robolectric.buildActivity(ImageEditorActivity::class.java, intent).setup().get()
        ShadowLooper.idleMainLooper()
        val manager = activity.getEditorManager()!!
        manager.openBorder(false)
        ShadowLooper.idleMainLooper()
        val panel = manager.currentFragment as BorderMenuFragment

        // the material as the store's content loader keeps it, its image already fetched
        val url = "https://img.example.test/borders/5203.png"
        val local = File(GDFileStorage.getLocalPathForUrl(url)!!)
        local.parentFile!!.mkdirs()
        File(folder.png("border.png")).copyTo(local, overwrite = true)
        val bean = MarkMaterialContentBean().apply {
            id = 5203
            type = "border"
            updatedAt = 100
            content = """{"model":{"type":"innerBorder","image":"$url","left":0,"top":0,"width":10,"height":10}}"""
        }
        Thread { PhotoEditDatabase.getInstance().markMaterialContentDao().insert(bean) }.apply { start(); join() }

        panel.onActivityResult(0, Activity.RESULT_OK, Intent().putExtra("mark_id", 5203L))
        val end = System.currentTimeMillis() + 10_000
        while (manager.currentEditor.getInnerBorderElement() == null && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper()
            Thread.sleep(20)
        }

        val border = manager.currentEditor.getInnerBorderElement()
        assertNotNull(border)
        val page = manager.currentEditor.painterInfo
        assertEquals(page.width.toFloat(), border!!.width, 0f)
        assertEquals(page.height.toFloat(), border.height, 0f)
        assertEquals(local.absolutePath, border.url)
    }
}
