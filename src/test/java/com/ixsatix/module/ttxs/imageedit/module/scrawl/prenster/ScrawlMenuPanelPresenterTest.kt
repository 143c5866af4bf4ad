/*
 * Runs a ScrawlMenuPanelPresenter against a bare PainterEditor whose page and one layout are both
 * 200 by 100 at scale 1, with a view stub that only counts undo and redo refreshes. Each test adds
 * one scrawl element from the menu config and reads the path elements back from the editor. It
 * then calls the element's own event listener's gesture-up by hand, in place of a touch, to see
 * what the presenter does when a gesture ends.
 */
package com.ixsatix.module.ttxs.imageedit.module.scrawl.prenster

import com.ixsatix.module.ttxs.imageedit.module.scrawl.config.ScrawlMenuConfig
import com.ixsatix.painter.core.model.ElementEventListener
import com.ixsatix.painter.core.model.PainterInfo
import com.ixsatix.painter.editor.core.editor.PainterEditor
import com.ixsatix.painter.editor.element.path.model.PathElementModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * Drawing with the scrawl brush: a new stroke takes the menu's shape, width, corner and colour and
 * waits for the gesture; the gesture's end completes it and readies the next stroke with the same
 * style; a stroke left empty is not completed.
 */
@RunWith(RobolectricTestRunner::class)
class ScrawlMenuPanelPresenterTest {

    /**
     * Gets one entry per refresh the presenter asks of the view; a single completed stroke must
     * cause exactly one.
     */
    private val undoRedoRefreshes = mutableListOf<Unit>()
    private val presenter = ScrawlMenuPanelPresenter().apply {
        attachView(object : ScrawlMenuPanelContract.View {
            override fun onElementSelectChangeToolBar(select: Boolean) {}
            override fun onStartDraw() {}
            override fun onUpdateUndoAndRedoState() {
                undoRedoRefreshes.add(Unit)
            }
        })
    }

    private val editor = PainterEditor(PainterInfo().apply {
        width = 200
        height = 100
        addLayout(PainterInfo.Layout.newInstance(this).apply {
            width = 200f
            height = 100f
        })
        scale = 1f
    })

    private val menu = ScrawlMenuConfig().apply {
        shape = "brush"
        sizeProgress = 24
        roundProgress = 6
        styleColor = "#34C759"
    }

    private fun paths() = editor.getAllElements(false).filterIsInstance<PathElementModel>()

    /**
     * The listener is held under a wider type; the cast lets the test pass the stroke itself to
     * onGestureUp, as a finished gesture would.
     */
    @Suppress("UNCHECKED_CAST")
    private fun PathElementModel.gestureUp() = (elementEventListener as ElementEventListener<PathElementModel>).onGestureUp(this)

    @Test
    fun aStrokeTakesTheMenuStyleAndTheGestureEndReadiesTheNext() {
        presenter.addScrawlElement(editor, menu)
        val stroke = paths().single()
        assertEquals("brush", stroke.pathShape)
        // The menu's size progress of 24 is compared with the line width times the stroke's global
        // scale, so the check holds whatever scale the editor gives the stroke.
        assertEquals(24f, stroke.lineWidth * stroke.globalScale, 0.001f)
        assertEquals(6f, stroke.radius, 0.001f)
        assertEquals("#34C759", stroke.lineColor)
        assertSame(stroke, editor.drawingElement)

        // The path from (10, 10) to (60, 40) gives the stroke content; without one, the gesture
        // end leaves it uncompleted, as the second test shows.
        stroke.path = "M10 10 L60 40"
        stroke.gestureUp()

        assertTrue(stroke.isDrawCompleted)
        // The presenter has put a fresh element in drawing, so the editor now holds two paths.
        val next = editor.drawingElement!!
        assertNotSame(stroke, next)
        assertEquals(2, paths().size)
        assertEquals("#34C759", next.lineColor)
        assertTrue(next.hasElementEventListener())
        assertEquals(1, undoRedoRefreshes.size)
    }

    @Test
    fun aStrokeLeftEmptyIsNotCompleted() {
        presenter.addScrawlElement(editor, menu)
        val stroke = paths().single()
        // No path was set, so the gesture ends on an empty stroke.
        stroke.gestureUp()
        assertFalse(stroke.isDrawCompleted)
        assertFalse(stroke.isSelected)
    }
}
