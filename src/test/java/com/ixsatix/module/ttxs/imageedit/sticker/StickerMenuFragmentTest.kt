package com.ixsatix.module.ttxs.imageedit.sticker

import android.app.Activity
import android.content.Intent
import android.view.View
import com.huaban.android.manager.PrivacyPolicyHelper
import com.ixsatix.gdstorage.GDFileStorage
import com.ixsatix.module.ttxs.imageedit.bean.MarkMaterialContentBean
import com.ixsatix.module.ttxs.imageedit.common.data.ImageMarkDataManager
import com.ixsatix.module.ttxs.imageedit.common.database.PhotoEditDatabase
import com.ixsatix.module.ttxs.imageedit.editor.EditorManager
import com.ixsatix.module.ttxs.imageedit.module.home.editor.ImageEditorActivity
import com.ixsatix.module.ttxs.photoedit.R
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
 * A sticker picked in the material store comes back to the editor's sticker panel by its mark id and lands on the page,
 * pointing at the local copy of its image; once the panel is confirmed the sticker heads the panel's recent list.
 */
@RunWith(RobolectricTestRunner::class)
class StickerMenuFragmentTest {

    @get:Rule
    val folder = TemporaryFolder()

    private fun waitFor(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!condition() && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper()
            Thread.sleep(20)
        }
    }

    private fun stickers(manager: EditorManager) =
        manager.currentEditor.getAllElements(false).filterIsInstance<ImageBoxElementModel>()

    /** The editor on a picture, its sticker panel open and given the store's pick [id]; the panel is handed back. */
    private fun pickFromStore(id: Long, local: File): Pair<EditorManager, StickerMenuFragment> {
        val app = RuntimeEnvironment.getApplication()
        PrivacyPolicyHelper.saveAgreement(app)
        val model = ImageEditorOpenModel().apply { imagePathsList = arrayListOf(folder.png("page.png")) }
        val intent = Intent(app, ImageEditorActivity::class.java).putExtra("image_editor_open_model", model)
        val activity = Robolectric.buildActivity(ImageEditorActivity::class.java, intent).setup().get()
        ShadowLooper.idleMainLooper()
        val manager = activity.getEditorManager()!!
        manager.openSticker(false, false)
        ShadowLooper.idleMainLooper()
        val panel = manager.currentFragment as StickerMenuFragment

        // the material as the store's content loader keeps it, its image already fetched
        val url = "https://img.example.test/stickers/$id.png"
        local.parentFile!!.mkdirs()
        File(folder.png("sticker.png")).copyTo(local, overwrite = true)
        val bean = MarkMaterialContentBean().apply {
            this.id = id
            type = "sticker"
            updatedAt = 100
            content = """{"model":{"type":"image","url":"$url","left":0,"top":0,"width":20,"height":20}}"""
        }
        Thread { PhotoEditDatabase.getInstance().markMaterialContentDao().insert(bean) }.apply { start(); join() }

        panel.onActivityResult(0, Activity.RESULT_OK, Intent().putExtra("mark_id", id))
        waitFor { stickers(manager).isNotEmpty() }
        return manager to panel
    }

    private fun localCopy(id: Long) = File(GDFileStorage.getLocalPathForUrl("https://img.example.test/stickers/$id.png")!!)

    @Test
    fun aStickerPickedInTheStoreLandsOnThePage() {
        val local = localCopy(4701)
        val (manager, _) = pickFromStore(4701, local)

        assertEquals(listOf(local.absolutePath), stickers(manager).map { it.url })
    }

    @Test
    fun aStickerUsedInThePanelHeadsItsRecentList() {
        val (_, panel) = pickFromStore(4702, localCopy(4702))
        panel.requireView().findViewById<View>(R.id.iv_mark_resource_confirm).performClick()

        fun recent() = ImageMarkDataManager.getInstance().getStickerCategoryData(0).firstOrNull { it.isRecent }?.list.orEmpty()
        waitFor { recent().isNotEmpty() }
        assertEquals("4702", recent().first().sourceId)
    }
}
