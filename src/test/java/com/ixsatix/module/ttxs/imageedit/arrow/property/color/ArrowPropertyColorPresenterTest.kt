/*
 * Drives the arrow colour presenter with a view that only records the list it is given. The arrow
 * sits on a page editor built for the test. loadColors marks the entry matching a colour string,
 * or the first entry when there is none. applyColor writes a colour onto the editor's selected
 * arrow only when the arrow itself is flagged selected, and does so as a single undo step.
 */
package com.ixsatix.module.ttxs.imageedit.arrow.property.color

import com.ixsatix.module.ttxs.imageedit.bean.ColorBean
import com.ixsatix.painter.editor.core.editor.PainterEditor
import com.ixsatix.painter.editor.model.arrow.ArrowElementModel
import painter.pageEditor
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * The arrow colour panel: its palette marks the arrow's colour, and a picked colour goes onto the
 * selected arrow of the editor as one undoable step.
 */
@RunWith(RobolectricTestRunner::class)
class ArrowPropertyColorPresenterTest {

    /**
     * Keeps the latest palette so a test can read which entry is marked and pick entries by index.
     */
    private class PanelView : ArrowPropertyColorContract.View {
        var colors: List<ColorBean> = emptyList()
        override fun setColorData(colors: MutableList<ColorBean>) {
            this.colors = colors
        }
    }

    /**
     * Places the arrow on a page editor, so undo history and selection work on real editor state.
     */
    private fun editorWith(arrow: ArrowElementModel): PainterEditor = pageEditor(arrow)

    /**
     * Fetches the arrow through the editor's element list and fails unless there is exactly one.
     */
    private fun pageArrow(editor: PainterEditor) =
        editor.getAllElements(false).filterIsInstance<ArrowElementModel>().single()

    @Test
    fun pickedColourGoesOntoTheSelectedArrowAndIsMarkedWhenThePanelReopens() {
        // White matches the first palette entry, so loadColors should mark index 0.
        val arrow = ArrowElementModel().apply { color = "#FFFFFF"; width = 30f; height = 10f }
        val editor = editorWith(arrow)
        // Sets both the arrow's own flag and the editor's selection, because the second test shows
        // that the editor's pick alone is not enough.
        arrow.isSelected = true
        editor.selectElement(arrow)
        val view = PanelView()
        val presenter = ArrowPropertyColorPresenter()
        presenter.attachView(view)

        presenter.loadColors(arrow.color)
        assertTrue(view.colors[0].isSelected)
        // Palette index 2 is the red #FF3B30 that the next checks expect.
        val red = view.colors[2]
        presenter.applyColor(editor, red)

        assertEquals("#FF3B30", arrow.color)
        presenter.loadColors(arrow.color)
        // Reloading with the new colour marks only index 2, so exactly one entry is ever selected.
        assertEquals(listOf(2), view.colors.indices.filter { view.colors[it].isSelected })
        // the change is one step of the editor's history
        assertTrue(editor.undo())
        // Undo brings the arrow back to the white it had before applyColor.
        assertEquals("#FFFFFF", pageArrow(editor).color)
    }

    @Test
    fun noArrowColourSelectsTheFirstAndAnUnselectedArrowKeepsItsColour() {
        val arrow = ArrowElementModel().apply { color = "#000000" }
        val editor = editorWith(arrow)
        editor.selectElement(arrow) // the editor's pick, but the arrow does not report itself selected
        val view = PanelView()
        val presenter = ArrowPropertyColorPresenter()
        presenter.attachView(view)

        presenter.loadColors(null)
        assertEquals(listOf(0), view.colors.indices.filter { view.colors[it].isSelected })
        presenter.applyColor(editor, view.colors[3])
        // The arrow is not flagged selected, so applying palette index 3 leaves its black
        // unchanged.
        assertEquals("#000000", arrow.color)
    }
}
