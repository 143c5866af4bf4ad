package com.ixsatix.module.ttxs.imageedit.background.image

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
 * A background picture picked in the material store comes back to the background image panel by its mark id and
 * becomes the page's background picture, drawn from its local copy.
 */
@RunWith(RobolectricTestRunner::class)
class BackgroundImageMenuFragmentTest {

    @get:Rule
    val folder = TemporaryFolder()

    @Test
    fun aBackgroundPickedInTheStoreBecomesThePagesPicture() {
        val app = RuntimeEnvironment.getApplication()
        PrivacyPolicyHelper.saveAgreement(app)
        val page = folder.png("page.png")
        val model = ImageEditorOpenModel().apply { imagePathsList = arrayListOf(page) }
        val intent = Intent(app, ImageEditorActivity::class.java).putExtra("image_editor_open_model", model)
        val activity = Robolectric.buildActivity(ImageEditorActivity::class.java, intent).setup().get()
        ShadowLooper.idleMainLooper()
        val manager = activity.getEditorManager()!!
        manager.openBackgroundImageMenu(0)
        ShadowLooper.idleMainLooper()
        val panel = manager.currentFragment as BackgroundImageMenuFragment

        // the material as the store's content loader keeps it, its picture already fetched
        val url = "https://img.example.test/backgrounds/6102.png"
        val local = File(GDFileStorage.getLocalPathForUrl(url)!!)
        local.parentFile!!.mkdirs()
        File(folder.png("background.png")).copyTo(local, overwrite = true)
        val bean = MarkMaterialContentBean().apply {
            id = 6102
            type = "board"
            updatedAt = 100
            content = """{"model":{"type":"background","left":0,"top":0,"width":40,"height":30,""" +
                """"imageElement":{"type":"image","url":"$url","left":0,"top":0,"width":40,"height":30}}}"""
        }
        Thread { PhotoEditDatabase.getInstance().markMaterialContentDao().insert(bean) }.apply { start(); join() }

        panel.onActivityResult(0, Activity.RESULT_OK, Intent().putExtra("mark_id", 6102L))
        val end = System.currentTimeMillis() + 10_000
        fun picture() = manager.currentEditor.getBackgroundElement()?.imageElement?.url
        while (picture() == page && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper()
            Thread.sleep(20)
        }

        assertEquals(local.absolutePath, picture())
    }
}
