/*
 * Drives StickerMenuPresenter on its own, against a RecordingView that stores whichever of its two
 * outcome callbacks fires. keep writes a material row to the local database. pick then hands the
 * presenter a resource bean with that mark id and polls the main looper until a callback arrives
 * or twenty seconds pass. A sticker row whose image is already at the url's local storage path
 * yields an ImageBoxElementModel pointing at that file. A row of another type reaches
 * onPrepareResourceFail with the same bean.
 */
package com.ixsatix.module.ttxs.imageedit.sticker

import android.os.Looper
import androidx.fragment.app.FragmentActivity
import com.huaban.android.manager.PrivacyPolicyHelper
import com.ixsatix.foundations.framework.application.IxsatixApplication
import com.ixsatix.gdstorage.GDFileStorage
import com.ixsatix.module.ttxs.imageedit.bean.ImageMarkResourceBean
import com.ixsatix.module.ttxs.imageedit.bean.MarkMaterialContentBean
import com.ixsatix.module.ttxs.imageedit.common.database.PhotoEditDatabase
import com.ixsatix.painter.core.model.BaseElement
import com.ixsatix.painter.editor.core.editor.PainterEditor
import com.ixsatix.painter.editor.element.imagebox.model.ImageBoxElementModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.io.File

/**
 * A picked sticker material becomes its element, pointing at the local copy of its image, ready for the view to put on the
 * canvas; a material that is no sticker is refused.
 */
@RunWith(RobolectricTestRunner::class)
class StickerMenuPresenterTest {

    /**
     * Only the two outcome callbacks record anything. getCurrentEditor answers null and the
     * loading dialog calls do nothing, so a test learns the outcome from result or refused alone.
     */
    private class RecordingView : `StickerMenuContract$View` {
        var result: BaseElement? = null
        var refused: ImageMarkResourceBean? = null
        override fun getCurrentEditor(): PainterEditor? = null
        override fun showLoadingDialog() {}
        override fun dismissLoadingDialog() {}
        override fun onPrepareResourceFail(resourceBean: ImageMarkResourceBean) {
            refused = resourceBean
        }

        override fun onPrepareResourceComplete(resourceBean: ImageMarkResourceBean, baseElement: BaseElement) {
            result = baseElement
        }
    }

    @Before
    fun agree() {
        PrivacyPolicyHelper.saveAgreement(IxsatixApplication.getContext())
    }

    /**
     * Wraps the element JSON under a "model" key and stores it with updatedAt 100, the same value
     * pick passes as modifiedAt.
     */
    private fun keep(id: Long, type: String, model: String) {
        val bean = MarkMaterialContentBean().apply {
            this.id = id
            this.type = type
            updatedAt = 100
            content = """{"model":$model}"""
        }
        // The insert is joined, so the row is in the database before the presenter looks it up.
        Thread { PhotoEditDatabase.getInstance().markMaterialContentDao().insert(bean) }.apply { start(); join() }
    }

    private fun pick(id: Long): RecordingView {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val view = RecordingView()
        val presenter = StickerMenuPresenter()
        presenter.attachView(view)
        // modifiedAt of 100 matches the stored row's updatedAt.
        presenter.prepareResource(activity, ImageMarkResourceBean().apply { markId = id; modifiedAt = 100 })
        val deadline = System.currentTimeMillis() + 20_000
        // Stops on either callback. If neither arrives within twenty seconds, both fields stay
        // null and the test's assertions fail.
        while (view.result == null && view.refused == null && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        return view
    }

    @Test
    fun aStickerMaterialBecomesItsElementWithItsImageAtHand() {
        val url = "https://img.example.test/stickers/881.png"
        // Puts a file at the path GDFileStorage maps the url to, so the material's image is
        // already local. Its content is three arbitrary bytes.
        val local = File(GDFileStorage.getLocalPathForUrl(url)!!)
        local.parentFile!!.mkdirs()
        local.writeBytes(byteArrayOf(1, 2, 3))
        keep(881, "sticker", """{"type":"image","url":"$url","left":0,"top":0,"width":100,"height":100}""")

        val view = pick(881)

        assertNull(view.refused)
        // The element's url is the local copy's path, not the remote url given in the material.
        assertEquals(local.absolutePath, (view.result as ImageBoxElementModel).url)
    }

    @Test
    fun aMaterialThatIsNoStickerIsRefused() {
        // A row typed "word" with a text model is the material that is not a sticker.
        keep(882, "word", """{"type":"text","content":"Sale","left":0,"top":0,"width":100,"height":40}""")

        val view = pick(882)

        assertNull(view.result)
        // The refusal hands back the bean that was passed in, identified by its markId.
        assertEquals(882L, view.refused!!.markId)
    }
}
