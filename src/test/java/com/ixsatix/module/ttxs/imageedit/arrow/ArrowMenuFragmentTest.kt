package com.ixsatix.module.ttxs.imageedit.arrow

import com.ixsatix.module.ttxs.imageedit.KeptFunctionFilters
import com.ixsatix.module.ttxs.imageedit.MaterialListApi
import com.ixsatix.module.ttxs.imageedit.MaterialListServer
import com.ixsatix.module.ttxs.imageedit.drag
import com.ixsatix.module.ttxs.imageedit.keepStoreMaterial
import com.ixsatix.module.ttxs.imageedit.openImageEditorByRoute
import com.ixsatix.module.ttxs.imageedit.tapTab
import com.ixsatix.module.ttxs.imageedit.undoThenRedo
import com.ixsatix.module.ttxs.imageedit.waitUntil
import com.ixsatix.painter.editor.model.arrow.ArrowElementModel
import com.ixsatix.video.clip.edit.png
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * The arrow panel over a picture: its shapes are the server's arrow category (the category from the editor's function filters
 * as their loader keeps them, the list from the API server on this machine), the first shape is ready at once, and a finger
 * drawn over the page leaves an arrow of that shape, which the undo of the panel's bar takes off and its redo puts back.
 */
@RunWith(RobolectricTestRunner::class)
class ArrowMenuFragmentTest {

    @get:Rule
    val folder = TemporaryFolder()

    @get:Rule
    val api = MaterialListApi()

    @get:Rule
    val filters = KeptFunctionFilters()

    @Test
    fun anArrowDrawnOverThePageTakesTheFirstShapeOfTheServersList() {
        filters.keep("""[{"id":7,"name":"Arrow","config":{"type":"arrow"},"children":[{"id":70,"name":"All"}]}]""")
        MaterialListServer.lists["7,70"] = """[{"id":9601,"type":"arrow","title":"Plain","updated_at":5}]"""
        val svg = "<svg xmlns='http://www.w3.org/2000/svg' width='10' height='10'><path d='M0 0L10 5L0 10z'/></svg>"
        folder.keepStoreMaterial(9601, "arrow", org.json.JSONObject().put("model", org.json.JSONObject().put("type", "arrow")
            .put("height", 20).put("minWidth", 30)
            .put("head", org.json.JSONObject().put("svg", svg).put("width", 10).put("height", 10))
            .put("trunk", org.json.JSONObject().put("width", 10).put("height", 4))
            .put("tail", org.json.JSONObject().put("svg", svg).put("width", 10).put("height", 10))).toString())
        val activity = openImageEditorByRoute(folder.png("page.png"))
        val manager = activity.getEditorManager()!!
        fun arrows() = manager.currentEditor.getAllElements(true).filterIsInstance<ArrowElementModel>()

        activity.tapTab(209)
        // the panel asks for its shapes and readies an arrow of the first
        waitUntil { arrows().isNotEmpty() }
        val layout = manager.currentEditor.painterLayout!!
        val cx = layout.width / 2f
        val cy = layout.height / 2f
        layout.drag(cx - 40f to cy, cx - 10f to cy + 10f, cx + 20f to cy + 20f, cx + 40f to cy + 30f)

        val drawn = arrows().filter { it.isCreateComplete }
        assertEquals(listOf(9601L), drawn.map { it.markId })
        assertTrue(drawn[0].width > 0f)
        val bar = manager.currentFragment!!.requireView()
        assertEquals(emptyList<Long>() to listOf(9601L), activity.undoThenRedo(bar) { arrows().filterNot { it.isEmpty }.map { it.markId } })
    }
}
