/*
 * Applies template content to the image editor in two ways: through a route into the template
 * editor with a stored material, and through an editor opened directly with the image_template
 * type. openTemplatePanel builds that second activity, opens the template panel and checks that it
 * is the current fragment. template builds content whose layouts are all 300 wide. applyAndWait
 * calls applyTemplate and polls until a page 300 wide appears. That width marks that the switch
 * has landed, because the starting pages are 200 or 600 wide.
 */
package com.ixsatix.module.ttxs.imageedit.template

import android.content.Intent
import android.graphics.Bitmap
import android.os.Looper
import com.huaban.android.manager.PrivacyPolicyHelper
import com.ixsatix.foundations.framework.application.IxsatixApplication
import com.ixsatix.module.ttxs.imageedit.bean.ImageMarkResourceBean
import com.ixsatix.module.ttxs.imageedit.bean.record.ImageEditorContentModel
import com.ixsatix.module.ttxs.imageedit.keepStoreMaterial
import com.ixsatix.module.ttxs.imageedit.undoThenRedo
import com.ixsatix.module.ttxs.imageedit.waitUntil
import com.ixsatix.module.ttxs.imageedit.module.home.editor.ImageEditorActivity
import com.ixsatix.module.ttxs.imageedit.module.template.TemplateMenuFragment
import com.ixsatix.module.ttxs.photoedit.shadow.ImageEditorOpenModel
import com.ixsatix.painter.core.model.PainterInfo
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import router.nextStartedActivity
import router.pushNativeRoute
import router.startApp
import java.io.File

/**
 * A template picked in the template panel becomes the editor's pages: a slide deck's layouts stay pages of their own,
 * the layouts of a long poster are stacked into one page; in the template editor the switch is one step of the pages'
 * undo and redo.
 */
@RunWith(RobolectricTestRunner::class)
class ApplyTemplateHelperTest {

    @get:Rule
    val folder = TemporaryFolder()

    /**
     * Saves the privacy agreement first, then writes a 200×100 PNG to a temp file as the editor's
     * only image. The looper is idled after setup and after openTemplate, so each step's posted
     * work runs before the next.
     */
    private fun openTemplatePanel(): ImageEditorActivity {
        PrivacyPolicyHelper.saveAgreement(IxsatixApplication.getContext())
        val file = File.createTempFile("page", ".png")
        file.outputStream().use { Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        val intent = Intent(IxsatixApplication.getContext(), ImageEditorActivity::class.java)
            .putExtra("image_editor_open_model", ImageEditorOpenModel(editorType = "image_template", imagePathsList = arrayListOf(file.path)))
        val activity = Robolectric.buildActivity(ImageEditorActivity::class.java, intent).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        activity.getEditorManager()!!.openTemplate()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(activity.getEditorManager()!!.currentFragment is TemplateMenuFragment)
        return activity
    }

    /**
     * Each height becomes one layout 300 wide. For example, template("ppt", 400f, 500f) gives two
     * layouts, 300×400 and 300×500.
     */
    private fun template(editType: String, vararg heights: Float) = ImageEditorContentModel().apply {
        setEditType(editType)
        layouts = heights.map { h -> PainterInfo.Layout.newInstance().apply { width = 300f; height = h } }.toMutableList()
    }

    /**
     * One idle is not enough for the apply, so the loop idles and sleeps 20 ms until any page is
     * 300 wide or ten seconds pass. On timeout it still returns the current pages, so the caller's
     * assertions fail instead of the test hanging.
     */
    private fun applyAndWait(activity: ImageEditorActivity, content: ImageEditorContentModel): List<PainterInfo> {
        val manager = activity.getEditorManager()!!
        activity.applyTemplate(ImageMarkResourceBean().apply { markId = 7L; functionType = "template" }, content)
        val deadline = System.currentTimeMillis() + 10_000
        while (System.currentTimeMillis() < deadline && manager.allPainterInfos.none { it.width == 300 }) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        return manager.allPainterInfos
    }

    @Test
    fun aTemplateSwitchedInTheTemplateEditorIsUndoneAndRedone() {
        // Material 8801 is stored as a two-page deck, 600×800 and 600×900, before the route names
        // it, so the template editor opens on those pages.
        startApp()
        folder.keepStoreMaterial(8801, "template", """{"type":"ppt","layouts":[{"width":600,"height":800},{"width":600,"height":900}]}""")
        pushNativeRoute("ttxs://templateEditor/image", mapOf("templateId" to "8801"))
        val activity = Robolectric.buildActivity(ImageEditorActivity::class.java, nextStartedActivity()!!).setup().visible().get()
        // The routed activity fills its pages asynchronously, so the test waits for any page
        // before it opens the panel.
        waitUntil { activity.getEditorManager()?.allPainterInfos?.isNotEmpty() == true }
        val manager = activity.getEditorManager()!!
        manager.openTemplate()
        shadowOf(Looper.getMainLooper()).idle()
        fun pages() = manager.allPainterInfos.map { it.width to it.height }

        assertEquals(listOf(600 to 800, 600 to 900), pages())

        // a slide deck of as many pages: each page takes its new one, and the switch is one step of every page
        assertEquals(listOf(300 to 400, 300 to 500), applyAndWait(activity, template("ppt", 400f, 500f)).map { it.width to it.height })
        // The expected pair is the pages before the switch, then the pages after it. This means
        // pages() read after the undo must show the old deck and pages() read after the redo must
        // show the new one.
        assertEquals(listOf(600 to 800, 600 to 900) to listOf(300 to 400, 300 to 500), activity.undoThenRedo { pages() })
    }

    @Test
    fun aSlideDeckKeepsItsPagesAndAPosterIsStackedIntoOne() {
        val activity = openTemplatePanel()

        val slides = applyAndWait(activity, template("ppt", 200f, 400f))
        assertEquals(2, slides.size)
        assertEquals(listOf(200, 400), slides.map { it.height })

        // A fresh panel on a fresh page is used for the poster. Its two layouts stack into one
        // page 200 + 400 = 600 high, and that page still holds both layouts.
        val poster = applyAndWait(openTemplatePanel(), template("poster", 200f, 400f))
        assertEquals(1, poster.size)
        assertEquals(600, poster[0].height)
        assertEquals(2, poster[0].layouts.size)
    }
}
