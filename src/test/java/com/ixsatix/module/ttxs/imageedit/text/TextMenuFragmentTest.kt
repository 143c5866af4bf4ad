package com.ixsatix.module.ttxs.imageedit.text

import android.view.View
import android.view.View.MeasureSpec
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.ixsatix.module.ttxs.imageedit.KeptFunctionFilters
import com.ixsatix.module.ttxs.imageedit.MaterialListApi
import com.ixsatix.module.ttxs.imageedit.MaterialListServer
import com.ixsatix.module.ttxs.imageedit.common.data.ImageMarkDataManager
import com.ixsatix.module.ttxs.imageedit.common.data.ImageMarkRecentDataManager
import com.ixsatix.module.ttxs.imageedit.common.function.ImageMarkCategoryView
import com.ixsatix.module.ttxs.imageedit.common.function.ImageMarkResourceFragment
import com.ixsatix.module.ttxs.imageedit.keepStoreMaterial
import com.ixsatix.module.ttxs.imageedit.openImageEditorByRoute
import com.ixsatix.module.ttxs.imageedit.tapTab
import com.ixsatix.module.ttxs.imageedit.waitUntil
import com.ixsatix.module.ttxs.photoedit.R
import com.ixsatix.painter.editor.element.text.model.TextElementModel
import com.ixsatix.video.clip.edit.png
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * The text panel opened from the tab bar: its materials are the server's text category (the category from the editor's
 * function filters as their loader keeps them, the list from the API server on this machine). The panel puts its first
 * material's text on the page, selected; another material tapped takes the selected text's place.
 */
@RunWith(RobolectricTestRunner::class)
class TextMenuFragmentTest {

    @get:Rule
    val folder = TemporaryFolder()

    @get:Rule
    val api = MaterialListApi()

    @get:Rule
    val filters = KeptFunctionFilters()

    @Test
    fun anotherTextMaterialTappedTakesTheSelectedTextsPlace() {
        filters.keep("""[{"id":4,"name":"Text","config":{"type":"word"},"children":[{"id":40,"name":"All"}]}]""")
        MaterialListServer.lists["4,40"] =
            """[{"id":9731,"type":"word","title":"Plain","updated_at":5},{"id":9732,"type":"word","title":"Bold","updated_at":5}]"""
        for ((id, text) in listOf(9731L to "Hello", 9732L to "World")) {
            folder.keepStoreMaterial(id, "word", """{"model":{"type":"text","left":0,"top":0,"width":20,"height":10,"content":"$text","fontSize":8}}""")
        }
        // Texts an earlier test used stay as the recent ones (their list outlives a test) and would head the panel: they
        // are deleted, as the panel's own delete of a recent one does.
        fun recent() = ImageMarkDataManager.getInstance().getTextCategoryData(0).filter { it.isRecent }.flatMap { it.list }
        recent().takeIf { it.isNotEmpty() }?.let { ImageMarkRecentDataManager.deleteRecentResources("word", it) }
        waitUntil { recent().isEmpty() }
        val activity = openImageEditorByRoute(folder.png("page.png"))
        val manager = activity.getEditorManager()!!
        fun texts() = manager.currentEditor.getAllElements(true).filterIsInstance<TextElementModel>()

        activity.tapTab(204)
        waitUntil { texts().isNotEmpty() }
        assertEquals(listOf(9731L), texts().map { it.markId })
        assertTrue(texts()[0].isSelected)
        val panel = manager.currentFragment as TextMenuFragment
        // the store entry leads the category bar, one tab a category after it
        val bar = panel.requireView().findViewById<ImageMarkCategoryView>(R.id.rv_mark_resource_category)
        bar.measure(MeasureSpec.makeMeasureSpec(1080, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(200, MeasureSpec.EXACTLY))
        bar.layout(0, 0, 1080, 200)
        assertEquals(bar.categoryList.map { it.catName }, (1 until bar.adapter!!.itemCount).map {
            bar.findViewHolderForAdapterPosition(it)?.itemView?.findViewById<TextView>(R.id.tv_image_mark_category_item)?.text?.toString()
        })
        assertTrue(bar.categoryList.isNotEmpty())
        fun lists() = panel.childFragmentManager.fragments.filterIsInstance<ImageMarkResourceFragment>()
            .mapNotNull { it.view?.findViewById<RecyclerView>(R.id.rv_image_mark_resource) }
        waitUntil { lists().any { (it.adapter?.itemCount ?: 0) > 1 } }
        val list = lists().first { (it.adapter?.itemCount ?: 0) > 1 }
        list.measure(MeasureSpec.makeMeasureSpec(1080, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(400, MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 400)
        // no material is loading now: no cell shows the loading view
        assertEquals(listOf(View.GONE), (0 until list.adapter!!.itemCount).mapNotNull {
            list.findViewHolderForAdapterPosition(it)?.itemView?.findViewById<View>(R.id.fl_image_mark_resource_loading)?.visibility
        }.distinct())
        list.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        waitUntil { texts().map { it.markId } == listOf(9732L) }

        assertEquals(listOf(9732L), texts().map { it.markId })
    }
}
