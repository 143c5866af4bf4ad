package com.ixsatix.module.ttxs.imageedit.module.album

import android.app.Activity
import android.content.Intent
import com.huaban.android.manager.PrivacyPolicyHelper
import com.ixsatix.gdstorage.GDFileStorage
import com.ixsatix.module.ttxs.imageedit.bean.MarkMaterialContentBean
import com.ixsatix.module.ttxs.imageedit.common.database.PhotoEditDatabase
import com.ixsatix.module.ttxs.imageedit.module.home.editor.ImageEditorActivity
import com.ixsatix.module.ttxs.photoedit.shadow.ImageEditorOpenModel
import com.ixsatix.painter.editor.element.imagebox.model.ImageBoxElementModel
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
import java.io.File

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
        val app = RuntimeEnvironment.getApplication()
        PrivacyPolicyHelper.saveAgreement(app)
        val model = ImageEditorOpenModel().apply { imagePathsList = arrayListOf(folder.png("page.png")) }
        val intent = Intent(app, ImageEditorActivity::class.java).putExtra("image_editor_open_model", model)
        val activity = Robolectric.buildActivity(ImageEditorActivity::class.java, intent).setup().get()
        ShadowLooper.idleMainLooper()
        val manager = activity.getEditorManager()!!
        manager.openPicture(true)
        ShadowLooper.idleMainLooper()
        val panel = manager.currentFragment as AddPictureFragment

        // the material as the store's content loader keeps it, its picture already fetched
        val url = "https://img.example.test/pictures/8404.png"
        val local = File(GDFileStorage.getLocalPathForUrl(url)!!)
        local.parentFile!!.mkdirs()
        File(folder.png("picture.png")).copyTo(local, overwrite = true)
        val bean = MarkMaterialContentBean().apply {
            id = 8404
            type = "board"
            updatedAt = 100
            content = """{"model":{"type":"background","left":0,"top":0,"width":40,"height":30,""" +
                """"imageElement":{"type":"image","url":"$url","left":0,"top":0,"width":40,"height":30}}}"""
        }
        Thread { PhotoEditDatabase.getInstance().markMaterialContentDao().insert(bean) }.apply { start(); join() }

        panel.onActivityResult(0, Activity.RESULT_OK, Intent().putExtra("mark_id", 8404L))
        val end = System.currentTimeMillis() + 10_000
        fun pictures() = manager.currentEditor.getAllElements(false).filterIsInstance<ImageBoxElementModel>()
        while (pictures().isEmpty() && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper()
            Thread.sleep(20)
        }

        assertEquals(listOf(local.absolutePath), pictures().map { it.url })
    }
}
