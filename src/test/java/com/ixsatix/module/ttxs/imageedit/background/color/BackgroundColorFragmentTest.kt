/*
 * Tests the background colour list in two ways. One test goes through the full editor's background
 * panel: it taps solid slots, confirms, and checks undo and redo. The other tests host the solid
 * or gradient tab alone, in a plain activity, over a one-layout page built here. The tab is bound
 * to that editor through setImageEditor before it is added. Every tap goes through the list's view
 * holders, so the list needs a size and a layout before any item can be clicked.
 */
package com.ixsatix.module.ttxs.imageedit.background.color

import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.ixsatix.module.ttxs.photoedit.R
import com.ixsatix.painter.core.model.PainterInfo
import com.ixsatix.painter.core.model.PainterInfoCompatibleLayout
import com.ixsatix.painter.editor.core.editor.PainterEditor
import com.ixsatix.painter.editor.element.background.BackgroundElementModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Rule
import org.junit.rules.TemporaryFolder
import android.view.View
import com.ixsatix.module.ttxs.imageedit.background.BackgroundMenuFragment
import com.ixsatix.module.ttxs.imageedit.openImageEditorByRoute
import com.ixsatix.module.ttxs.imageedit.tapTab
import com.ixsatix.module.ttxs.imageedit.undoThenRedo
import com.ixsatix.module.ttxs.imageedit.waitUntil
import com.ixsatix.video.clip.edit.png
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper

/**
 * The background colour tabs: the solid colours tapped in the background panel of the tab bar and confirmed colour the page
 * as one step that the editor's undo takes back and its redo puts back; the first solid slot brings back the colour the
 * page was opened with, and a gradient is laid at its angle.
 */
@RunWith(RobolectricTestRunner::class)
class BackgroundColorFragmentTest {

    /**
     * Gives each test its own folder for the page picture.
     */
    @get:Rule
    val folder = TemporaryFolder()

    /**
     * Builds a one-layout page at scale 1, gives it the opening background colour, and adds a
     * background element for the colour tabs to change.
     */
    private fun editor(openedWith: String): PainterEditor {
        val info = PainterInfo()
        info.addLayout(PainterInfo.Layout.newInstance(info))
        info.setScale(1f)
        (info.mainLayout as PainterInfoCompatibleLayout).backgroundColor = openedWith
        return PainterEditor(info).apply { addElement(BackgroundElementModel()) }
    }

    /**
     * commitNow and idling the looper make the fragment's view and list adapter exist before the
     * list is returned.
     */
    private fun openTab(title: Int, editor: PainterEditor): RecyclerView {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val fragment = BackgroundColorFragment.newInstance(activity.getString(title), "host_page_img_mark_type")
        fragment.setImageEditor(editor)
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        ShadowLooper.idleMainLooper()
        return fragment.vb.recyclerView
    }

    /**
     * Scrolls first and lets the looper run, because only positions that are laid out have a view
     * holder; a missing holder fails at the `!!`.
     */
    private fun RecyclerView.tap(position: Int) {
        scrollToPosition(position)
        ShadowLooper.idleMainLooper()
        findViewHolderForAdapterPosition(position)!!.itemView.performClick()
    }

    @Test
    fun solidColoursConfirmedInThePanelAreOneStepThatUndoAndRedoTake() {
        val activity = openImageEditorByRoute(folder.png("page.png"))
        val manager = activity.getEditorManager()!!
        activity.tapTab(202)
        val panel = manager.currentFragment as BackgroundMenuFragment
        // the panel's colour layout, its solid tab
        panel.requireView().findViewById<View>(R.id.tv_elementBottomMenu_tab2).performClick()
        // The colour tab is a child fragment that is created later, so the test waits until its
        // view exists.
        waitUntil { panel.childFragmentManager.fragments.any { it is BackgroundColorFragment && it.view != null } }
        val list = panel.childFragmentManager.fragments.filterIsInstance<BackgroundColorFragment>().first().vb.recyclerView
        // Forces a 1080 × 200 measure and layout, so the list builds the holders that tap() needs.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 200)
        fun colour() = manager.currentEditor.getBackgroundElement()!!.color
        val opened = colour()

        list.tap(6) // after the page's colour, the picker, the pipette and transparent: #FFFF3B30
        // The slot lists AARRGGBB (#FFFF3B30) but the element stores RRGGBBAA, so the alpha byte
        // moves to the end.
        assertEquals("#FF3B30FF", colour())
        list.tap(7)
        val second = colour()
        // The confirm button closes the edit. Both taps then count as one history step.
        panel.requireView().findViewById<View>(R.id.iv_elementBottomMenu_right).performClick()
        ShadowLooper.idleMainLooper()
        // Undo goes straight back to the opening colour, skipping the red, and redo brings back
        // the second tapped colour.
        assertEquals(opened to second, activity.undoThenRedo { colour() })
    }

    @Test
    fun theFirstSolidSlotBringsBackThePagesColour() {
        // The page opens with #102030FF, which slot 0 should bring back.
        val editor = editor("#102030FF")
        val list = openTab(R.string.mark_background_color_tab_pure, editor)

        list.tap(0)
        assertEquals("#102030FF", editor.backgroundElement!!.color)
        // A solid pick leaves no gradient on the background.
        assertNull(editor.backgroundElement!!.gradient)
    }

    @Test
    fun aGradientIsLaidAtItsAngle() {
        val editor = editor("#FFFFFFFF")
        val list = openTab(R.string.mark_background_color_tab_gradient, editor)

        list.tap(0) // #FF2254F4 -> #FFE81C3F at -90 degrees
        val gradient = editor.backgroundElement!!.gradient!!
        // The angle is compared exactly, with no tolerance.
        assertEquals(-90f, gradient.angle, 0f)
        // The gradient stops are stored in the same RRGGBBAA form as solid colours.
        assertEquals(listOf("#2254F4FF", "#E81C3FFF"), gradient.stops!!.map { it.color })
    }
}
