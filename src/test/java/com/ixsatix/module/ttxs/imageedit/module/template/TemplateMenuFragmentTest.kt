package com.ixsatix.module.ttxs.imageedit.module.template

import android.view.View
import android.view.View.MeasureSpec
import com.ixsatix.module.ttxs.imageedit.KeptFunctionFilters
import com.ixsatix.module.ttxs.imageedit.MaterialListApi
import com.ixsatix.module.ttxs.imageedit.MaterialListServer
import com.ixsatix.module.ttxs.imageedit.common.data.ImageMarkDataManager
import com.ixsatix.module.ttxs.imageedit.keepStoreMaterial
import com.ixsatix.module.ttxs.imageedit.openImageEditorByRoute
import com.ixsatix.module.ttxs.imageedit.undoThenRedo
import com.ixsatix.module.ttxs.imageedit.waitUntil
import com.ixsatix.module.ttxs.photoedit.R
import com.ixsatix.painter.editor.element.imagebox.model.ImageBoxElementModel
import com.ixsatix.video.clip.edit.png
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper

/**
 * The template switch panel over a picture: its templates are the server's template category (the
 * category from the editor's function filters of position 11, loaded at the editor's start; the list from the API server
 * on this machine), and a template tapped and confirmed puts its layout's elements on the editor's page, which the
 * editor's undo takes off and its redo puts back.
 */
@RunWith(RobolectricTestRunner::class)
class TemplateMenuFragmentTest {

    @get:Rule
    val folder = TemporaryFolder()

    @get:Rule
    val api = MaterialListApi()

    @get:Rule
    val filters = KeptFunctionFilters()

    private fun View.layOut() {
        measure(MeasureSpec.makeMeasureSpec(1080, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(800, MeasureSpec.EXACTLY))
        layout(0, 0, 1080, 800)
    }

    @Test
    fun aTemplateTappedAndConfirmedPutsItsLayoutOnThePage() {
        // the template filter's first category is the similar-templates one (not served here), the second lists one poster
        filters.keep("""[{"id":5,"name":"Template","config":{"type":"template"},"children":[{"id":50,"name":"Similar"},{"id":51,"name":"All"}]}]""")
        MaterialListServer.lists["5,51"] = """[{"id":9701,"type":"poster","title":"Poster","updated_at":5}]"""
        val picture = folder.png("template-picture.png")
        folder.keepStoreMaterial(9701, "poster", """{"layouts":[{"width":300,"height":200,"elements":[""" +
            """{"type":"image","url":"$picture","left":0,"top":0,"width":40,"height":30}]}]}""")
        val activity = openImageEditorByRoute(folder.png("page.png"))
        val manager = activity.getEditorManager()!!
        waitUntil { ImageMarkDataManager.getInstance().getTemplateCategoryData(11).isNotEmpty() }

        // the image editor's tab bar has no template item: the panel the replace tab of a template's picture opens
        manager.openTemplate()
        ShadowLooper.idleMainLooper()
        val dataView = manager.currentFragment!!.requireView().findViewById<TemplateDataView>(R.id.data_view)
        // the category row's header: the template and material-pack tabs
        dataView.getCategoryRv().layOut()
        dataView.findViewById<View>(R.id.rl_template).performClick()
        waitUntil { dataView.getTemplateRv().adapter!!.itemCount > 0 }
        dataView.getTemplateRv().layOut()
        dataView.getTemplateRv().findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        ShadowLooper.idleMainLooper()
        activity.supportFragmentManager.fragments.filterIsInstance<TemplateTipsDialog>().single()
            .requireView().findViewById<View>(R.id.btn_ok).performClick()
        fun pictures() = manager.currentEditor.getAllElements(false).filterIsInstance<ImageBoxElementModel>()
        waitUntil { pictures().isNotEmpty() }

        // the image editor puts the template's first layout on its page
        assertEquals(listOf(picture), pictures().map { it.url })
        assertEquals(emptyList<String>() to listOf(picture), activity.undoThenRedo { pictures().map { it.url } })
    }
}
