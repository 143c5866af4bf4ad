package com.ixsatix.module.ttxs.imageedit.router

import com.huaban.android.manager.PrivacyPolicyHelper
import com.ixsatix.foundations.framework.activity.IxsatixActivity
import com.ixsatix.module.ttxs.imageedit.bean.MarkMaterialContentBean
import com.ixsatix.module.ttxs.imageedit.common.database.PhotoEditDatabase
import com.ixsatix.module.ttxs.imageedit.module.home.editor.ImageEditorActivity
import com.ixsatix.module.ttxs.imageedit.waitUntil
import com.ixsatix.painter.editor.element.text.model.TextElementModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import router.nextStartedActivity

/**
 * A template opened from its preview page starts the image editor on the template's material, which becomes the
 * editor's page with the template's text.
 */
@RunWith(RobolectricTestRunner::class)
class TemplatePreviewRouteTest {

    @Test
    fun aTemplateOpenedFromItsPreviewBecomesTheEditorsPage() {
        PrivacyPolicyHelper.saveAgreement(RuntimeEnvironment.getApplication())
        // the template as the material store's content loader keeps it
        val bean = MarkMaterialContentBean().apply {
            id = 9501
            type = "image"
            updatedAt = 100
            content = """{"type":"image","layouts":[{"width":300,"height":200,"elements":[""" +
                """{"type":"text","content":"Preview","left":10,"top":20,"width":100,"height":40}]}]}"""
        }
        Thread { PhotoEditDatabase.getInstance().markMaterialContentDao().insert(bean) }.apply { start(); join() }

        // The editor opens from the newest open screen of the app; screens other tests left open are set aside.
        val openScreens = ArrayList(IxsatixActivity.activityStack)
        IxsatixActivity.activityStack.clear()
        val started = try {
            ImageEditorRouter.Template.startFromTemplatePreview(9501L, "preview", null, "template detail", null, null)
            nextStartedActivity()
        } finally {
            IxsatixActivity.activityStack.addAll(openScreens)
        }
        assertNotNull(started)
        assertEquals(ImageEditorActivity::class.java.name, started!!.component?.className)

        val activity = Robolectric.buildActivity(ImageEditorActivity::class.java, started).setup().get()
        // the editor loads its template in the background
        fun texts() = activity.getEditorManager()?.allPainterInfos.orEmpty().flatMap { it.getAllElements(true) }
            .filterIsInstance<TextElementModel>()
        waitUntil { texts().isNotEmpty() }
        val manager = activity.getEditorManager()!!

        assertEquals(listOf(300 to 200), manager.allPainterInfos.map { it.width to it.height })
        assertEquals(listOf("Preview"), texts().map { it.content })
    }
}
