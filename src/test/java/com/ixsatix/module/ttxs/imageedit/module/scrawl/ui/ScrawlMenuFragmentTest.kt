package com.ixsatix.module.ttxs.imageedit.module.scrawl.ui

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.ixsatix.module.ttxs.imageedit.drag
import com.ixsatix.module.ttxs.imageedit.forgetKeptScrawlMenu
import com.ixsatix.module.ttxs.imageedit.module.home.editor.ImageEditorActivity
import com.ixsatix.module.ttxs.imageedit.openImageEditorByRoute
import com.ixsatix.module.ttxs.imageedit.tap
import com.ixsatix.module.ttxs.imageedit.tapTab
import com.ixsatix.module.ttxs.imageedit.undoThenRedo
import com.ixsatix.module.ttxs.photoedit.R
import com.ixsatix.painter.editor.element.path.model.PathElementModel
import com.ixsatix.video.clip.edit.png
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper
import java.util.concurrent.TimeUnit

/**
 * The scrawl panel opened from the editor's tab over a picture: the page gets a drawing element with the panel's brush;
 * a finger drawn over the page leaves a stroke, which the panel's confirm keeps as one step that the editor's undo
 * takes back and its redo puts back; a brush stroke keeps each point drawn, and the panel's undo takes it back; an arrow
 * and a line stroke each span their drag, and the panel's undo takes them off in turn; a level line stays a stroke where
 * it was drawn, and once the panel is closed a tap near it opens its bar; a stroke tapped on the page and deleted by the
 * panel's delete is gone.
 */
@RunWith(RobolectricTestRunner::class)
class ScrawlMenuFragmentTest {

    @get:Rule
    val folder = TemporaryFolder()

    /** The panel keeps its shape and the shape's style in their stores: the next test's panel starts with its brush. */
    @After
    fun forgetTheKeptShape() {
        forgetKeptScrawlMenu()
    }

    /** The editor opened by its route on a picture, its scrawl panel open from the tab bar. */
    private fun openScrawlPanel(): ImageEditorActivity {
        val activity = openImageEditorByRoute(folder.png("page.png"))
        activity.tapTab(206)
        // the panel selects its brush shape a moment after it opens
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
        assertTrue(activity.getEditorManager()!!.currentFragment is ScrawlMenuFragment)
        return activity
    }

    /** The shape list's [cell] picked in the open panel. */
    private fun ImageEditorActivity.pickShape(cell: Int) {
        val shapes = findViewById<RecyclerView>(R.id.rv_layout_paint_menu_style)
        shapes.scrollToPosition(cell)
        ShadowLooper.idleMainLooper()
        shapes.findViewHolderForAdapterPosition(cell)!!.itemView.findViewById<View>(R.id.iv_scrawl_menu_shape_item).performClick()
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
    }

    private fun ImageEditorActivity.strokes() =
        getEditorManager()!!.currentEditor.getAllElements(true).filterIsInstance<PathElementModel>().filter { !it.isEmpty }

    /** The line (cell 7) dragged level across the page a sixth of the way down, so that there is page below it: the points dragged through. */
    private fun ImageEditorActivity.dragALevelLine(): List<Pair<Float, Float>> {
        pickShape(7)
        val layout = getEditorManager()!!.currentEditor.painterLayout!!
        val page = layout.layoutContainerMatrixRectF
        val drawn = listOf(-60f, 0f, 60f).map { page.centerX() + it to page.top + page.height() / 6 }
        layout.drag(*drawn.toTypedArray())
        return drawn
    }

    @Test
    fun aStrokeConfirmedInTheScrawlPanelIsOneStepOnThePage() {
        val activity = openScrawlPanel()
        val manager = activity.getEditorManager()!!
        fun paths() = manager.currentEditor.getAllElements(true).filterIsInstance<PathElementModel>()
        assertNotNull(paths().singleOrNull())
        val layout = manager.currentEditor.painterLayout!!
        val cx = layout.width / 2f
        val cy = layout.height / 2f
        layout.drag(cx - 40f to cy, cx - 10f to cy + 10f, cx + 20f to cy + 20f, cx + 40f to cy + 30f)
        fun strokes() = paths().count { !it.isEmpty }
        assertEquals(1, strokes())

        manager.currentFragment!!.requireView().findViewById<View>(R.id.layout_paint_menu_panel_close).performClick()
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
        assertNull(manager.currentFragment)
        assertEquals(0 to 1, activity.undoThenRedo { strokes() })
    }

    @Test
    fun aBrushStrokeKeepsEveryPointWhereItWasDrawnAndThePanelsUndoTakesItOff() {
        val activity = openScrawlPanel()
        val editor = activity.getEditorManager()!!.currentEditor
        val layout = editor.painterLayout!!
        // from the page's middle; each move past the first lies more than 30 px from the down, so each draws
        val drawn = listOf(-60f to 0f, -20f to 10f, 20f to 20f, 60f to 40f).map { layout.width / 2f + it.first to layout.height / 2f + it.second }
        layout.drag(*drawn.toTypedArray())
        fun strokes() = editor.getAllElements(true).filterIsInstance<PathElementModel>().filter { !it.isEmpty }
        val stroke = strokes().single()
        val scale = stroke.globalScale
        assertEquals(drawn.map { layout.toCanvasX(it.first) / scale to layout.toCanvasY(it.second) / scale },
            stroke.point.map { it.x + stroke.left to it.y + stroke.top })

        val toolbar = activity.getEditorManager()!!.currentFragment!!.requireView()
        assertTrue(toolbar.findViewById<View>(R.id.iv_image_mark_toolbar_undo).isEnabled)
        assertEquals(0 to 1, activity.undoThenRedo(toolbar) { strokes().size })
    }

    @Test
    fun anArrowAndALineStrokeSpanTheirDragAndThePanelsUndoTakesThemOffInTurn() {
        val activity = openScrawlPanel()
        val editor = activity.getEditorManager()!!.currentEditor
        val layout = editor.painterLayout!!
        // the arrow and the line, the shape list's cells 6 and 7, each drawn from the page's middle up to the right
        for ((cell, shape) in listOf(6 to "arrow", 7 to "line")) {
            activity.pickShape(cell)
            val drawn = listOf(-60f to 40f, 0f to 0f, 60f to -40f).map { layout.width / 2f + it.first to layout.height / 2f + it.second }
            layout.drag(*drawn.toTypedArray())
            val stroke = activity.strokes().last()
            val scale = stroke.globalScale
            val ends = listOf(drawn.first(), drawn.last()).map { layout.toCanvasX(it.first) / scale to layout.toCanvasY(it.second) / scale }
            assertEquals(shape, stroke.pathShape)
            assertEquals(ends[1].first - ends[0].first to ends[0].second - ends[1].second, stroke.width to stroke.height)
            // its path in its own frame, from its box's top left
            assertEquals(ends.map { it.first - stroke.left to it.second - stroke.top }, stroke.point.map { it.x to it.y })
        }

        val undo = activity.getEditorManager()!!.currentFragment!!.requireView().findViewById<View>(R.id.iv_image_mark_toolbar_undo)
        val left = (1..2).map { undo.performClick(); ShadowLooper.idleMainLooper(); activity.strokes().map { it.pathShape } }
        assertEquals(listOf(listOf("arrow"), emptyList()), left)
    }

    @Test
    fun aLevelLineStaysAStrokeWhereItWasDrawnAndThePanelsUndoTakesItOff() {
        val activity = openScrawlPanel()
        val layout = activity.getEditorManager()!!.currentEditor.painterLayout!!
        val drawn = activity.dragALevelLine()
        val stroke = activity.strokes().single()
        val scale = stroke.globalScale
        assertEquals("line", stroke.pathShape)
        // its ends where the finger went, in its box's own frame
        assertEquals(listOf(drawn.first(), drawn.last()).map { layout.toCanvasX(it.first) / scale - stroke.left to layout.toCanvasY(it.second) / scale - stroke.top },
            stroke.point.map { it.x to it.y })

        val toolbar = activity.getEditorManager()!!.currentFragment!!.requireView()
        assertEquals(0 to 1, activity.undoThenRedo(toolbar) { activity.strokes().size })
    }

    @Test
    fun aTapWithin20PxOfALinesBoxOnceThePanelIsClosedOpensItsBar() {
        val activity = openScrawlPanel()
        val manager = activity.getEditorManager()!!
        activity.dragALevelLine()
        val line = activity.strokes().single()
        manager.currentFragment!!.requireView().findViewById<View>(R.id.layout_paint_menu_panel_close).performClick()
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)

        // 10 px below the line's box on the page's canvas
        val layout = manager.currentEditor.painterLayout!!
        val below = (line.top + line.height) * line.globalScale + 10f
        val page = layout.layoutContainerMatrixRectF
        layout.tap(page.centerX(), page.top + below * layout.elementLayoutScale)
        assertEquals("line", (manager.currentEditor.selectedElement as? PathElementModel)?.pathShape)
        assertTrue(manager.currentFragment is ScrawlPropertyTabBarFragment)
    }

    @Test
    fun aStrokeSelectedInTheScrawlPanelIsDeletedByItsDelete() {
        val activity = openScrawlPanel()
        val manager = activity.getEditorManager()!!
        val layout = manager.currentEditor.painterLayout!!
        val cx = layout.width / 2f
        val cy = layout.height / 2f
        layout.drag(cx - 40f to cy, cx to cy, cx + 40f to cy)
        fun strokes() = manager.currentEditor.getAllElements(true).filterIsInstance<PathElementModel>().count { !it.isEmpty }
        assertEquals(1, strokes())

        layout.tap(cx, cy)
        assertTrue(manager.currentEditor.selectedElement is PathElementModel)
        manager.currentFragment!!.requireView().findViewById<View>(R.id.iv_image_mark_toolbar_delete).performClick()
        ShadowLooper.idleMainLooper()
        assertEquals(0, strokes())
    }
}
